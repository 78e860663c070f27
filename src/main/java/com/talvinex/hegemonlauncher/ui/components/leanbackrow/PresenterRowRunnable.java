/*
 * Defers LeanbackRowPresenter.applyRowPadding for a captured row view holder. Every mode makes the
 * same static call, so the mode value does not change the outcome. The presenter is only touched
 * through getClass, which throws NullPointerException if the presenter is null.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

import androidx.leanback.widget.T_2;

public final class PresenterRowRunnable implements Runnable {
    public final int mode;
    public final T_2 viewHolder;
    public final LeanbackRowPresenter presenter;

    public PresenterRowRunnable(int i, T_2 viewHolder, LeanbackRowPresenter leanbackRowPresenter) {
        this.mode = i;
        this.presenter = leanbackRowPresenter;
        this.viewHolder = viewHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                LeanbackRowPresenter.Companion companion = LeanbackRowPresenter.Companion;
                this.presenter.getClass();
                LeanbackRowPresenter.applyRowPadding(this.viewHolder);
                break;
            case 1:
                LeanbackRowPresenter.Companion companion2 = LeanbackRowPresenter.Companion;
                this.presenter.getClass();
                LeanbackRowPresenter.applyRowPadding(this.viewHolder);
                break;
            default:
                LeanbackRowPresenter.Companion companion3 = LeanbackRowPresenter.Companion;
                this.presenter.getClass();
                LeanbackRowPresenter.applyRowPadding(this.viewHolder);
                break;
        }
    }
}
