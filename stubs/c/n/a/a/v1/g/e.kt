// Stand-in for PictureSelector 2.x's copy of SubsamplingScaleImageView's ImageSource (c.n.a.a.v1.g.e):
// a bitmap to show, and whether it is cached elsewhere.
package c.n.a.a.v1.g

import android.graphics.Bitmap

class e(@JvmField val bitmap: Bitmap, @JvmField val cached: Boolean)
