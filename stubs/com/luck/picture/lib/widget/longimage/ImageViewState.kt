// Stand-in for PictureSelector 2.x's copy of SubsamplingScaleImageView's ImageViewState:
// scale, centre and orientation to restore (a scale of 0 means "fit").
package com.luck.picture.lib.widget.longimage

import android.graphics.PointF

class ImageViewState(@JvmField val scale: Float, @JvmField val center: PointF, @JvmField val orientation: Int)
