/*
 * Runs one of two actions picked by kind: kind 0 asks the TVFocusManager singleton to focus the
 * element registered as "api_input_field", and every other kind throws a RuntimeException with a
 * fixed message.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;


import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;

/**
 * Runnable that focuses the API input field or raises a test crash
 */
public final class FocusInputRunnable implements Runnable {
    public final int kind;

    public FocusInputRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 is the only path that returns normally.
                TVFocusManager.Companion.getInstance().requestFocus(0L, "api_input_field");
                return;
            case 1:
                throw new RuntimeException("🧪 TEST CRASH - Intentional crash for monitoring system validation");
            default:
                throw new RuntimeException("🧪 TEST CRASH - Intentional crash for monitoring system validation");
        }
    }
}
