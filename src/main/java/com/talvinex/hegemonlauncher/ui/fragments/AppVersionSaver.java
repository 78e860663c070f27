/*
 * When invoked, this callback stores the version string in shared preferences under
 * last_installed_app_version unless q_2.L rejects it, and then sets showUpdate to false. Both
 * branches of the mode switch do the same work, so the mode value given to the constructor does
 * not change the result.
 */
package com.talvinex.hegemonlauncher.ui.fragments;

import K9.q_2;

import android.content.SharedPreferences;

import e0.c0_2;

import n9.z_2;

public final class AppVersionSaver implements B9.a_2 {
    public final SharedPreferences preferences;
    public final c0_2 showUpdate;
    public final String version;
    public final int mode;

    public AppVersionSaver(String str, SharedPreferences sharedPreferences, c0_2 showUpdate, int mode) {
        this.mode = mode;
        this.version = str;
        this.preferences = sharedPreferences;
        this.showUpdate = showUpdate;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        String str = this.version;
        SharedPreferences sharedPreferences = this.preferences;
        c0_2 showUpdate = this.showUpdate;
        switch (mode) {
            case 0:
                // The write is skipped when q_2.L(str) is true, but showUpdate is still set to
                // false on either path.
                if (!q_2.L(str)) {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the caller is not blocked.
                    sharedPreferences.edit().putString("last_installed_app_version", str).apply();
                }
                showUpdate.setValue(Boolean.FALSE);
                return z_2.a;
            default:
                if (!q_2.L(str)) {
                    sharedPreferences.edit().putString("last_installed_app_version", str).apply();
                }
                showUpdate.setValue(Boolean.FALSE);
                return z_2.a;
        }
    }
}
