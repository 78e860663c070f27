/*
 * Turns remote-control key presses on the trailer WebView into calls to JavaScript functions named
 * playPause and seekBy, which the loaded page must define globally, and tears the WebView down on
 * Back. Only key-down events reach the switch, and every handled key returns true so it is
 * consumed.
 */
package com.talvinex.hegemonlauncher.ui.components.trailerplay;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import kotlin.jvm.functions.Function0;

/**
 * OnKeyListener for the WebView. Handles:
 * - DPAD_CENTER/ENTER -> playPause()
 * - DPAD_LEFT/RIGHT -> seekBy(-10)/seekBy(+10)
 * - Back -> destroy + restore focus, then the callback
 */
public final class TrailerKeyListener implements View.OnKeyListener {
    public final WebView webView;
    public final Function0 onBack;

    public TrailerKeyListener(WebView webView, Function0 onBack) {
        this.webView = webView;
        this.onBack = onBack;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Key-up and other actions return false, so each press triggers one script call rather
        // than two.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // The null callback discards whatever the script returns.
                webView.evaluateJavascript("playPause();", null);
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                webView.evaluateJavascript("seekBy(-10);", null);
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                webView.evaluateJavascript("seekBy(10);", null);
                return true;

            case KeyEvent.KEYCODE_BACK:
                webView.destroy();
                TrailerPopupController.INSTANCE.restoreFocus();
                onBack.invoke();
                return true;

            default:
                return false;
        }
    }
}
