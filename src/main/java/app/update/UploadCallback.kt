/*
 * Records the outcome of one file upload on the shared Uploader. Once every queued item has
 * reported, it passes the combined result to the Uploader's callback.
 */
package app.update

import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.braravel.imageGreat.mvp.modle.UploadTokenBeanItem
import org.json.JSONObject

class UploadCallback(private val uploader: Uploader,
                     private val uploadList: ArrayList<UploadTokenBeanItem>,  private val index: Int): UpCompletionHandler {

    override fun complete(key: String?, response: ResponseInfo?, json: JSONObject?) {
        if(response?.isOK()!!) {
            uploader.uploadedKeys.add(key!!)
        } else {
            uploader.errorItems.add(uploadList[index])
        }

        // With 3 items queued, 2 successes and 1 failure make 3 here. If no key succeeded,
        // onUploadFinished is called instead of showUploadTokens.
        if (uploader.queuedItems?.size == (uploader.uploadedKeys.size + uploader.errorItems.size)) {
            if (uploader.uploadedKeys.isEmpty()) {
                uploader.callback?.onUploadFinished()
            } else {
                uploader.callback?.showUploadTokens(uploader.uploadedKeys, uploader.errorItems)
            }
        }
    }

}
