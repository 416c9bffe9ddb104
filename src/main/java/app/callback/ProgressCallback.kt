/*
 * A single hook that receives a progress value as an Int.
 */
package app.callback

interface ProgressCallback {
    fun onProgress(progress: Int)
}
