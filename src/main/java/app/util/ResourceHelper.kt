/*
 * Looks up drawables and colors through the application instance, so callers need no context. Both
 * getters throw NullPointerException when MyApp.instance is null.
 */
package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.braravel.imageGreat.MyApp

/**
 * 通过应用的 Context 获取资源
 */
object ResourceHelper {

    val context: Context? get() = MyApp.instance

    fun getDrawableCompat(id: Int): Drawable? {
        val context = context ?: throw NullPointerException()
        return ContextCompat.getDrawable(context, id)
    }

    fun getColorCompat(id: Int): Int {
        val context = context ?: throw NullPointerException()
       return ContextCompat.getColor(context, id)

    }
}
