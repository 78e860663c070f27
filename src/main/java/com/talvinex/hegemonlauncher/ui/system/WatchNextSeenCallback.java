/*
 * One-argument callback. When passed true, it marks the Watch Next overlay as seen in the
 * profile's app_prefs, hands a new follow-up block to C_2.D with the captured scope, and then
 * invokes onDone.
 */
package com.talvinex.hegemonlauncher.ui.system;

import android.content.Context;

import B9.a_2;
import B9.c_2;

import Q9.A_2;
import Q9.C_2;

import com.talvinex.hegemonlauncher.profile.ProfileScopeKt;
import com.talvinex.hegemonlauncher.util.AppLogger;

import n9.z_2;

public final class WatchNextSeenCallback implements c_2 {
    public final a_2 $onDone;
    public final Context $context;
    public final A_2 $scope;

    public WatchNextSeenCallback(Context $context, A_2 $scope, a_2 $onDone) {
        this.$context = $context;
        this.$scope = $scope;
        this.$onDone = $onDone;
    }

    @Override
    public final Object invoke(Object p1) {
        // Unboxing means a null argument throws here. An argument of false writes nothing and
        // skips onDone.
        boolean granted = (Boolean) p1;
        AppLogger appLogger = AppLogger.INSTANCE;
        if (granted) {
            Context context = this.$context;
            ProfileScopeKt.profilePrefs(context, "app_prefs").edit().putBoolean("watch_next_overlay_seen", true).apply();
            WatchNextOnboardingOverlayKt$WatchNextOnboardingOverlay$tvPermissionLauncher$1$1$1 block = new WatchNextOnboardingOverlayKt$WatchNextOnboardingOverlay$tvPermissionLauncher$1$1$1(context, null);
            C_2.D(this.$scope, null, null, block, 3);
            this.$onDone.invoke();
        }
        return z_2.a;
    }
}
