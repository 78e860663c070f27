package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2;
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
        // Only kind 0 returns normally; kind 1 and any other value throw a RuntimeException on
        // whichever thread runs this.
        switch (this.kind) {
            case 0:
                w_2.v(TVFocusManager.Companion, "api_input_field", 0L);
                return;
            case 1:
                throw new RuntimeException("🧪 TEST CRASH - Intentional crash for monitoring system validation");
            default:
                throw new RuntimeException("🧪 TEST CRASH - Intentional crash for monitoring system validation");
        }
    }
}
