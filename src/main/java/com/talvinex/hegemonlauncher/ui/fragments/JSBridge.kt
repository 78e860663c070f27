package com.talvinex.hegemonlauncher.ui.fragments

import android.webkit.JavascriptInterface

class JSBridge {
    /**
     * Callable from page JavaScript. WebView invokes it off the main thread.
     */
    @JavascriptInterface
    fun onPlayerEvent(event: String) {
        // Events posted by the web player are currently ignored.
    }
}
