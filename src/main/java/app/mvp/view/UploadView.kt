/*
 * Receives uploaded keys with failed items, then a finish signal; does not extend BaseView.
 */
package app.mvp.view

import com.braravel.imageGreat.mvp.modle.UploadTokenBeanItem

interface UploadView {
    fun showUploadTokens(uploadedKeys: List<String>, failedItems: List<UploadTokenBeanItem>)
    fun onUploadFinished()
}
