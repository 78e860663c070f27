/*
 * Holds the one open trailer popup's WebView and dismiss callback so remote keys can reach it.
 * Callers save focus before opening, activate with the WebView, and forward keys to handleKey.
 * BACK tears the popup down and arms a flag that consumeBackPress reads once to swallow the
 * matching back event. dismiss and release only forget the popup, without destroying the WebView
 * or restoring focus.
 */
package com.talvinex.hegemonlauncher.ui.components.trailerplay

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.webkit.WebView

import com.talvinex.hegemonlauncher.ui.components.leanbackrow.PendingFocusRunnable
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

object TrailerPopupController {

    const val FOCUS_ID = "trailer_popup_overlay"
    private var previousFocusId: String? = null
    private var activeWebView: WebView? = null
    private var dismissCallback: (() -> Unit)? = null

    fun activate(webView: WebView?, onDismiss: () -> Unit) {
        activeWebView = webView
        dismissCallback = onDismiss
    }

    @JvmStatic
    fun saveFocus() {
        previousFocusId = TVFocusManager.getInstance().getCurrentFocusedId()
    }

    fun restoreFocus() {
        previousFocusId?.let {
            // Refocuses the saved id after 100 ms on the main looper; clearing it afterwards makes
            // a second call a no-op.
            Handler(Looper.getMainLooper()).postDelayed(PendingFocusRunnable(it, 2), 100)
        }
        previousFocusId = null
    }

    // Routes remote keys to the player page; returns true when the key was handled.
    fun handleKey(keyCode: Int): Boolean {
        val wv = activeWebView ?: return false
        return when (keyCode) {
            // Left and right seek 10 seconds back or forward through the page's seekBy.
            KeyEvent.KEYCODE_DPAD_LEFT -> { wv.evaluateJavascript("seekBy(-10);", null); true }
            KeyEvent.KEYCODE_DPAD_RIGHT -> { wv.evaluateJavascript("seekBy(10);", null); true }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                wv.evaluateJavascript("playPause();", null); true
            }
            KeyEvent.KEYCODE_BACK -> {
                consumeNextBackUp = true
                // Destroys the WebView before dropping the reference, then restores focus and
                // dismisses.
                wv.destroy()
                activeWebView = null
                restoreFocus()
                dismissCallback?.invoke()
                true
            }
            else -> false
        }
    }

    private var consumeNextBackUp = false

    fun consumeBackPress(): Boolean {
        if (consumeNextBackUp) { consumeNextBackUp = false; return true }
        return false
    }

    /** Closes an open popup from outside: runs its dismiss callback, then forgets it. */
    fun dismiss() {
        dismissCallback?.invoke()
        release()
    }

    fun release() {
        activeWebView = null
        dismissCallback = null
    }
}
