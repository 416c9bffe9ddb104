/*
 * Shows one history entry per grid cell and opens its detail screen when the cell is tapped. When
 * the item has a processUrl, bindItem loads it with Glide, using a RequestOptions object that is
 * built on the first bind and then reused from RequestOptionsHolder. fm must be set before a tap,
 * because a tap while fm is null does nothing.
 */
package com.braravel.imageGreat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import app.base.ui.BaseFragment
import app.imageview.ImageGridLayout
import app.util.RequestOptionsHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions
import com.braravel.imageGreat.mvp.modle.HistoryPageListBean
import com.braravel.imageGreat.ui.HistoryDetailActivity

/**
 *跳转到历史详情
 */
class OrderMultiImgView constructor(context: Context, attrs: AttributeSet? = null) :
    ImageGridLayout<HistoryPageListBean>(context, attrs) {

    var fm : BaseFragment? = null
    override fun bindItem(imgView: ImageView, item: HistoryPageListBean) {
        val context = getContext()
        item.processUrl?.let {
            val request = Glide.with(context!!)
                .load(it as Any)
            // 共用的请求配置，首次使用时创建
            if (RequestOptionsHolder.options == null) {
                // TARGET_FRAME is given in microseconds, so a video URL shows the frame at 1000
                // µs. The other settings crop to fill, skip the fade-in, decode to RGB_565 and
                // cache both source and result on disk.
                RequestOptionsHolder.options = RequestOptions()
                    .set(VideoDecoder.TARGET_FRAME, 1000L)
                    .centerCrop()
                    .dontAnimate()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            }
            val builder = request.apply(RequestOptionsHolder.options!!)
            // Loads a half-size version of the same request first, so the cell fills in before the
            // full image is decoded.
            builder.thumbnail(0.5f)
            builder.into(imgView)
        }

        com.gyf.immersionbar.ViewUtils.click(imgView) {
            // Reads fm into a local once, so the null check and the call use the same value.
            val fragment = fm
            if (fragment != null) {
                HistoryDetailActivity.start(
                    item.processUrl,
                    fragment,
                    item.id,
                    item.type,
                    1,
                )
            }

        }
    }
}
