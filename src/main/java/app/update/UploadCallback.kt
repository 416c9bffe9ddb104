package app.update

import c.p.a.c.p
import c.p.a.d.l_2
import com.braravel.imageGreat.mvp.modle.UploadTokenBeanItem
import org.json.JSONObject

class UploadCallback(private val uploader: Uploader,
                     private val uploadList: ArrayList<UploadTokenBeanItem>,  private val index: Int): l_2 {

    /**
     * Runs once per item; a failed upload is recorded by index into uploadList.
     */
    override fun a(key: String?, response: p?, json: JSONObject?) {
        if(response?.d()!!) {
            uploader.uploadedKeys.add(key!!)
        } else {
            uploader.errorItems.add(uploadList[index])
        }

        // Waits until every queued item has reported, e.g. 3 items finish after 2 keys and 1
        // error; with no key at all, onUploadFinished replaces showUploadTokens.
        if (uploader.queuedItems?.size == (uploader.uploadedKeys.size + uploader.errorItems.size)) {
            if (uploader.uploadedKeys.isEmpty()) {
                uploader.callback?.onUploadFinished()
            } else {
                uploader.callback?.showUploadTokens(uploader.uploadedKeys, uploader.errorItems)
            }
        }
    }

}
