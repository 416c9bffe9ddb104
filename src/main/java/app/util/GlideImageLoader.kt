package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import com.braravel.imageGreat.R
import com.luck.picture.lib.`PictureExternalPreviewActivity$b$a`
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * 图片选择器使用的图片加载引擎
 */
class GlideImageLoader : c.n.a.a.l1.b {
    override fun a(context: Context, url: String, imageView: ImageView) {
        val builder = c.e.a.c_2.d(context).f()
        builder.b(url)
        builder.a(imageView)
    }

    /**
     * Requests 180x180 with bg_gary_e6e6_5 and delivers the result through RoundedBitmapTarget,
     * not straight into the view.
     */
    override fun b(context: Context, url: String, imageView: ImageView) {
        val builder = c.e.a.c_2.d(context).d()
        builder.b(url)
        builder.a(180, 180).a().a(0.5f)
            .a(c.e.a.s.f().b(R.drawable.bg_gary_e6e6_5))
            .a(RoundedBitmapTarget(context, imageView, imageView))
    }

    override fun c(context: Context, url: String, imageView: ImageView) {
        val builder = c.e.a.c_2.d(context).e()
        builder.b(url)
        builder.a(200, 200).a()
            .a(c.e.a.s.f().b(R.drawable.bg_gary_e6e6_5))
            .a(imageView)
    }

    override fun d(context: Context, url: String, imageView: ImageView) {
        val builder = c.e.a.c_2.d(context).e()
        builder.b(url)
        builder.a(imageView)
    }

    /**
     * LongImageTarget decides per bitmap whether longImageView or imageView shows it.
     */
    override fun a(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView, listener: c.n.a.a.o1.e?) {
        val builder = c.e.a.c_2.d(context).d()
        builder.b(url)
        builder.a(LongImageTarget(listener, longImageView, imageView, imageView))
    }

    companion object {
        /**
         * The check is repeated inside the class lock so that a concurrent first read does not
         * create a second loader.
         */
        var instance: GlideImageLoader? = null
            get() {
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
        private val listener: c.n.a.a.o1.e?,
        private val longImageView: SubsamplingScaleImageView,
        private val imageView: ImageView,
        targetView: ImageView?
    ) : c.e.a.s.j.d<Bitmap?>(targetView) {
        override fun b(placeholder: Drawable?) {
            super.b(placeholder)
            // listener is cast to a fixed preview type; any other implementation throws
            // ClassCastException.
            if (null != listener) {
                (listener as `PictureExternalPreviewActivity$b$a`).`this$1`.`this$0`.J()
            }
        }

        override fun b(bitmap: Bitmap?) {
            // The listener is notified before the bitmap is checked, even when the bitmap is null.
            if (null != listener) {
                (listener as `PictureExternalPreviewActivity$b$a`).a()
            }
            // A null bitmap leaves the visibility and contents of both views unchanged.
            if (null != bitmap) {
                var isLongImg = false
                val w = bitmap.width
                val h = bitmap.height
                // A long image is taller than three times its width. For example, 400x1201 is long
                // and 400x1200 is not.
                isLongImg = h > w * 3
                // Exactly one of the two views stays visible for each loaded bitmap.
                longImageView.visibility = if (isLongImg) View.VISIBLE else View.GONE
                imageView.visibility = if (isLongImg) View.GONE else View.VISIBLE
                if (isLongImg) {  //超长图
                    // 加载长图
                    longImageView.setQuickScaleEnabled(true)
                    longImageView.setZoomEnabled(true)
                    longImageView.setPanEnabled(true)
                    // A double-tap zoom animates over 100 ms.
                    longImageView.setDoubleTapZoomDuration(100)
                    longImageView.setMinimumScaleType(2)
                    longImageView.setDoubleTapZoomDpi(2)
                    longImageView.a(
                        c.n.a.a.v1.g.e(bitmap, false),
                        c.n.a.a.v1.g.f(0f, PointF(0f, 0f), 0)
                    )
                } else {        //普通图
                    imageView.setImageBitmap(bitmap)
                }
            }
        }

        override fun a(errorDrawable: Drawable?) {
            super.a(errorDrawable)
            if (null != listener) {
                (listener as `PictureExternalPreviewActivity$b$a`).`this$1`.`this$0`.B()
            }
        }
    }

    internal class RoundedBitmapTarget(private val context: Context, private val imageView: ImageView, targetView: ImageView?) : c.e.a.s.j.b(targetView) {
        override fun b(resource: Bitmap?) {
            val resources = context.resources
            // API 21 and above builds the drawable through a different factory than older
            // versions.
            val drawable: l.i.f.i.b = if (Build.VERSION.SDK_INT >= 21) {
                l.i.f.i.a(resources, resource)
            } else {
                l.i.f.i.c_2(resources, resource)
            }
            // 设置圆角度数
            if (drawable.g != 8f) {
                // Reached only when the value is not already 8f, so a repeated bind skips
                // invalidateSelf.
                drawable.k = false
                if (l.i.f.i.b.a(8f)) {
                    drawable.d.setShader(drawable.e)
                } else {
                    drawable.d.setShader(null)
                }
                drawable.g = 8f
                drawable.invalidateSelf()
            }
            // The view is set here because this target delivers the result itself.
            imageView.setImageDrawable(drawable)
        }
    }

}
