/*
 * Resets a view to its unfocused look whenever its focus changes, choosing the reset by the mode
 * fixed at construction. Because hasFocus is never read, the reset runs both when focus is gained
 * and when it is lost. Modes 0 and 1 set scale back to 1 and elevation to 0, and clear the state
 * list animator of a BaseCardView. Any other mode leaves the view unchanged.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

import android.view.View;

import androidx.leanback.widget.BaseCardView;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class FocusStateListener implements View.OnFocusChangeListener {
    /**
     * Selects the branch in onFocusChange: 0 and 1 reset the view, and any other value does
     * nothing to it.
     */
    public final int mode;

    public FocusStateListener(int mode) {
        this.mode = mode;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                LeanbackMoviePresenter.Companion companion = LeanbackMoviePresenter.Companion;
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setElevation(0.0f);
                // Only BaseCardView views have their state list animator cleared.
                BaseCardView view2 = view instanceof BaseCardView ? (BaseCardView) view : null;
                if (view2 != null) {
                    view2.setStateListAnimator(null);
                    view2.setStateListAnimator(null);
                }
                break;
            case 1:
                LeanbackTVFocusable leanbackTVFocusable = LeanbackTVFocusable.INSTANCE;
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setElevation(0.0f);
                BaseCardView view3 = view instanceof BaseCardView ? (BaseCardView) view : null;
                if (view3 != null) {
                    view3.setStateListAnimator(null);
                    view3.setStateListAnimator(null);
                    // Only mode 1 clears the selected flag, so a card in mode 0 keeps whatever
                    // selected state it already had.
                    view3.setSelected(false);
                }
                break;
            default:
                AppLogger.INSTANCE.getClass();
                break;
        }
    }
}
