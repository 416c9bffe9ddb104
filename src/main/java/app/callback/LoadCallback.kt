/*
 * Two no-argument hooks, one for an error state and one for shown content.
 */
package app.callback

interface LoadCallback {
    fun showError()
    fun showContent()
}
