/*
 * Produces a device identifier, preferring the platform ANDROID_ID. When that is empty it builds a
 * fingerprint from Build field lengths and the serial number, then falls back to a random UUID. A
 * fixed string is used when no context is given.
 */
package app.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import java.util.UUID

object DeviceIdUtil {
    fun getDeviceId(mContext: Context?): String? {
        var uuid: String? = null
        // uuid is still null here, so this branch runs exactly when a context is given; a null
        // context goes straight to the fixed fallback.
        if (TextUtils.isEmpty(uuid) && mContext != null) {
            uuid = Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
            if (TextUtils.isEmpty(uuid)) {
                // 以 "35" 开头，依次拼接各项 Build 信息长度的个位数
                uuid = "35" +
                        Build.BOARD.length % 10 +
                        Build.BRAND.length % 10 +
                        Build.CPU_ABI.length % 10 +
                        Build.DEVICE.length % 10 +
                        Build.DISPLAY.length % 10 +
                        Build.HOST.length % 10 +
                        Build.ID.length % 10 +
                        Build.MANUFACTURER.length % 10 +
                        Build.MODEL.length % 10 +
                        Build.PRODUCT.length % 10 +
                        Build.TAGS.length % 10 +
                        Build.TYPE.length % 10 +
                        Build.USER.length % 10
                // Each Build field adds the last digit of its length; for example, a 12-character
                // field adds 2. The hashes of this string and of the serial become the two halves
                // of the UUID. If reading the serial throws, for example a SecurityException
                // without permission, the literal word's hash is used instead.
                try {
                    val serial: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Build.getSerial()
                    } else {
                        Build.SERIAL
                    }
                    uuid = UUID(uuid.hashCode().toLong(), serial.hashCode().toLong()).toString()
                } catch (e: Exception) {
                    uuid = UUID(uuid.hashCode().toLong(), "serial".hashCode().toLong()).toString()
                }
            }
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString()
            }
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = "0000000000"
        }
        return uuid
    }
}
