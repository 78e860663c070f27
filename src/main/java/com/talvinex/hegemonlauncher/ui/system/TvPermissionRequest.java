/*
 * Zero-argument callback that passes the permission name android.permission.READ_TV_LISTINGS to
 * the stored launcher's a method and returns z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.system;

import B9.a_2;

import com.talvinex.hegemonlauncher.util.AppLogger;

import e.k_2;

import n9.z_2;

public final class TvPermissionRequest implements a_2 {
    public final k_2 launcher;
    public final int kind;

    public TvPermissionRequest(k_2 launcher, int kind) {
        this.kind = kind;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        z_2 unit;
        k_2 that;
        int i = this.kind;
        k_2 launcher = this.launcher;
        // Both branches make the same call with the same permission string, so every kind value
        // gives the same result.
        switch (i) {
            case 0:
                that = launcher;
                unit = z_2.a;
                that.a("android.permission.READ_TV_LISTINGS");
                return unit;
            default:
                unit = z_2.a;
                AppLogger logger = AppLogger.INSTANCE;
                that = launcher;
                that.a("android.permission.READ_TV_LISTINGS");
                return unit;
        }
    }
}
