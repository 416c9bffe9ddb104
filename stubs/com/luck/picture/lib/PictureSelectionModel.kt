// Stand-in for PictureSelector 2.x's PictureSelectionModel: a fresh selection config with the
// choose mode (0 all, 1 images, 2 videos), and the selector that opens the picker.
package com.luck.picture.lib

import com.luck.picture.lib.config.PictureSelectionConfig

class PictureSelectionModel(@JvmField val selector: PictureSelector, chooseMode: Int) {
    @JvmField
    val selectionConfig: PictureSelectionConfig = PictureSelectionConfig.getCleanInstance()

    init {
        selectionConfig.chooseMode = chooseMode
    }
}
