// Stand-in for PictureSelector 2.x's copy of SubsamplingScaleImageView's ImageSource:
// a bitmap to show, and whether it is cached elsewhere.
package com.luck.picture.lib.widget.longimage

import android.graphics.Bitmap

class ImageSource(@JvmField val bitmap: Bitmap, @JvmField val cached: Boolean)
