/*
 * Collects feedback text and picked images and submits them through a FeedbackPresenter. The grid
 * adapter starts with one placeholder LocalMedia that serves as the add-image cell.
 * onItemChildClick either opens the picker or removes an item, and onResult rebuilds the list
 * after the placeholder. Publishing finds a usable file path for each item and checks the text and
 * images. It then either reports empty upload lists straight to the presenter or first uploads the
 * paths through an Uploader.
 */
package com.braravel.imageGreat.ui

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseActivity
import app.adapter.SelectImageAdapter
import app.mvp.view.RefreshView
import app.resource.ViewIds
import app.update.FeedbackPresenter
import app.update.Uploader
import app.util.PictureSelectorHelper
import app.util.TextLengthWatcher
import com.gyf.immersionbar.ViewUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.R
import com.braravel.imageGreat.view.TitleLayout
import util.ToastUtil

@Suppress("UNCHECKED_CAST")
class SuggestionActivity: BaseActivity(), BaseQuickAdapter.OnItemChildClickListener, OnResultCallbackListener<LocalMedia>, RefreshView {
    override fun getLayoutId(): Int = R.layout.activity_suggestion

    /**
     * Created on the first publish and reused, so its uploader and input reference last across
     * repeated taps.
     */
    private var presenter: FeedbackPresenter? = null

    val adapter: SelectImageAdapter = SelectImageAdapter()

    override fun initView() {
        applyImmersiveBar(findViewById<TitleLayout>(ViewIds.title_layout), true)
        findViewById<TitleLayout>(ViewIds.title_layout).setActivity(this)
        // Four columns; the placeholder takes the first cell.
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        adapter.setOnItemChildClickListener(this)
        // The watcher is given the 300-character limit and the counter view it reports to.
        findViewById<EditText>(ViewIds.inputSuggestion).addTextChangedListener(TextLengthWatcher(300, findViewById<TextView>(ViewIds.onTextChangeObserver)))
        // empty item that serves as the add-image cell
        adapter.addData(LocalMedia())
        ViewUtils.click(findViewById<TextView>(ViewIds.publishBtn)) {
            if (presenter == null) {
                presenter = FeedbackPresenter(this, this, this)
            }
            presenter?.let {
                // adapter.data holds the placeholder as well; any item with every path field empty
                // adds nothing to result.
                val images = adapter.data
                val result = ArrayList<String>().apply {
                    images.forEach {
                        // Paths are tried in a fixed order and the first non-empty one wins:
                        // compressed copy, then cropped, original, Android Q copy, real path and
                        // raw path. For example, an item with both cutPath and path set uploads
                        // cutPath.
                        val path: String = when {
                            !TextUtils.isEmpty(it.compressPath) -> it.compressPath
                            !TextUtils.isEmpty(it.cutPath) -> it.cutPath
                            !TextUtils.isEmpty(it.getOriginalPath()) -> it.getOriginalPath()
                            !TextUtils.isEmpty(it.androidQToPath) -> it.androidQToPath
                            !TextUtils.isEmpty(it.realPath) -> it.realPath
                            !TextUtils.isEmpty(it.path) -> it.path
                            else -> ""
                        }
                        if (path.isNotEmpty()) {
                            add(path)
                        }
                    }
                }
                val content: EditText = findViewById(ViewIds.inputSuggestion)
                // The presenter keeps the EditText itself, not a snapshot of its text.
                presenter?.contentInput = content
                // With no text and no usable image, the field shakes. Text "abcd" with no image
                // fails the next check (length 4 < 5), while a single image passes whatever the
                // text is.
                if (content.text.toString().isNullOrEmpty() && result.isEmpty()) {
                    MyApp.instance?.let {
                        if (!TextUtils.isEmpty("请上传图片或填写内容")) ToastUtil.show(it, "请上传图片或填写内容", Handler(Looper.getMainLooper()))
                    }
                    // The shake is a 10-pixel horizontal offset run through three cycles in 500
                    // ms.
                    val translate = TranslateAnimation(0f, 10f, 0f, 0f).apply {
                        this.interpolator = CycleInterpolator(3f)
                        this.duration = 500
                    }
                    content.startAnimation(translate)
                } else if (result.isEmpty() && content.text.toString().length < 5) {
                    MyApp.instance?.let {
                        if (!TextUtils.isEmpty("再多说点哦")) ToastUtil.show(it, "再多说点哦", Handler(Looper.getMainLooper()))
                    }
                    val translate = TranslateAnimation(0f, 10f, 0f, 0f).apply {
                        this.interpolator = CycleInterpolator(3f)
                        this.duration = 500
                    }
                    content.startAnimation(translate)
                } else {
                    presenter?.view?.showLoadingDialog("正在提交")
                    // Without images the upload step is skipped, and the presenter gets two empty
                    // lists directly.
                    if (result.isEmpty()) {
                        presenter?.showUploadTokens(ArrayList(), ArrayList())
                    } else {
                        // The uploader is built once from the presenter and its owner, then reused
                        // on later publishes.
                        if (presenter?.uploader == null) {
                            presenter?.uploader = Uploader(it, it.owner)
                        }
                        presenter?.uploader?.upload(this, result, 2)
                    }
                }
            }
        }

        adapter.setOnItemChildClickListener(this)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Clicks on the add cell open the picker, and clicks on the delete icon remove that item.
        when (view?.id) {
            // Builds the preselection list from the current adapter data and opens the picker with
            // it; a null adapter or null data throws NullPointerException instead.
            R.id.add_img_layout ->
                ArrayList<LocalMedia>().apply {
                    adapter?.run {
                        val list = this.data as List<LocalMedia>?
                        list?.run {
                            fast@ for (localMedia in list) {
                                when {
                                    // Only entries with id > 0 are handed to the picker. Every
                                    // other entry, including those with id of 0 or less, is
                                    // skipped.
                                    localMedia.id > 0 -> {
                                        add(localMedia)
                                    }
                                    else -> continue@fast
                                }
                            }
                        } ?: run {
                            throw NullPointerException()
                        }
                    } ?: run {
                        throw NullPointerException()
                    }
                }.let {
                    PictureSelectorHelper.openPictureSelector(
                        this,
                        null,
                        3,
                        true,
                        it,
                        this,
                        0
                    )
                }
            // Removal changes only the adapter list; nothing reaches the presenter until publish.
            R.id.iv_delete -> adapter?.remove(position)
        }
    }

    /**
     * Earlier picked items are dropped first, so the picker's result replaces them rather than
     * being added a second time.
     */
    override fun onResult(list: MutableList<LocalMedia>?) {

        // keep only the first (add-image) item before adding the picked images
        if (adapter.data.size > 1) {
            // The range 2..size runs size-1 times. With 4 items, remove(1) is called three times and
            // one item remains.
            for (index in 2 .. adapter.data.size) {
                adapter.remove(1)
            }
        }
        // A null list leaves only the placeholder in the grid.
        list?.run {
            adapter.addData(list)
        }
    }

    override fun onCancel() {  }

    /**
     * Closes the screen when the presenter's RefreshView callback fires.
     */
    override fun onRefresh() {
        finish()
    }
}
