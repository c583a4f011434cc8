/*
 * Shows a web page: onCreate makes the status bar non-translucent, configures the WebView from the
 * layout and loads the "url" intent extra, while the later lifecycle callbacks look the same view
 * up again by id and forward pause, resume and destroy to it.
 */
package com.google.base

import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.common.util.StatusBarHelper

class CommonWebActivity:AppCompatActivity() {
    override fun finish() {
        super.finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setTranslucent(this, false)
        setContentView(R.layout.activity_web)
        val webview = findViewById<WebView>(R.id.web)
        ProUtils.setupWebView(this@CommonWebActivity, webview, false)
        val url = intent.getStringExtra("url")

        // A missing "url" extra still reaches loadUrl, as an empty string.
        webview?.loadUrl(url?:"")

    }
    override fun onDestroy() {
        super.onDestroy()
        val webview = findViewById<WebView>(R.id.web)
        // On API 15 and later the WebView is detached from its parent before its children are
        // removed and it is destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            val parent = webview.getParent() as ViewGroup
            parent.removeView(webview)
        }
        webview.removeAllViews()
        webview.destroy()
    }
    override fun onPause() {
        super.onPause()
        val webview = findViewById<WebView>(R.id.web)
        webview.onPause()
    }
    override fun onResume() {
        super.onResume()
        val webview = findViewById<WebView>(R.id.web)
        webview.onResume()
    }
}
