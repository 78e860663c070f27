package com.talvinex.hegemonlauncher.ui.theme;

import com.talvinex.hegemonlauncher.ui.MainActivity;

public final class DensityChangeRunnable implements Runnable {
    public final float $desiredDensity;
    public final MainActivity $this_applyDensityOverride;

    public DensityChangeRunnable(MainActivity $this_applyDensityOverride, float $desiredDensity, String targetFontFamily) {
        this.$this_applyDensityOverride = $this_applyDensityOverride;
        this.$desiredDensity = $desiredDensity;
    }

    @Override
    public final void run() {
        float deviceDensity = this.$this_applyDensityOverride.getResources().getDisplayMetrics().density;
        // Either direction counts. With a device density of 2.0 and a desired 2.005, the
        // difference is 0.005, below 0.01, so there is no recreate; 1.5 against 2.0 gives 0.5 and
        // recreates.
        final float density_diff = Math.abs(deviceDensity - this.$desiredDensity);
        // Recreate only when the applied density is still off from the desired one.
        if (density_diff >= 0.01f) {
            this.$this_applyDensityOverride.recreate();
        }
    }
}
