/*
 * Holds only a private log tag string and declares no methods.
 */
package com.talvinex.hegemonlauncher.ui.components.focusoverlay;

public final class FocusOverlayJobIntegrationKt {
    private static final String TAG = "FocusOverlayJobIntegration";
}
