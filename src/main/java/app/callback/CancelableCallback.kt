/*
 * Two no-argument hooks a caller implements to hear confirm or cancel.
 */
package app.callback

interface CancelableCallback {
    fun onConfirm()
    fun onCancel()
}
