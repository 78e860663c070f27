/*
 * Click handler that deliberately throws an unchecked exception on the click thread, so the app's
 * crash handling can be exercised on demand.
 */
package com.talvinex.hegemonlauncher.ui;

import android.view.View;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class TestCrashClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        int stable = CrashMonitorStatusActivity.$stable;
        AppLogger.INSTANCE.getClass();
        throw new RuntimeException("TEST CRASH - This is intentional for testing crash monitoring");
    }
}
