/*
 * Common screen-state callbacks a presenter drives: error, loading dialog with message, content.
 */
package app.mvp.view

interface BaseView {
    fun showError()
    fun showLoadingDialog(msg:String)
    fun showContent()
    fun dismissLoadingDialog()
}
