/*
 * Adds a refresh trigger to the common screen-state callbacks.
 */
package app.mvp.view

interface RefreshView : BaseView {
    fun onRefresh()
}
