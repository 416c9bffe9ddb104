/*
 * Shows the message as a short toast whenever run() is called.
 */
package app.util

import android.content.Context
import android.widget.Toast

class ToastRunnable(private val context: Context?, private val message: String?) : Runnable {
    override fun run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
