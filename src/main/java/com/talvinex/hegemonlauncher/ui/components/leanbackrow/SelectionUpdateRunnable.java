/*
 * Moves a row's horizontal grid toward a target position, or reports that the target has been
 * reached. It looks up the grid for the row index through LeanbackNavigationHandler and prepares
 * it. It then starts a smooth selection change if the selected position differs, or calls
 * onTargetPositionReached if it already matches. If no grid is found, the run does nothing.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

import androidx.leanback.widget.HorizontalGridView;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class SelectionUpdateRunnable implements Runnable {
    public final LeanbackRowsFragment fragment;
    public final int rowIndex;
    public final int targetPosition;

    public SelectionUpdateRunnable(LeanbackRowsFragment leanbackRowsFragment, int rowIndex, int targetPosition) {
        this.fragment = leanbackRowsFragment;
        this.rowIndex = rowIndex;
        this.targetPosition = targetPosition;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LeanbackNavigationHandler leanbackNavigationHandler = LeanbackNavigationHandler.INSTANCE;
        LeanbackRowsFragment leanbackRowsFragment = this.fragment;
        leanbackNavigationHandler.getClass();
        int i = this.rowIndex;
        HorizontalGridView gridView = LeanbackNavigationHandler.findRowGridView(leanbackRowsFragment, i);
        if (gridView != null) {
            LeanbackNavigationHandler.prepareRowGridView(gridView, i);
            int selectedPosition = gridView.getSelectedPosition();
            int targetPosition = this.targetPosition;
            // With position 2 selected and a target of 5, this run only starts the smooth move,
            // and onTargetPositionReached is not called here.
            if (selectedPosition != targetPosition) {
                AppLogger.INSTANCE.getClass();
                gridView.setSelectedPositionSmooth(targetPosition);
            } else {
                AppLogger.INSTANCE.getClass();
                LeanbackNavigationHandler.onTargetPositionReached(leanbackRowsFragment, i);
            }
        }
    }
}
