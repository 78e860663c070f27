/*
 * Wraps a TraktPreferencesJob as a no-argument function whose id picks the work. Id 0 returns the
 * job's created dependency, and any other id answers whether the device is in idle mode.
 */
package com.talvinex.hegemonlauncher.backgroundjobs.jobs;

import android.os.PowerManager;

import kotlin.jvm.functions.Function0;

public final class TraktPreferencesJobAction implements Function0 {
    public final int id;
    public final TraktPreferencesJob job;

    public TraktPreferencesJobAction(TraktPreferencesJob job, int id) {
        this.id = id;
        this.job = job;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                return TraktPreferencesJob.createDependency(job);
            default:
                {
                    // Reports whether the device is in idle (doze) mode.
                    Object systemService = TraktPreferencesJob.contextOf(job).getSystemService("power");
                    PowerManager manager;
                    // getSystemService can return null, and instanceof is false for null, so a
                    // missing service yields a null manager instead of a cast failure.
                    if (systemService instanceof PowerManager) {
                        manager = (PowerManager) systemService;
                    } else {
                        manager = null;
                    }
                    // Returns a boxed Boolean that is false when no PowerManager was obtained.
                    return manager != null && manager.isDeviceIdleMode();
                }
        }
    }
}
