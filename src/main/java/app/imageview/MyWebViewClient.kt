/*
 * Forwards WebView events to MyWebView's listener: a finished page shows content and a main-frame
 * error shows the error. Every link loads inside the same WebView.
 */
package app.imageview

import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.braravel.imageGreat.view.MyWebView

class MyWebViewClient(val view: MyWebView) : WebViewClient() {

    override fun onPageFinished(webView: WebView, url: String) {
        view.listener?.showContent()
    }

    /**
     * Fires for subresources too; only a failed page shows the error.
     */
    override fun onReceivedError(webView: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(webView, request, error)
        // A null request counts as main frame, since null != false is true.
        if (request?.isForMainFrame != false) view.listener?.showError()
    }

    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        Log.e("==``", url)
        // Loading the url here and returning true keeps navigation in this WebView instead of
        // another app.
        webView.loadUrl(url)
        return true
    }
}
