/*
 * Zero-argument action that asks MainActivity to open one screen chosen by id. 0 shows the
 * profiles overlay, 1 opens the wallpaper picker for the screensaver, 2 shows the time settings
 * overlay, and any other id shows the TV inputs overlay.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.ui.MainActivity;
import com.talvinex.hegemonlauncher.ui.skinfactory.WallpaperTarget;

public final class MainActivityActions implements kotlin.jvm.functions.Function0 {
    public final int $$id;
    public final MainActivity activity;

    public MainActivityActions(MainActivity activity, int id) {
        this.$$id = id;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        switch ($$id) {
            case 0:
                // Every branch checks the activity for null, so an action built with a null
                // activity does nothing and still returns Unit.
                if (mainActivity != null) {
                    mainActivity.showProfilesOverlay();
                }
                break;
            case 1:
                if (mainActivity != null) {
                    mainActivity.openWallpaperPicker(WallpaperTarget.SCREENSAVER);
                }
                break;
            case 2:
                if (mainActivity != null) {
                    mainActivity.showTimeSettingsOverlay();
                }
                break;
            default:
                if (mainActivity != null) {
                    mainActivity.showTvInputsOverlay();
                }
                break;
        }

        return kotlin.Unit.INSTANCE;
    }
}
