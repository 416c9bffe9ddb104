// Stand-in for PictureSelector 2.x's PictureSelectionConfig (c.n.a.a.i1.a): the one current picker
// configuration, as PictureSelectorHelper sets it and the picker activity reads it, with the shared image
// engine (a1) and the result listener of callback mode (c1).
package c.n.a.a.i1

import c.n.a.a.l1.b as ImageEngine
import c.n.a.a.m1.a as LocalMedia
import c.n.a.a.o1.j_2 as OnResultCallbackListener
import com.luck.picture.lib.style.PictureWindowAnimationStyle

class a {
    /** chooseMode: 0 all, 1 images, 2 videos */
    @JvmField var a_4: Int = 1
    /** camera only */
    @JvmField var b_3: Boolean = false
    /** isSingleDirectReturn: a tap in single mode returns at once */
    @JvmField var c_4: Boolean = false
    /** window animation style */
    @JvmField var f: PictureWindowAnimationStyle? = null
    /** selectionMode: 1 single, 2 multiple */
    @JvmField var r: Int = 2
    /** maxSelectNum */
    @JvmField var s: Int = 9
    /** minSelectNum */
    @JvmField var t: Int = 0
    /** minVideoSelectNum */
    @JvmField var u: Int = 0
    /** imageSpanCount (columns of the grid) */
    @JvmField var D: Int = 4
    /** isWeChatStyle */
    @JvmField var N: Boolean = false
    /** isUseCustomCamera */
    @JvmField var O: Boolean = false
    /** isGif */
    @JvmField var P: Boolean = false
    /** isCamera (a camera cell in the grid) */
    @JvmField var Q: Boolean = true
    /** isOriginalControl */
    @JvmField var R: Boolean = false
    /** isSingleMode as the app asked for it */
    @JvmField var S: Boolean = false
    /** isPreviewImage */
    @JvmField var U: Boolean = true
    /** isEnablePreviewAudio */
    @JvmField var Y: Boolean = false
    /** isCompress */
    @JvmField var Z: Boolean = false
    /** zoomAnim */
    @JvmField var n0: Boolean = true
    /** isEnableCrop */
    @JvmField var o0: Boolean = false
    /** isQuickCapture */
    @JvmField var Q0: Boolean = true
    /** isAndroidQTransform */
    @JvmField var V0: Boolean = false
    /** isCallbackMode: the result goes to c1 instead of setResult */
    @JvmField var T0: Boolean = false
    /** selectionMedias: items shown as already chosen */
    @JvmField var t0: List<LocalMedia?>? = null

    companion object {
        /** the shared image engine */
        @JvmField var a1: ImageEngine? = null
        /** the result listener of callback mode */
        @JvmField var c1: OnResultCallbackListener<LocalMedia>? = null

        private var instance: a = a()

        @JvmStatic
        fun getInstance(): a = instance

        @JvmStatic
        fun getCleanInstance(): a {
            instance = a()
            return instance
        }
    }
}
