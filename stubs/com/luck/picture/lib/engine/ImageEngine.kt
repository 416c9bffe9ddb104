// Stand-in for PictureSelector 2.x's ImageEngine: how the picker loads pictures into its
// views (the app gives GlideImageLoader).
package com.luck.picture.lib.engine

import android.content.Context
import android.widget.ImageView
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

interface ImageEngine {
    fun loadAsGifImage(context: Context, url: String, imageView: ImageView)

    fun loadFolderImage(context: Context, url: String, imageView: ImageView)

    fun loadGridImage(context: Context, url: String, imageView: ImageView)

    fun loadImage(context: Context, url: String, imageView: ImageView)

    /** loadImage for the preview: long pictures go to longImageView */
    fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView, listener: OnImageCompleteCallback?)
}
