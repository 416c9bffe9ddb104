/*
 * Serves the picture selector's image requests through Glide, covering GIFs, rounded folder
 * thumbnails, grid cells, full images and previews that may be very tall. A single instance is
 * created lazily under a class lock. Preview loads go through LongImageTarget, which reports
 * loading state to the selector's callback and then shows the bitmap either in a zoomable
 * subsampling view or in the plain ImageView. Folder thumbnails go through RoundedBitmapTarget to
 * get rounded corners.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.braravel.imageGreat.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * 图片选择器使用的图片加载引擎
 */
class GlideImageLoader : ImageEngine {
    override fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        val builder = Glide.with(context).asGif()
        builder.load(url)
        builder.into(imageView)
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        val builder = Glide.with(context).asBitmap()
        builder.load(url)
        // Requests 180x180 and then applies a 0.5 size multiplier, so the thumbnail is decoded at
        // about 90x90, center-cropped, with a placeholder shown until it loads.
        builder.override(180, 180).centerCrop().sizeMultiplier(0.5f)
            .apply(RequestOptions().placeholder(R.drawable.bg_gary_e6e6_5))
            .into(RoundedBitmapTarget(context, imageView, imageView))
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        val builder = Glide.with(context).asDrawable()
        builder.load(url)
        // Grid cells are decoded at 200x200 and center-cropped, using the same placeholder as
        // folder thumbnails.
        builder.override(200, 200).centerCrop()
            .apply(RequestOptions().placeholder(R.drawable.bg_gary_e6e6_5))
            .into(imageView)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        val builder = Glide.with(context).asDrawable()
        builder.load(url)
        builder.into(imageView)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView, listener: OnImageCompleteCallback?) {
        val builder = Glide.with(context).asBitmap()
        builder.load(url)
        // Loaded as a Bitmap so LongImageTarget can measure width and height before choosing which
        // view to show.
        builder.into(LongImageTarget(listener, longImageView, imageView, imageView))
    }

    companion object {
        var instance: GlideImageLoader? = null
            get() {
                // The second null check inside the lock stops a thread that waited on the lock
                // from creating another instance.
                if (field == null) {
                    synchronized(GlideImageLoader::class.java) {
                        if (field == null) {
                            field = GlideImageLoader()
                        }
                    }
                }
                return field
            }
    }

    internal class LongImageTarget(
        private val listener: OnImageCompleteCallback?,
        private val longImageView: SubsamplingScaleImageView,
        private val imageView: ImageView,
        targetView: ImageView?
    ) : ImageViewTarget<Bitmap>(targetView) {
        override fun onLoadStarted(placeholder: Drawable?) {
            super.onLoadStarted(placeholder)
            // The selector's callback is optional. The loading indicator is shown here and hidden
            // on both success and failure.
            if (null != listener) {
                listener.onShowLoading()
            }
        }

        override fun setResource(bitmap: Bitmap?) {
            if (null != listener) {
                listener.onHideLoading()
            }
            // A null bitmap only hides the loading indicator and leaves both views as they were.
            if (null != bitmap) {
                var isLongImg = false
                val w = bitmap.width
                val h = bitmap.height
                // An image counts as long when it is taller than three times its width: 1080x4000
                // qualifies because 4000 > 3240, while 1080x3000 does not. Exactly one of the two
                // views is made visible.
                isLongImg = h > w * 3
                longImageView.visibility = if (isLongImg) View.VISIBLE else View.GONE
                imageView.visibility = if (isLongImg) View.GONE else View.VISIBLE
                if (isLongImg) {  //超长图
                    // 加载长图
                    longImageView.setQuickScaleEnabled(true)
                    // Zoom, pan and quick scale are enabled so a tall image can be explored, and
                    // double-tap zoom runs in 100 ms.
                    longImageView.setZoomEnabled(true)
                    longImageView.setPanEnabled(true)
                    longImageView.setDoubleTapZoomDuration(100)
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                    longImageView.setDoubleTapZoomDpi(2)
                    longImageView.setImage(
                        ImageSource(bitmap, false),
                        ImageViewState(0f, PointF(0f, 0f), 0)
                    )
                } else {        //普通图
                    imageView.setImageBitmap(bitmap)
                }
            }
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            if (null != listener) {
                listener.onHideLoading()
            }
        }
    }

    internal class RoundedBitmapTarget(private val context: Context, private val imageView: ImageView, targetView: ImageView?) : BitmapImageViewTarget(targetView) {
        override fun setResource(resource: Bitmap?) {
            val resources = context.resources
            val drawable: RoundedBitmapDrawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                RoundedBitmapDrawableFactory.create(resources, resource)
            } else {
                RoundedBitmapDrawableFactory.create(resources, resource)
            }
            // 设置圆角度数
            if (drawable.cornerRadius != 8f) {
                drawable.cornerRadius = 8f
                drawable.invalidateSelf()
            }
            imageView.setImageDrawable(drawable)
        }
    }

}
