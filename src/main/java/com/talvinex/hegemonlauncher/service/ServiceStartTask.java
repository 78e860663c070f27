/*
 * Runnable that, when run, casts the held Service and calls one static callback on it, chosen by
 * taskId.
 */
package com.talvinex.hegemonlauncher.service;

import android.app.Service;

public final class ServiceStartTask implements Runnable {

    /**
     * 0 runs CrashMonitorService.monitorCrashFile, 1 runs removeOverlay, and every other value
     * runs LauncherGuardService.clearRedirecting.
     */
    public final int taskId;
    public final Service service;

    public ServiceStartTask(Service service, int taskId) {
        this.taskId = taskId;
        this.service = service;
    }

    // taskId selects which service callback to run
    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // The cast throws ClassCastException if the service's type does not match what its
                // taskId expects.
                CrashMonitorService.monitorCrashFile((CrashMonitorService) this.service);
                return;
            case 1:
                CrashMonitorService.removeOverlay((CrashMonitorService) this.service);
                return;
            default:
                LauncherGuardService.clearRedirecting((LauncherGuardService) this.service);
                return;
        }
    }
}
