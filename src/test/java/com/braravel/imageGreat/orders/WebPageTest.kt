/*
 * Tests launch WebActivity through its LAUNCHER from a bare host activity, then drive the
 * WebView's shadow by hand. They call the installed WebViewClient and WebChromeClient callbacks
 * directly and check which of the loading, error and title views are visible.
 */
package com.braravel.imageGreat.orders

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.*
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import android.widget.*
import app.resource.ViewIds
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.ui.LoginAct
import com.braravel.imageGreat.ui.WebActivity
import com.braravel.imageGreat.view.MyWebView
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class WebPageTest : AppTest() {
    private fun open(title: String?, url: String?, content: String?): WebActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebActivity.LAUNCHER.start(host, title, url, content)
        // Starts the screen from the very intent the launcher fired on the host, so title, address
        // and content arrive as that intent carries them.
        return start(WebActivity::class.java, nextStarted(host)).get()
    }

    private fun visible(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun addressIsShownUnderItsTitleWithLoadingAndErrorStates() {
        val page = open("联系客服", "https://api.example/great/page/service.html", null)
        val web = page.findViewById<MyWebView>(ViewIds.web)
        // The loaded address keeps the given path but has its host replaced by the test server's
        // base URL.
        assertEquals(server.baseUrl() + "/great/page/service.html", shadowOf(web).lastLoadedUrl)
        assertTrue(visible(page, ViewIds.title_layout))
        assertEquals("联系客服", page.findViewById<TextView>(ViewIds.titleTv).text.toString())
        assertTrue(visible(page, ViewIds.base_prepare))
        // Robolectric's WebView never finishes a load by itself, so the page-finished callback is
        // invoked with the address that was loaded.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        assertTrue(!visible(page, ViewIds.base_prepare) && !visible(page, ViewIds.base_error))
        // A minimal main-frame GET for the loaded address; together with the host-lookup error
        // below, it stands for the page failing offline.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(shadowOf(web).lastLoadedUrl)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "offline"
        }
        shadowOf(web).webViewClient.onReceivedError(web, request, error)
        assertTrue(visible(page, ViewIds.base_error))
    }

    @Test
    fun givenHtmlIsShownWithoutTitleBar() {
        val page = open(null, null, "<p>第一行\n第二行</p>")
        val web = page.findViewById<MyWebView>(ViewIds.web)
        // The content is loaded as data with its newline removed, so "<p>第一行\n第二行</p>" has to
        // appear as "<p>第一行第二行</p>".
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("<p>第一行第二行</p>"))
        assertEquals(View.GONE, page.findViewById<View>(ViewIds.title_layout).visibility)
    }

    @Test
    fun fileChooserIsAnsweredThroughActivityResult() {
        val page = open("上传", "https://api.example/great/page/service.html", null)
        val web = page.findViewById<MyWebView>(ViewIds.web)
        val answers = ArrayList<Array<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { answers.add(it) }
        // The chrome client must claim the request by returning true; the callback records every
        // answer it gets, null included.
        assertTrue(shadowOf(web).webChromeClient.onShowFileChooser(web, callback, null))
        val chooser = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val picked = Uri.parse("content://media/3")
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertArrayEquals(arrayOf(picked), answers.single())
        shadowOf(web).webChromeClient.onShowFileChooser(web, callback, null)
        // A second chooser on the same callback, cancelled with no data, must answer null.
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNull(answers[1])
    }

    @Test
    fun withNeitherAddressNorContentLoginOpens() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebActivity.LAUNCHER.start(host, "设计师", null, null)
        // Only the launcher runs here: with a title but no address or content, the intent it fires
        // names the login screen.
        assertEquals(LoginAct::class.java.name, nextStarted(host)!!.component!!.className)
    }
}
