/*
 * Recreates the given activity when its current display density differs from the desired density
 * by at least 0.01.
 */
package com.talvinex.hegemonlauncher.ui.theme;

import com.talvinex.hegemonlauncher.ui.MainActivity;

public final class DensityChangeRunnable implements Runnable {
    public final float desiredDensity;
    public final MainActivity activity;

    public DensityChangeRunnable(MainActivity activity, float desiredDensity, String targetFontFamily) {
        this.activity = activity;
        this.desiredDensity = desiredDensity;
    }

    @Override
    public final void run() {
        float deviceDensity = this.activity.getResources().getDisplayMetrics().density;
        // For example, a current density of 2.0 against a desired 1.5 gives 0.5 and triggers
        // recreate, while 2.0 against 2.005 gives about 0.005 and does nothing.
        final float densityDiff = Math.abs(deviceDensity - this.desiredDensity);
        // Recreate only when the applied density is still off from the desired one.
        if (densityDiff >= 0.01f) {
            this.activity.recreate();
        }
    }
}
