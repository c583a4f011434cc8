/*
 * Sets up a WebView's settings for the app's web pages and gives it a default client.
 */
package com.google.base

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.WebView
import android.webkit.WebViewClient

object ProUtils {

    /**
     * JavaScript and DOM storage on; links open inside this WebView. [zoom] turns pinch zoom on.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @JvmStatic
    fun setupWebView(activity: Activity, webView: WebView, zoom: Boolean) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // false turns pinch zoom off entirely.
        webView.settings.builtInZoomControls = zoom
        webView.webViewClient = WebViewClient()
    }
}
