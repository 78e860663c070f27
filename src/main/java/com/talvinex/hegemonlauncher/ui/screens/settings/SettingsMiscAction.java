/*
 * Performs one of several small UI actions chosen by variant. Only variant 0 returns a value other
 * than Unit.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.os.Handler;
import android.os.Looper;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class SettingsMiscAction implements B9.Function0 {
    // Selects the action performed by invoke().
    public final int variant;

    public SettingsMiscAction(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        n9.Unit unit = n9.Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                // Returns the result of ProfilesOverlayKt.randomId() itself, so callers of this
                // variant get that value instead of Unit.
                return ProfilesOverlayKt.randomId();
            case 1: {
                int zeroIndex = ScreensaverSettingsKt.ZERO_INDEX;
                return unit;
            }
            case 2: {
                AppLogger logger = AppLogger.INSTANCE;
                // Posting to a Handler on the main Looper queues the FocusInputRunnable to run
                // later on the main thread, not during this call. Variants 2 and 3 differ only in
                // the int given to it.
                new Handler(Looper.getMainLooper()).post(new FocusInputRunnable(2));
                return unit;
            }
            case 3: {
                AppLogger logger = AppLogger.INSTANCE;
                new Handler(Looper.getMainLooper()).post(new FocusInputRunnable(1));
                return unit;
            }
            default: {
                TVFocusManager.Companion companion = TVFocusManager.Companion;
                com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.v(companion, "trakt_device_auth_button", 0L);
                return unit;
            }
        }
    }
}
