/*
 * Watches the layout passes of a view and keeps a shared boolean state in step with whether the
 * on-screen keyboard seems open. The test is how much of the root view's height lies below the
 * visible window frame.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import android.view.View;
import android.view.ViewTreeObserver;

public final class DiscoverKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final e0.c0_2 $keyboardVisibleState$delegate;
    public final View $rootView;

    public DiscoverKeyboardListener(View $rootView_, e0.c0_2 $keyboardVisibleState$delegate) {
        this.$rootView = $rootView_;
        this.$keyboardVisibleState$delegate = $keyboardVisibleState$delegate;
    }

    @Override
    public final void onGlobalLayout() {
        android.graphics.Rect r = new android.graphics.Rect();
        this.$rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = this.$rootView.getRootView().getHeight();
        // The keyboard counts as shown when it covers more than 15% of the root view.
        boolean visible = (screenHeight - r.bottom) > screenHeight * 0.15;
        // The state is written only when the result differs, so layout passes that change nothing
        // leave it alone. Example: with a 2000-pixel root and a frame bottom of 1400, 600 is
        // greater than 300, so the result is true.
        if (((Boolean) this.$keyboardVisibleState$delegate.getValue()).booleanValue() != visible) {
            this.$keyboardVisibleState$delegate.setValue(visible);
        }
    }
}
