/*
 * This callback, bound to an AppsFragment, forwards to one of the fragment's optional handlers.
 * The mode given at construction picks which one: mode 0 calls the navigate-up handler, and any
 * other mode calls the dismiss-overlay handler.
 */
package com.talvinex.hegemonlauncher.ui.fragments;

import com.talvinex.hegemonlauncher.util.AppLogger;

import n9.z_2;

public final class AppsFragmentCallback implements B9.a_2 {
    public final AppsFragment fragment;
    public final int mode;

    public AppsFragmentCallback(AppsFragment appsFragment, int mode) {
        this.mode = mode;
        this.fragment = appsFragment;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        AppsFragment appsFragment = this.fragment;
        switch (mode) {
            case 0: {
                AppLogger logger = AppLogger.INSTANCE;
                AppsFragment.getDebugState(appsFragment);
                logger.getClass();
                // The handler may be unset; when it is null the call does nothing and still
                // returns z_2.a.
                B9.a_2 onNavigateUp = appsFragment.getOnNavigateUp();
                if (onNavigateUp != null) {
                    onNavigateUp.invoke();
                }
                return z_2.a;
            }
            // Any mode other than 0 lands here, so modes 1, 2 and beyond all dismiss the overlay.
            default: {
                B9.a_2 onDismissOverlay = appsFragment.getOnDismissOverlay();
                if (onDismissOverlay != null) {
                    onDismissOverlay.invoke();
                }
                return z_2.a;
            }
        }
    }
}
