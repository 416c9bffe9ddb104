// Stand-in for the Qiniu upload SDK's UpCompletionHandler: the outcome of one upload, with
// the upload store's JSON reply.
package com.qiniu.android.storage

import com.qiniu.android.http.ResponseInfo
import org.json.JSONObject

interface UpCompletionHandler {
    fun complete(key: String?, info: ResponseInfo?, response: JSONObject?)
}
