/*
 * Shows one history image from the PATH extra and lets the user delete it, returning its ID to the
 * fragment that opened the screen. Glide loads the image; only when TYPE is 5 does the image use a
 * matrix that touch drags can move. onConfirm posts the delete request through a lazily created
 * PresenterHolder. The activity treats any later showHistory call as the end of the delete: it
 * returns RESULT_OK with the ID and closes.
 */
package com.braravel.imageGreat.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Matrix
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.base.ui.BaseActivity
import app.base.ui.BaseFragment
import app.callback.CancelableCallback
import app.dialog.HintDialog
import com.gyf.immersionbar.ViewUtils
import app.mvp.view.HistoryView
import app.net.ApiClient
import app.resource.ViewIds
import app.update.CheckCallback
import app.update.PresenterHolder
import com.bumptech.glide.Glide
import com.braravel.imageGreat.R
import com.braravel.imageGreat.mvp.modle.HistoryPageListBean
import com.braravel.imageGreat.mvp.requestbody.HistoryDelRequestBody
import unnamed.HistoryDetailClick

class HistoryDetailActivity : BaseActivity(), CancelableCallback, HistoryView, View.OnTouchListener {

    private lateinit var imageMatrix: Matrix
    private lateinit var lastPoint: PointF

    companion object {
        /**
         * Started for a result from a fragment, so that fragment's onActivityResult receives the
         * ID sent back by showHistory; the extra keys PATH, ID and TYPE must match the keys read
         * in initView, onConfirm and showHistory.
         */
        fun start(url: String?, fm: BaseFragment, id: Int, type: Int, requestCode: Int) {
            val intent = Intent(fm.activity, HistoryDetailActivity::class.java)
            intent.putExtra("PATH", url)
            intent.putExtra("ID", id)
            intent.putExtra("TYPE", type)
            fm.startActivityForResult(intent, requestCode)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_old_pic
    }


    override fun initView() {
        // Both lateinit fields are created before the touch listener is attached below, because
        // onTouch would throw if either were still uninitialised.
        lastPoint = PointF()
        imageMatrix = Matrix()
        applyImmersiveBar(findViewById(ViewIds.title_layout), true)
        setFinishOnClick(findViewById(ViewIds.back))
        ViewUtils.click(findViewById(ViewIds.del), HistoryDetailClick(0, this))
        ViewUtils.click(findViewById(ViewIds.save), HistoryDetailClick(1, this))
        Glide.with(this)
            .load(intent.getStringExtra("PATH"))
            .thumbnail(0.5f).into(findViewById<ImageView>(ViewIds.image))

        // only this type can be dragged around
        if (intent.getIntExtra("TYPE", 104) == 5) {
            // MATRIX scale type is needed for imageMatrix to take effect; a missing TYPE extra
            // defaults to 104 and falls to FIT_CENTER.
            findViewById<ImageView>(ViewIds.image).scaleType = ImageView.ScaleType.MATRIX
            findViewById<ImageView>(ViewIds.image).setOnTouchListener(this)
        } else {
            findViewById<ImageView>(ViewIds.image).scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

    var presenter: PresenterHolder? = null
    var hintDialog: HintDialog? = null
    /**
     * The presenter is created on first use and reused; a missing ID extra sends id 1 in the
     * delete body.
     */
    override fun onConfirm() {
        if (presenter == null) {
            presenter = PresenterHolder(this, this, this)
        }
        presenter?.let {
            val id = intent.getIntExtra("ID", 1)
            it.view?.showLoadingDialog("正在删除")
            val body = HistoryDelRequestBody(id)
            ApiClient.post("https://image.backend.example/great/process/deleteProcess", body, CheckCallback(it, null))
        }
    }

    override fun onCancel() {

    }

    /**
     * The list and isFinish are ignored; the ID goes back with a default of 0 if the extra is
     * missing.
     */
    override fun showHistory(list: List<HistoryPageListBean>?, isFinish: Boolean) {
        val intent = Intent()
        intent.putExtra("ID", this.intent.getIntExtra("ID", 0))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Pans by the finger's movement since the previous event: DOWN at (100,100) then MOVE to
     * (130,90) translates by (30,-10). The matrix keeps its value across gestures, so each drag
     * continues from where the last one left the image.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // ACTION_MASK strips pointer-index bits, so secondary-pointer events match no branch and
        // leave the matrix unchanged.
        when (event.action.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_DOWN -> {
                lastPoint.set(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> {
            }
            MotionEvent.ACTION_MOVE -> {
                run {
                    val deltaX = event.x - lastPoint.x
                    val deltaY = event.y - lastPoint.y
                    imageMatrix.postTranslate(deltaX, deltaY)
                    lastPoint.set(event.x, event.y)
                }
            }
        }
        findViewById<ImageView>(ViewIds.image)?.imageMatrix = imageMatrix
        // Returning true keeps this view receiving the MOVE and UP events of the gesture.
        return true
    }

}
