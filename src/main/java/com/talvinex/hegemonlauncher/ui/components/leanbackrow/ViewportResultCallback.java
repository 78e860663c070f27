/*
 * Adapts a one-argument callback into LeanbackRowPresenter.applyViewportResult. It passes the
 * captured mode, row view holder and presenter together with the received
 * ViewportCalculationResult. MultiActionRunnable in mode 0 invokes it. Any other argument type
 * makes the cast throw ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

import androidx.leanback.widget.T_2;

import n9.z_2;

public final class ViewportResultCallback implements B9.c_2 {
    public final int mode;
    public final T_2 viewHolder;
    public final LeanbackRowPresenter presenter;

    public ViewportResultCallback(int i, T_2 viewHolder, LeanbackRowPresenter leanbackRowPresenter) {
        this.mode = i;
        this.viewHolder = viewHolder;
        this.presenter = leanbackRowPresenter;
    }

    @Override
    public final Object invoke(Object obj) {
        LeanbackRowPresenter.ViewportCalculationResult viewportCalculationResult = (LeanbackRowPresenter.ViewportCalculationResult) obj;
        T_2 viewHolder = this.viewHolder;
        LeanbackRowPresenter.applyViewportResult(this.mode, viewHolder, this.presenter, viewportCalculationResult);
        return z_2.a;
    }
}
