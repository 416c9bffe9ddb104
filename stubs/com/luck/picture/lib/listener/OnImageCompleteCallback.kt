// Stand-in for PictureSelector 2.x's OnImageCompleteCallback: told when a preview image
// starts and ends loading.
package com.luck.picture.lib.listener

interface OnImageCompleteCallback {
    /** the image loaded or failed */
    fun onHideLoading()

    /** the image started loading */
    fun onShowLoading()
}
