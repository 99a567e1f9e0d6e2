/*
 * Relays a URL into the web screen. start launches this activity with the URL as an extra, and
 * onCreate forwards that URL to WebViewActivity; with no URL extra it opens nothing.
 */
package com.renvonor.edu365

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.renvonor.edu365.app.h5.WebViewActivity

class MainActivity : Activity() {

    companion object {
        fun start(context: Context, url: String) = WebViewActivity.start(context, url, MainActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra(WebViewActivity.URL)?.let { WebViewActivity.start(this, it) }
    }
}
