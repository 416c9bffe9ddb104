// Stand-in for the shrunk helper class c.k.a.i_2 (ImmersionBar's OSUtils merged with small view helpers:
// click with a lambda, a fast-double-click guard, dp to px, the Android Q check and the phone-maker
// checks, which read the system properties that EMUI, Flyme and MIUI set).
package c.k.a

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View

object i_2 {
    private const val FAST_CLICK_INTERVAL = 800L
    private var lastClickTime = 0L

    /** Runs [action] when [view] is clicked. */
    @JvmStatic
    fun a(view: View?, action: () -> Unit) {
        view?.setOnClickListener { action() }
    }

    /** Android 10 (Q) or later. */
    @JvmStatic
    fun a(): Boolean = Build.VERSION.SDK_INT >= 29

    /** dp to px with the context's display density. */
    @JvmStatic
    fun b(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /** EMUI 3.0 or 3.1 (Huawei). */
    @JvmStatic
    fun e(): Boolean {
        val property = systemProperty("ro.build.version.emui")
        return property.contains("EmotionUI_3.0") || property.contains("EmotionUI 3") || property.contains("EmotionUI_3.1")
    }

    /** A second click within 800 ms of the last one. */
    @JvmStatic
    @Synchronized
    fun f(): Boolean {
        val time = System.currentTimeMillis()
        if (time - lastClickTime < FAST_CLICK_INTERVAL) {
            return true
        }
        lastClickTime = time
        return false
    }

    /** Flyme 4 or later (Meizu). */
    @JvmStatic
    fun g(): Boolean {
        val display = systemProperty("ro.build.display.id")
        if (TextUtils.isEmpty(display) || !display.lowercase().contains("flyme")) {
            return false
        }
        val version = Regex("(\\d+)").find(display.lowercase().substringAfter("flyme"))?.value?.toIntOrNull() ?: return false
        return version >= 4
    }

    /** MIUI V6 or later (Xiaomi). */
    @JvmStatic
    fun h(): Boolean {
        val name = systemProperty("ro.miui.ui.version.name")
        if (!name.startsWith("V")) {
            return false
        }
        val version = name.substring(1).toIntOrNull() ?: return false
        return version >= 6
    }

    private fun systemProperty(key: String): String {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val get = clazz.getMethod("get", String::class.java, String::class.java)
            (get.invoke(clazz, key, "") as String?) ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
