/*
 * Opens a URL in a full-screen WebView with JavaScript enabled. The start helper puts the URL
 * under the key URL and can target another screen, as MainActivity does, so one extra key carries
 * the URL through both activities.
 */
package com.renvonor.edu365.app.h5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

class WebViewActivity : Activity() {

    companion object {
        const val URL = "url"

        fun start(context: Context, url: String, screen: Class<out Activity> = WebViewActivity::class.java) {
            val starter = Intent(context, screen).putExtra(URL, url)
            // Android requires FLAG_ACTIVITY_NEW_TASK when the Context is not an Activity, because
            // such a Context has no task to start into.
            if (context !is Activity) starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(URL) ?: "")
    }
}
