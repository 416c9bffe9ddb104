// Stand-in for PictureSelector 2.x's PictureSelectionConfig: the one current picker
// configuration, as PictureSelectorHelper sets it and the picker activity reads it, with the shared image
// engine (imageEngine) and the result listener of callback mode (listener).
package com.luck.picture.lib.config

import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureWindowAnimationStyle

class PictureSelectionConfig {
    /** chooseMode: 0 all, 1 images, 2 videos */
    @JvmField var chooseMode: Int = 1
    /** camera only */
    @JvmField var camera: Boolean = false
    /** isSingleDirectReturn: a tap in single mode returns at once */
    @JvmField var isSingleDirectReturn: Boolean = false
    /** window animation style */
    @JvmField var windowAnimationStyle: PictureWindowAnimationStyle? = null
    /** selectionMode: 1 single, 2 multiple */
    @JvmField var selectionMode: Int = 2
    @JvmField var maxSelectNum: Int = 9
    @JvmField var minSelectNum: Int = 0
    @JvmField var minVideoSelectNum: Int = 0
    /** imageSpanCount (columns of the grid) */
    @JvmField var imageSpanCount: Int = 4
    @JvmField var isWeChatStyle: Boolean = false
    @JvmField var isUseCustomCamera: Boolean = false
    @JvmField var isGif: Boolean = false
    /** isCamera (a camera cell in the grid) */
    @JvmField var isCamera: Boolean = true
    @JvmField var isOriginalControl: Boolean = false
    /** isSingleMode as the app asked for it */
    @JvmField var isSingleMode: Boolean = false
    @JvmField var isPreviewImage: Boolean = true
    @JvmField var isEnablePreviewAudio: Boolean = false
    @JvmField var isCompress: Boolean = false
    @JvmField var zoomAnim: Boolean = true
    @JvmField var isEnableCrop: Boolean = false
    @JvmField var isQuickCapture: Boolean = true
    @JvmField var isAndroidQTransform: Boolean = false
    /** isCallbackMode: the result goes to listener instead of setResult */
    @JvmField var isCallbackMode: Boolean = false
    /** selectionMedias: items shown as already chosen */
    @JvmField var selectionMedias: List<LocalMedia?>? = null

    companion object {
        /** the shared image engine */
        @JvmField var imageEngine: ImageEngine? = null
        /** the result listener of callback mode */
        @JvmField var listener: OnResultCallbackListener<LocalMedia>? = null

        private var instance: PictureSelectionConfig = PictureSelectionConfig()

        @JvmStatic
        fun getInstance(): PictureSelectionConfig = instance

        @JvmStatic
        fun getCleanInstance(): PictureSelectionConfig {
            instance = PictureSelectionConfig()
            return instance
        }
    }
}
