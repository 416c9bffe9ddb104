package app.update

import android.content.Context
import app.mvp.view.UploadView
import app.net.ApiClient
import app.net.base.BaseCallback
import com.qiniu.android.http.DnsPrefetcher
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.DnsPrefetchTask
import com.qiniu.android.storage.FormUploader
import com.qiniu.android.storage.UpToken
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.braravel.imageGreat.mvp.modle.UploadTokenBeanItem
import com.braravel.imageGreat.mvp.requestbody.UploadTokenResquestBody
import androidx.lifecycle.LifecycleOwner
import java.io.File

class Uploader(var callback: UploadView?, owner: LifecycleOwner?) {

    var queuedItems: ArrayList<UploadTokenBeanItem> = arrayListOf()
    val uploadedKeys: ArrayList<String> = arrayListOf()
    val errorItems: ArrayList<UploadTokenBeanItem> = arrayListOf()

    /**
     * The extension is the text after the last dot, so "a.b.jpg" gives "jpg" and "abc" gives
     * "abc"; an empty path or one ending in a dot adds nothing, and is left out of keptPaths too so
     * that tokens and paths stay paired by index.
     */
    fun upload(context: Context, pathList: List<String>, type: Int) {
        val tokenList = arrayListOf<String>()
        val keptPaths = arrayListOf<String>()
        for(path in pathList) {
            val index = path.lastIndexOf(".")
            if (index + 1 >= path.length) {
                continue
            }
            tokenList.add(path.substring(index + 1))
            keptPaths.add(path)
        }
        ApiClient.post("https://api.example/great/process/uploadToken",
                UploadTokenResquestBody(tokenList, type), object : BaseCallback<ArrayList<UploadTokenBeanItem>>(context){

            override fun onSuccess(result: ArrayList<UploadTokenBeanItem>?) {
                result?.let {
                    // Every item is added before the first one can report, so queuedItems.size
                    // is the total UploadCallback waits for, rejected items included.
                    queuedItems.addAll(result.take(keptPaths.size))
                    for (i in result.indices) {
                        // Result i is paired with keptPaths[i]; results beyond keptPaths are
                        // dropped.
                        if (i >= keptPaths.size) {
                            continue
                        }
                        result[i].path = keptPaths[i]
                        val uploadManager = UploadManager(Configuration(Configuration.Builder(), null))
                        val path = result[i].path
                        val fileKey = result[i].fileKey
                        val token = result[i].token
                        // The result list and index let a failure be reported per item.
                        val completionHandler = UploadCallback(this@Uploader, result, i)
                        val options = UploadOptions(null, null, false, LogProgressListener, null)
                        val file = File(path)
                        val parsedToken = UpToken.parse(token)
                        // Reject a missing or invalid token and an empty file before uploading
                        val tokenError = if (token != null && token != "") null else "no token"
                        // A rejected item still reports through completionHandler, so the count in
                        // UploadCallback can complete.
                        val info: ResponseInfo? = if (tokenError != null) {
                            ResponseInfo.create(null, -4, "", "", "", "", "", "", 80, 0L, 0L, tokenError, parsedToken, 0L)
                        } else if (UpToken.isInvalid(parsedToken)) {
                            ResponseInfo.invalidToken("invalid token")
                        } else if (file.length() != 0L) {
                            null
                        } else {
                            ResponseInfo.create(null, -6, "", "", "", "", "", "", 80, 0L, 0L, "file or data size is zero", parsedToken, 0L)
                        }
                        if (info != null) {
                            completionHandler.complete(fileKey, info, null)
                        } else {
                            // prefetchRunning is read on the class, so only the first call that flips it from
                            // false can start this thread.
                            if (UploadManager.prefetchRunning.compareAndSet(false, true) && DnsPrefetcher.checkRePrefetchDns(token, uploadManager.config)) {
                                Thread(DnsPrefetchTask(uploadManager, token)).start()
                            }
                            uploadManager.config.zone.preQuery(token, FormUploader(uploadManager, file, fileKey, parsedToken, completionHandler, options))
                        }
                    }
                }
            }

            // If the token request fails, no file is uploaded and the view is told the upload
            // finished.
            override fun onError() {
                callback?.onUploadFinished()
            }
        })
    }
}
