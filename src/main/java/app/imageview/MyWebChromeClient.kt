/*
 * Hands the page's file picker request to MyWebView, which stores the callback and opens its own
 * chooser.
 */
package app.imageview

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.braravel.imageGreat.view.MyWebView

class MyWebChromeClient(private val view: MyWebView) : WebChromeClient(){

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        view.uploadMessageArray = filePathCallback
        view.openFileChooser()
        // Returning true claims the request, so the stored callback must be invoked later.
        return true
    }
}
