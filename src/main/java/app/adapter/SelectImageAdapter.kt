/*
 * Binds the cells of an image-picker grid. Each cell shows either an "add" slot or a thumbnail
 * with a delete button, depending on whether its media item has any usable path. Clicks on the add
 * slot, the delete button and the image go to the adapter's child-click listener. Thumbnails load
 * through the same shared Glide options as the banner adapter.
 */
package app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.util.RequestOptionsHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braravel.imageGreat.R
import com.luck.picture.lib.entity.LocalMedia

class SelectImageAdapter : BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_select_img) {
    override fun convert(
        helper: BaseViewHolder,
        item: LocalMedia?
    ) {
        // These click listeners are registered on every bind, so the listener receives clicks from
        // all three views in every cell, whichever state the cell is in.
        helper.addOnClickListener(R.id.add_img_layout)
        helper.addOnClickListener(R.id.iv_delete)
        helper.addOnClickListener(R.id.image)
        val image = helper.getView<ImageView>(R.id.image)

        // The first non-empty path wins, in this order: compressed, cropped, original, Android Q
        // copy, real, raw. For example, an item with an empty compressPath and a set cutPath shows
        // the cropped file.
        var path = ""
        item?.let {
            if (!TextUtils.isEmpty(item.compressPath)) {
                path = item.compressPath
            } else if (!TextUtils.isEmpty(item.cutPath)) {
                path = item.cutPath
            } else if (!TextUtils.isEmpty(item.getOriginalPath())) {
                path = item.getOriginalPath()
            } else if (!TextUtils.isEmpty(item.androidQToPath)) {
                path = item.androidQToPath
            } else if (!TextUtils.isEmpty(item.realPath)) {
                path = item.realPath
            } else if (!TextUtils.isEmpty(item.path)) {
                path = item.path
            }
            // An item with no path at all becomes the "add" slot. A null item skips this whole
            // block, so the cell keeps the visibility from its last bind.
            if (TextUtils.isEmpty(path)) {
                helper.getView<View>(R.id.add_img_layout).visibility = View.VISIBLE
                helper.getView<View>(R.id.image_layout).visibility = View.GONE
            } else {
                helper.getView<View>(R.id.add_img_layout).visibility = View.GONE
                helper.getView<View>(R.id.image_layout).visibility = View.VISIBLE
                if (image != null) {
                    // mContext must be set when binding, or the non-null assertion throws.
                    val requestBuilder = Glide.with(mContext!!).load(path as Any)
                    // shared request options, created on first use
                    var options = RequestOptionsHolder.options
                    if (options == null) {
                        RequestOptionsHolder.options = RequestOptions().set(VideoDecoder.TARGET_FRAME, 1000L).centerCrop().dontAnimate()
                            .format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.ALL)
                        options = RequestOptionsHolder.options
                    }
                    val optionsBuilder = requestBuilder.apply(options!!)
                    optionsBuilder.thumbnail(0.5f)
                    optionsBuilder.into(image)
                }
            }

        }
    }


}
