// Stand-in for PictureSelector 2.x's PictureWindowAnimationStyle: the picker's window animations
// (an activityEnterAnimation of 0 means the default).
package com.luck.picture.lib.style

class PictureWindowAnimationStyle {
    @JvmField var activityEnterAnimation: Int = 0
    @JvmField var activityExitAnimation: Int = 0
}
