package com.talvinex.hegemonlauncher.ui.components.trailerplay

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

internal class TrailerPopupWebViewClient(
    private val overlay: TrailerPopupOverlay,
) : WebViewClient() {
    /**
     * Once the page has loaded, focus moves to the overlay so remote keys reach it, not the page.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Once the page has loaded, give focus to the key-catching overlay
        overlay.requestFocus()
    }
    /**
     * Returning false lets the WebView follow every navigation itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false
}
