// Stand-in for ImmersionBar's OSUtils: the phone-maker checks, which read the system properties that EMUI,
// Flyme and MIUI set.
package com.gyf.immersionbar

import android.text.TextUtils

object OSUtils {
    /** EMUI 3.0 or 3.1 (Huawei). */
    @JvmStatic
    fun isEMUI3_x(): Boolean {
        val property = systemProperty("ro.build.version.emui")
        return property.contains("EmotionUI_3.0") || property.contains("EmotionUI 3") || property.contains("EmotionUI_3.1")
    }

    /** Flyme 4 or later (Meizu). */
    @JvmStatic
    fun isFlymeOS4Later(): Boolean {
        val display = systemProperty("ro.build.display.id")
        if (TextUtils.isEmpty(display) || !display.lowercase().contains("flyme")) {
            return false
        }
        val version = Regex("(\\d+)").find(display.lowercase().substringAfter("flyme"))?.value?.toIntOrNull() ?: return false
        return version >= 4
    }

    /** MIUI V6 or later (Xiaomi). */
    @JvmStatic
    fun isMIUI6Later(): Boolean {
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
