/*
 * Turns the player page's JavaScript callbacks into one string event stream: "ready",
 * "error:<code>", or a state value passed through unchanged.
 */
package com.talvinex.hegemonlauncher.ui.components.trailerplay

import android.webkit.JavascriptInterface

class TrailerJSBridge(private val onEvent: (String) -> Unit) {

    @JavascriptInterface
    fun onPlayerReady() {
        onEvent("ready")
    }

    @JavascriptInterface
    fun onPlayerError(errorCode: String) {
        onEvent("error:$errorCode")
    }

    @JavascriptInterface
    fun onPlayerEvent(event: String) {
        onEvent(event)
    }
}
