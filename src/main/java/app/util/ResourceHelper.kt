package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import com.braravel.imageGreat.MyApp

/**
 * 通过应用的 Context 获取资源
 */
object ResourceHelper {

    val context: Context? get() = MyApp.getContext()

    fun getDrawableCompat(id: Int): Drawable? {
        // Throws NullPointerException at once if the application context is not yet available.
        val context = context ?: throw NullPointerException()
        return l.i.e.a.c(context, id)
    }

    fun getColorCompat(id: Int): Int {
        val context = context ?: throw NullPointerException()
       return l.i.e.a.a(context, id)

    }
}
