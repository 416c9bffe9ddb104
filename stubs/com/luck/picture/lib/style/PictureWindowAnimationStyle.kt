// Stand-in for PictureSelector 2.x's PictureWindowAnimationStyle: the picker's window animations
// (a = activity enter animation, 0 for the default).
package com.luck.picture.lib.style

class PictureWindowAnimationStyle {
    @JvmField var a: Int = 0
    @JvmField var b: Int = 0
}
