/*
 * Click handler that recreates its CrashMonitorStatusActivity, rebuilding the screen with fresh
 * state. The clicked view is not used.
 */
package com.talvinex.hegemonlauncher.ui;

import android.view.View;

public final class RecreateClickListener implements View.OnClickListener {

    public final CrashMonitorStatusActivity activity;

    public RecreateClickListener(CrashMonitorStatusActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View it) {
        int stable = CrashMonitorStatusActivity.$stable;
        activity.recreate();
    }
}
