/*
 * Calls the grid with a target position, then posts a MultiActionRunnable in mode 1. That runnable
 * hands the captured scroll-detection listener to the grid 200 ms later. Exceptions from the first
 * grid call are caught, so the follow-up is still posted.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

import androidx.leanback.widget.HorizontalGridView;

public final class ScrollRetryRunnable implements Runnable {
    public final HorizontalGridView gridView;
    public final int targetPosition;
    public final LeanbackNavigationHandler$attachScrollDetectionListener$attachListener$1 listener;

    public ScrollRetryRunnable(HorizontalGridView gridView, int i, LeanbackNavigationHandler$attachScrollDetectionListener$attachListener$1 leanbackNavigationHandler$attachScrollDetectionListener$attachListener$1) {
        this.gridView = gridView;
        this.targetPosition = i;
        this.listener = leanbackNavigationHandler$attachScrollDetectionListener$attachListener$1;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HorizontalGridView horizontalGridView = this.gridView;
        int i = this.targetPosition;
        LeanbackNavigationHandler leanbackNavigationHandler = LeanbackNavigationHandler.INSTANCE;
        try {
            horizontalGridView.x0(i);
        } catch (Exception e) {
        }
        // Posted through the grid view itself, so the follow-up runs on the UI thread once the 200
        // ms have passed.
        horizontalGridView.postDelayed(new MultiActionRunnable(horizontalGridView, this.listener, 1), 200L);
    }
}
