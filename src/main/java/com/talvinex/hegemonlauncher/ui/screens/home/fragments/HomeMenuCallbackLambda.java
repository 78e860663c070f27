/*
 * No-argument callback that forwards to one of two callbacks held by HomeScreenWithMenuFragment:
 * kind 0 uses the vibe-check navigation callback, and any other kind uses the settings one.
 */
package com.talvinex.hegemonlauncher.ui.screens.home.fragments;

import n9.z_2;

public final class HomeMenuCallbackLambda implements B9.a_2 {
    public final int kind;
    public final HomeScreenWithMenuFragment fragment;

    public HomeMenuCallbackLambda(HomeScreenWithMenuFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // The callback is read from the fragment on each invocation rather than at
                    // construction, so one assigned later is still used; when none is set, the
                    // call does nothing.
                    B9.a_2 callback = HomeScreenWithMenuFragment.getOnNavigateToVibeCheck(fragment);
                    if (callback != null) {
                        callback.invoke();
                    }
                    return z_2.a;
                }
            default:
                {
                    B9.a_2 callback = HomeScreenWithMenuFragment.getOnNavigateToSettings(fragment);
                    if (callback != null) {
                        callback.invoke();
                    }
                    return z_2.a;
                }
        }
    }
}
