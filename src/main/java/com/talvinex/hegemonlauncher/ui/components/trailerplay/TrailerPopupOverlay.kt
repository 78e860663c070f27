/*
 * A transparent, focusable View laid over the trailer WebView that turns remote key presses into
 * calls on the page, or into closing the popup. It gets keys only while it holds focus, which
 * TrailerPopupWebViewClient requests once the page has loaded.
 */
package com.talvinex.hegemonlauncher.ui.components.trailerplay

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView

internal class TrailerPopupOverlay(
    context: Context,
    private val webView: WebView,
    private val onDismiss: () -> Unit,
) : View(context) {
    init {
        isFocusable = true
        isFocusableInTouchMode = true
        setBackgroundColor(android.graphics.Color.TRANSPARENT)
    }

    /**
     * Unlisted keys fall through to View's default handling; returning true marks a listed key as
     * consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // The Compose side keeps the same WebView instance, which must not be used after
                // this destroy.
                webView.destroy()
                TrailerPopupController.restoreFocus()
                onDismiss()
                true
            }
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                webView.evaluateJavascript("playPause();", null)
                true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                webView.evaluateJavascript("seekBy(-10);", null)
                true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                webView.evaluateJavascript("seekBy(10);", null)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }
}
