/*
 * Runnable whose target's type depends on kind. Kind 0 expects a CrashActivity and shuts the app
 * down, and any other kind expects a HomeFragment and refreshes its view. A mismatched target
 * fails with ClassCastException when run.
 */
package com.talvinex.hegemonlauncher.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvinex.hegemonlauncher.ui.fragments.HomeFragment;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class TaskRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                AppLogger.INSTANCE.getClass();
                ((CrashActivity) obj).finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
                break;
            default:
                Fragment fragment = (HomeFragment) obj;
                // getView() may return null, so each view is null-checked; layout is requested before
                // redraw.
                View view = fragment.getView();
                if (view != null) {
                    view.requestLayout();
                }
                View refreshedView = fragment.getView();
                if (refreshedView != null) {
                    refreshedView.invalidate();
                }
                break;
        }
    }
}
