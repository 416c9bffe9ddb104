/*
 * Shows each banner's image in a carousel page. onCreateHolder builds a full-size, center-cropped
 * rounded image with 15dp corners and no border, and onBindView loads the banner's image into that
 * view with Glide. The Glide request options are kept in RequestOptionsHolder, which
 * SelectImageAdapter also fills and reads, so whichever adapter binds first creates the settings
 * both use.
 */
package app.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.RequestOptionsHolder
import com.gyf.immersionbar.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions
import com.github.siyamed.shapeimageview.RoundedImageView
import com.braravel.imageGreat.mvp.modle.Banner
import com.youth.banner.adapter.BannerAdapter

class ImageBannerAdapter(val context: Context, mDatas: List<Banner>) :
    BannerAdapter<Banner, ImageBannerAdapter.BannerViewHolder>(mDatas) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = RoundedImageView(parent.context)

        // dp2px turns the 15dp radius into pixels for the device's screen density.
        imageView.setRadius(ViewUtils.dp2px(context, 15f))
        imageView.setBorderAlpha(0.0f)
        imageView.setBorderWidth(0)
        imageView.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
        return BannerViewHolder(imageView)
    }


    override fun onBindView(holder: BannerViewHolder, data: Banner, position: Int, size: Int) {
        val image = data.image
        val imageView = holder.imageView
        // If the banner has no image, nothing is loaded and the recycled view keeps what it last
        // showed.
        if (image != null && imageView != null) {
            val requestBuilder = Glide.with(context).load(image as Any)
            // shared request options, created on first use
            var options = RequestOptionsHolder.options
            if (options == null) {
                // The video frame is taken at 1000 microseconds. The image is center-cropped,
                // shown without animation and decoded as RGB_565, and both the source and the
                // decoded result are cached on disk.
                RequestOptionsHolder.options = RequestOptions().set(VideoDecoder.TARGET_FRAME, 1000L).centerCrop().dontAnimate()
                    .format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.ALL)
                options = RequestOptionsHolder.options
            }
            // The non-null assertion holds because options was either read as non-null or assigned
            // just above.
            val optionsBuilder = requestBuilder.apply(options!!)
            // Glide shows a half-size version of the image first, then the full one replaces it.
            optionsBuilder.thumbnail(0.5f)
            optionsBuilder.into(imageView)
        }
    }


    inner class BannerViewHolder(imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
        var imageView: ImageView? = null

        /**
         * The constructor argument is non-null, so the property is always set to the view
         * onCreateHolder built.
         */
        init {
            imageView?.let {
                this.imageView = imageView
            }
        }
    }
}
