/*
 * Home screen callbacks: deliver nullable index data or report an empty state.
 */
package app.mvp.view

import com.braravel.imageGreat.mvp.modle.HomeIndexBean

interface HomeView : BaseView {
    fun showHomeIndex(homeIndexBean: HomeIndexBean?)
    fun showEmpty()
}
