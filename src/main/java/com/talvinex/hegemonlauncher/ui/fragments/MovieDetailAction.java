/*
 * This callback acts on a MovieDetailFragment, and its mode picks the action. Mode 0 closes the
 * streaming dialog if it is showing and otherwise restores focus. Mode 1 runs the fragment's
 * handleAction. Any other mode only hides the streaming dialog.
 */
package com.talvinex.hegemonlauncher.ui.fragments;

import com.talvinex.hegemonlauncher.util.AppLogger;

import n9.z_2;

public final class MovieDetailAction implements B9.a_2 {

    public final int mode;
    public final MovieDetailFragment fragment;

    public MovieDetailAction(MovieDetailFragment movieDetailFragment, int mode) {
        this.mode = mode;
        this.fragment = movieDetailFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                AppLogger.INSTANCE.getClass();
                MovieDetailFragment movieDetailFragment = this.fragment;
                // The dialog flag is a state whose value is cast to Boolean; an open dialog takes
                // priority, so focus is restored only when no dialog is showing.
                if (((Boolean) MovieDetailFragment.getShowStreamingDialog(movieDetailFragment).getValue()).booleanValue()) {
                    MovieDetailFragment.hideStreamingDialog(movieDetailFragment);
                } else {
                    movieDetailFragment.restoreFocus();
                }
                return z_2.a;
            }
            case 1:
                MovieDetailFragment.handleAction(this.fragment);
                return z_2.a;
            default:
                MovieDetailFragment.hideStreamingDialog(this.fragment);
                return z_2.a;
        }
    }

    /**
     * This constructor ignores its string argument and always sets mode 0, which selects the
     * dialog-or-focus branch of invoke.
     */
    public MovieDetailAction(String s, MovieDetailFragment movieDetailFragment) {
        this.mode = 0;
        this.fragment = movieDetailFragment;
    }
}
