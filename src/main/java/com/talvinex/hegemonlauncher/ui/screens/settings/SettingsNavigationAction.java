package com.talvinex.hegemonlauncher.ui.screens.settings;

import I6.V6_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2;
import com.talvinex.hegemonlauncher.kids.KidsAppGate;
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime;
import com.talvinex.hegemonlauncher.screensaver.ScreensaverController;
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverScheduler;
import com.talvinex.hegemonlauncher.ui.MainActivity;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.ui.skinfactory.WallpaperTarget;

/**
 * Runs one settings-screen action per variant against the captured context. Every branch except 6
 * returns n9.z_2.a.
 */
public final class SettingsNavigationAction implements B9.a_2 {
    // Selects which settings action this instance runs.
    public final int variant;
    public final Context $context;

    public SettingsNavigationAction(Context context, int variant) {
        this.variant = variant;
        this.$context = context;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        Context context = this.$context;
        switch (this.variant) {
            case 0: {
                // Cases 0 to 3 act only when the context is itself a MainActivity. With any other
                // context they do nothing.
                Activity activity = context instanceof Activity ? (Activity) context : null;
                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (mainActivity != null) {
                    MainActivity.Companion companion = MainActivity.Companion;
                    mainActivity.openWallpaperPicker(WallpaperTarget.LAUNCHER);
                }
                return unit;
            }
            case 1: {
                Activity activity = context instanceof Activity ? (Activity) context : null;
                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (mainActivity != null) {
                    mainActivity.openDockEditor();
                }
                return unit;
            }
            case 2: {
                Activity activity = context instanceof Activity ? (Activity) context : null;
                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (mainActivity != null) {
                    mainActivity.openClockEditor();
                }
                return unit;
            }
            case 3: {
                Activity activity = context instanceof Activity ? (Activity) context : null;
                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (mainActivity != null) {
                    mainActivity.showIdleEditor();
                }
                return unit;
            }
            case 4: {
                // Cases 4 and 5 get the activity through findActivity instead of a direct cast,
                // and do nothing when it yields null.
                MainActivity mainActivity = SettingsDrawerKt.findActivity(context);
                if (mainActivity != null) {
                    mainActivity.showIconStyleEditor();
                }
                return unit;
            }
            case 5: {
                MainActivity mainActivity = SettingsDrawerKt.findActivity(context);
                if (mainActivity != null) {
                    mainActivity.showSkinSharing();
                }
                return unit;
            }
            case 6:
                // Returns the runtime object itself instead of n9.z_2.a.
                return P2pRuntime.Companion.forContext(context);
            case 7: {
                // Falls back to the general settings screen when the screensaver settings can't be opened.
                Object result;
                try {
                    context.startActivity(new Intent("android.settings.DREAM_SETTINGS"));
                    result = unit;
                } catch (Throwable th) {
                    result = V6_2.a(th);
                }
                // The general settings intent is tried only when the first attempt's result is an
                // n9.l_2. A failure of that second start is caught as well.
                if (result instanceof n9.l_2) {
                    try {
                        context.startActivity(new Intent("android.settings.SETTINGS"));
                    } catch (Throwable th) {
                        V6_2.a(th);
                    }
                }
                return unit;
            }
            case 8: {
                Activity activity = context instanceof Activity ? (Activity) context : null;
                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (mainActivity != null) {
                    String currentFocus = w_2.n(TVFocusManager.Companion);
                    ScreensaverController.INSTANCE.getClass();
                    // Window flag 128 (keep screen on) is added only when activation returns true.
                    // Nothing in this class clears it.
                    if (ScreensaverController.activate(currentFocus)) {
                        mainActivity.getWindow().addFlags(128);
                    }
                }
                return unit;
            }
            case 9:
                ScreensaverScheduler.syncNowFor(ScreensaverScheduler.INSTANCE, context);
                return unit;
            case 10: {
                KidsAppGate kidsAppGate = KidsAppGate.INSTANCE;
                Intent intent = new Intent("android.settings.SETTINGS");
                kidsAppGate.getClass();
                // The settings intent goes through KidsAppGate instead of being started directly,
                // so the gate decides whether it launches.
                KidsAppGate.launchIfAllowed(context, intent);
                return unit;
            }
            default:
                // This start is not wrapped in a try, so an exception from startActivity reaches
                // the caller.
                context.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                return unit;
        }
    }
}
