/*
 * Runs one of three navigation actions driven by a captured Context and string. Variants 0 and 1
 * find the MainActivity behind the context through SettingsDrawerKt.findMainActivity and open a
 * settings page named by the string, through an instance call or a static call respectively. Any
 * other variant tries to launch the screensaver folder picker and shows the string as a toast when
 * that is not possible.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;
import android.widget.Toast;

import com.talvinex.hegemonlauncher.ui.MainActivity;

import n9.z_2;

public final class ShowToastAction implements B9.a_2 {
    // Selects which of the bundled actions invoke() runs.
    public final int variant;
    public final Context context;
    public final String message;

    public ShowToastAction(int variant, Context context, String message) {
        this.variant = variant;
        this.context = context;
        this.message = message;
    }

    @Override
    public Object invoke() {
        z_2 unit = z_2.a;
        String message = this.message;
        Context context = this.context;
        switch (variant) {
            case 0:
                {
                    // If no MainActivity is found, nothing happens and the click is silently
                    // ignored.
                    MainActivity mainActivity = SettingsDrawerKt.findMainActivity(context);
                    if (mainActivity != null) {
                        mainActivity.openSettingsPage(message);
                    }
                    return unit;
                }
            case 1:
                {
                    MainActivity mainActivity = SettingsDrawerKt.findMainActivity(context);
                    if (mainActivity != null) {
                        // Same outcome path as variant 0, but it goes through the static
                        // showSettingsPage with the activity passed explicitly.
                        MainActivity.showSettingsPage(mainActivity, message);
                    }
                    return unit;
                }
            default:
                {
                    int zeroIndex = ScreensaverSettingsKt.ZERO_INDEX;
                    // Unlike the first two variants, this checks only whether the context itself
                    // is a MainActivity and does not call findMainActivity.
                    MainActivity mainActivity = context instanceof MainActivity ? (MainActivity) context : null;
                    // The toast appears in two cases: the context is not a MainActivity, or
                    // launchScreensaverFolderPicker returns false.
                    if (mainActivity != null ? !mainActivity.launchScreensaverFolderPicker() : true) {
                        // Duration value 1 is Toast.LENGTH_LONG.
                        Toast.makeText(context, message, 1).show();
                    }
                    return unit;
                }
        }
    }
}
