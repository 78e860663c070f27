/*
 * Reads the show_after_boot flag from the splash_gate_prefs preferences obtained through
 * profilePrefs; the answer is true whenever no value has been stored yet.
 */
package com.talvinex.hegemonlauncher.util;

import android.content.Context;

import com.talvinex.hegemonlauncher.profile.ProfileScopeKt;

public final class SplashGate {
    public static final int $stable = 0;
    private static final String KEY_SHOW_AFTER_BOOT = "show_after_boot";
    private static final String PREFS_NAME = "splash_gate_prefs";
    public static final SplashGate INSTANCE = new SplashGate();

    private SplashGate() {}

    public static boolean shouldShowAfterBoot(Context context) {
        return ProfileScopeKt.profilePrefs(context, PREFS_NAME).getBoolean(KEY_SHOW_AFTER_BOOT, true);
    }
}
