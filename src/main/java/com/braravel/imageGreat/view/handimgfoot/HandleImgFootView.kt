/*
 * Bottom panel made of three HandleImgActionView grids (main, ok and error), a hint list, a hint
 * title and a main button. init inflates the layout, sets each grid's col and imgSize before any
 * setData, and binds the hint RecyclerView to its adapter in one column. Only setImgData stores a
 * listener, so only the main grid reports taps and selects a first tile. The button does nothing
 * until setImgData is called.
 */
package com.braravel.imageGreat.view.handimgfoot

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ViewIds
import app.imageview.handimg.HandleImgActionBean
import app.imageview.handimg.HandleImgHintAdapter
import app.imageview.handimg.HandleImgListener
import com.braravel.imageGreat.R
import com.braravel.imageGreat.utils.NotScrollGridLayoutManager
import com.gyf.immersionbar.ViewUtils

/**
 * 通用底部布局
 */
class HandleImgFootView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    var listener: HandleImgListener? = null
    private val hintAdapter = HandleImgHintAdapter()

    init {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.layout_handle_img_common_foot, null)
        addView(rootView)
        // The main grid shows 3 tiles per row at 87dp, and the ok and error grids show 4 per row
        // at 74dp.
        findViewById<HandleImgActionView>(ViewIds.handle_img_action_view).col = 3;
        findViewById<HandleImgActionView>(ViewIds.handle_img_action_view).imgSize = 87f;
        findViewById<HandleImgActionView>(ViewIds.ok_handle_img_action_view).col = 4;
        findViewById<HandleImgActionView>(ViewIds.ok_handle_img_action_view).imgSize = 74f;
        findViewById<HandleImgActionView>(ViewIds.error_handle_img_action_view).col = 4;
        findViewById<HandleImgActionView>(ViewIds.error_handle_img_action_view).imgSize = 74f;
        findViewById<RecyclerView>(ViewIds.hint_recyclerView).layoutManager =
            NotScrollGridLayoutManager(context, 1)
        hintAdapter.bindToRecyclerView(findViewById(ViewIds.hint_recyclerView))
        ViewUtils.click(findViewById<TextView>(ViewIds.button)) {
            listener?.onChooseImage()
        }
    }

    fun setImgData(listener: HandleImgListener, data: List<HandleImgActionBean>) {
        // The listener is set before setData, because setData returns early without a listener and
        // would skip the first-item selection and callback.
        findViewById<HandleImgActionView>(ViewIds.handle_img_action_view).listener = listener
        this.listener = listener
        findViewById<HandleImgActionView>(ViewIds.handle_img_action_view).setData(data)

    }

    fun setOkData(okHintTitle: String, data: List<HandleImgActionBean>) {
        findViewById<TextView>(ViewIds.ok_hint_title).text = okHintTitle
        findViewById<HandleImgActionView>(ViewIds.ok_handle_img_action_view).setData(data)
        // setData runs first in every case, so an empty list also removes earlier tiles before the
        // title and grid are hidden.
        if (data.isEmpty()) {
            findViewById<TextView>(ViewIds.ok_hint_title).visibility = View.GONE
            // The lookup as LinearLayout works because HandleImgActionView extends LinearLayout.
            findViewById<LinearLayout>(ViewIds.ok_handle_img_action_view).visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.ok_hint_title).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.ok_handle_img_action_view).visibility = View.VISIBLE
        }
    }

    // 主按钮数据
    fun setActionData(data: String) {
        findViewById<TextView>(ViewIds.button).text = data
    }

    //提示列表
    fun setHintData(data: List<String>) {
        // Replaces the adapter's current hints with this list.
        hintAdapter.setNewData(data)
    }

    //提示标题
    fun setHintTitleData(data: String) {
        findViewById<TextView>(ViewIds.hint_title).text = data
    }

    //异常数据
    fun setErrorData(errorHintTitle: String, data: List<HandleImgActionBean>) {
        findViewById<TextView>(ViewIds.error_hint_title).text = errorHintTitle
        findViewById<HandleImgActionView>(ViewIds.error_handle_img_action_view).setData(data)
        // Same rule as setOkData: an empty list hides both the error title and its grid.
        if (data.isEmpty()) {
            findViewById<TextView>(ViewIds.error_hint_title).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.error_handle_img_action_view).visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.error_hint_title).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.error_handle_img_action_view).visibility = View.VISIBLE
        }
    }
}
