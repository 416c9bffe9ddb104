// Stand-in for PictureSelector 2.x's OnResultCallbackListener: the picker's result in
// callback mode.
package com.luck.picture.lib.listener

interface OnResultCallbackListener<T> {
    /** the chosen items in the order they were chosen */
    fun onResult(result: MutableList<T>?)

    fun onCancel()
}
