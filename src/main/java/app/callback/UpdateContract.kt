package app.callback

import android.content.Context

/**
 * Asks for a version check; manual checks also report when the app is already current.
 */
interface UpdateContract {
    fun checkUpdate(manual: Boolean, context: Context?)
}
