package app.net.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Reply handler for ApiClient: reads the envelope {"code":0,"msg":"..","data":...}. Code 0 hands
 * data, converted to the subclass's type argument T, to onSuccess; a failed call, a non-2xx reply,
 * another code or unreadable JSON calls onError. Both run on the main thread.
 */
abstract class BaseCallback<T>(open var context: Context?) : Callback {

    private val mainHandler = Handler(Looper.getMainLooper())

    abstract fun onSuccess(data: T?)

    open fun onError() {}

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        mainHandler.post { onError() }
    }

    override fun onResponse(call: Call, response: Response) {
        val data: T?
        try {
            val text = response.body?.string()
            if (!response.isSuccessful || text.isNullOrEmpty()) {
                mainHandler.post { onError() }
                return
            }
            val envelope = JSON.parseObject(text)
            if (envelope == null || envelope.getIntValue("code") != 0) {
                mainHandler.post { onError() }
                return
            }
            val type = dataType()
            val raw = envelope.get("data")
            @Suppress("UNCHECKED_CAST")
            data = if (type == String::class.java) {
                // A JSON string is handed over as is, anything else as its JSON text.
                (if (raw == null || raw is String) raw else JSON.toJSONString(raw)) as T?
            } else {
                envelope.getObject("data", type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mainHandler.post { onError() }
            return
        } finally {
            response.close()
        }
        mainHandler.post { onSuccess(data) }
    }

    // The type argument given to BaseCallback by the subclass (or anonymous object)
    private fun dataType(): Type {
        var clazz: Class<*> = javaClass
        while (clazz.superclass != BaseCallback::class.java) {
            clazz = clazz.superclass
        }
        return (clazz.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }
}
