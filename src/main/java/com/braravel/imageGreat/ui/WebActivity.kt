/*
 * Shows either inline HTML or a remote page in a MyWebView, with an optional title bar. start
 * packs title, url and content into the intent, and initView reads them back: the title bar is
 * hidden when no title is given, and non-empty content wins over the URL, which is passed through
 * ApiClient.resolve. The activity registers itself as the web view's LoadCallback and host
 * activity, forwards activity results to it, and tears it down on destroy.
 */
package com.braravel.imageGreat.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.resource.ViewIds
import app.base.ui.BaseActivity
import app.callback.LoadCallback
import app.net.ApiClient
import com.braravel.imageGreat.R
import com.braravel.imageGreat.view.MyWebView
import com.braravel.imageGreat.view.TitleLayout

class WebActivity : BaseActivity(), LoadCallback {
    override fun getLayoutId(): Int {
        return R.layout.activity_web;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on after super, so the web view can receive results from activities it
        // started through this host.
        findViewById<MyWebView>(ViewIds.web).onActivityResult(requestCode, resultCode, data);
    }

    override fun onDestroy() {
        // Child views are removed and the web view destroyed before super.onDestroy, while the
        // view is still attached to this activity.
        findViewById<MyWebView>(ViewIds.web).removeAllViews()
        findViewById<MyWebView>(ViewIds.web).destroy()
        super.onDestroy()
    }

    override fun initView() {
        applyImmersiveBar(findViewById<TitleLayout>(ViewIds.title_layout), true);
        findViewById<TitleLayout>(ViewIds.title_layout).setActivity(this)
        findViewById<MyWebView>(ViewIds.web).listener = this;
        findViewById<MyWebView>(ViewIds.web).activity = this;
        val content = intent.getStringExtra("CONTENT")
        val url = intent.getStringExtra("URL")
        val title = intent.getStringExtra("TITLE")
        if (title.isNullOrEmpty()) {
            findViewById<TitleLayout>(ViewIds.title_layout).visibility = View.GONE
        } else {
            findViewById<TitleLayout>(ViewIds.title_layout).visibility = View.VISIBLE
            findViewById<TitleLayout>(ViewIds.title_layout).setTitle(title)
        }
        // Called before either load starts, for both the HTML and the URL path.
        showLoading()
        if (TextUtils.isEmpty(content)) {
            // A null URL becomes an empty string before resolving, so resolve never receives null.
            findViewById<MyWebView>(ViewIds.web).loadUrl(ApiClient.resolve(url ?: ""))
        } else {
            findViewById<MyWebView>(ViewIds.web).loadHtml(content!!)
        }
    }

    companion object LAUNCHER {
        fun start(context: Context, title: String?, url: String?, content: String?) {
            // With neither content nor URL, LoginAct opens instead and no WebActivity starts. A
            // title alone does not count.
            if (TextUtils.isEmpty(content) && TextUtils.isEmpty(url)) {
                context.startActivity(Intent(context, LoginAct::class.java));
                return
            }
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("TITLE", title);
            intent.putExtra("CONTENT", content);
            intent.putExtra("URL", url);
            context.startActivity(intent);
        }
    }
}
