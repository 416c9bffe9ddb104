// Stand-in for PictureSelector 2.x's ImageEngine (c.n.a.a.l1.b): how the picker loads pictures into its
// views (the app gives GlideImageLoader).
package c.n.a.a.l1

import android.content.Context
import android.widget.ImageView
import c.n.a.a.o1.e
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

interface b {
    /** loadAsGifImage */
    fun a(context: Context, url: String, imageView: ImageView)

    /** loadFolderImage */
    fun b(context: Context, url: String, imageView: ImageView)

    /** loadGridImage */
    fun c(context: Context, url: String, imageView: ImageView)

    /** loadImage */
    fun d(context: Context, url: String, imageView: ImageView)

    /** loadImage for the preview: long pictures go to longImageView */
    fun a(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView, listener: e?)
}
