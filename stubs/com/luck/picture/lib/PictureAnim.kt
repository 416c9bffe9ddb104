// Stand-in for PictureSelector 2.x's R.anim: the picker's window animations, here the
// framework's own slide-in and fade-in.
package com.luck.picture.lib

object PictureAnim {
    @JvmField val picture_anim_enter: Int = android.R.anim.slide_in_left
    @JvmField val picture_anim_fade_in: Int = android.R.anim.fade_in
}
