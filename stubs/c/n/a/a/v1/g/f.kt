// Stand-in for PictureSelector 2.x's copy of SubsamplingScaleImageView's ImageViewState (c.n.a.a.v1.g.f):
// scale, centre and orientation to restore (a scale of 0 means "fit").
package c.n.a.a.v1.g

import android.graphics.PointF

class f(@JvmField val scale: Float, @JvmField val center: PointF, @JvmField val orientation: Int)
