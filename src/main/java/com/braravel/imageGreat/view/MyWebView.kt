/*
 * A WebView with JavaScript, DOM storage and geolocation enabled that renders HTML fragments and
 * lets a page pick images from the device. openFileChooser launches the system image chooser
 * through activity under requestCode 10000. onActivityResult then answers whichever ValueCallback
 * is waiting, trying uploadMessageArray first, and clears it.
 */
package com.braravel.imageGreat.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebView

import app.callback.LoadCallback
import app.imageview.MyWebChromeClient
import app.imageview.MyWebViewClient

class MyWebView(context: Context, attrs: AttributeSet) :
    WebView(context, attrs) {
    var listener: LoadCallback? = null
    /**
     * When both callbacks are set, a result answers only uploadMessageArray and leaves
     * uploadMessage waiting.
     */
    var uploadMessage: ValueCallback<Uri>? = null
    var uploadMessageArray: ValueCallback<Array<Uri>>? = null
    var activity: Activity? = null
    private val requestCode = 10000

    fun openFileChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // Nothing is launched while activity is null.
        activity?.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), requestCode)
    }

    init {
        webViewClient = MyWebViewClient(this)
        webChromeClient = MyWebChromeClient(this)
        val webSettings = settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
    }

    fun loadHtml(htmlStr: String) {
        // Wraps the fragment in a full page whose CSS keeps images within the page's width and
        // height. Newlines are removed rather than replaced, so "a\nb" becomes "ab".
        val html = "" +
                "<!DOCTYPE html>\n" +
                "                <html lang=\"en\">\n" +
                "                <head>\n" +
                "                    <meta charset=\"UTF-8\">\n" +
                "                    <title>Title</title>\n" +
                "                    <style>\n" +
                "                        img{ max-width:100%;max-height:100%}  \n" +
                "                     </style>\n" +
                "                </head>\n" +
                "                <body>" +
                htmlStr.replace("\n", "") +
                "</body>\n" +
                "</html>"
        this.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == this.requestCode) {
            if (null == uploadMessage && null == uploadMessageArray) {
                return
            }
            // A cancelled pick or a missing intent yields null, which is still delivered so the
            // callback gets an answer.
            val result = if (intent == null || resultCode != Activity.RESULT_OK) {
                null
            } else {
                intent.data
            }
            uploadMessageArray?.apply {
                if (requestCode != this@MyWebView.requestCode || uploadMessageArray == null) {
                    return
                }
                var results: Array<Uri>? = null
                if (resultCode == Activity.RESULT_OK) {
                    intent?.apply {
                        // Several picks arrive as clipData, one Uri per item. A non-null
                        // dataString then replaces that array with its single Uri.
                        this.clipData?.let { clipData ->
                            results = Array(clipData.itemCount) { i ->
                                clipData.getItemAt(i).uri
                            }
                        }
                        this.dataString?.let {
                            results = arrayOf(Uri.parse(it))
                        }
                    }
                }
                uploadMessageArray?.onReceiveValue(results)
                // Cleared after one delivery, so a later result with the same code is ignored
                // until a new callback is set.
                uploadMessageArray = null
            } ?: kotlin.run {
                uploadMessage?.apply {
                    onReceiveValue(result)
                    uploadMessage = null
                }
            }
        }
    }
}
