/*
 * This runnable performs one deferred step on a TrailerWebViewFragment: mode 0 shows the
 * no-trailer message, and any other mode hides the loading indicator.
 */
package com.talvinex.hegemonlauncher.ui.fragments;

public final class TrailerWebViewRunnable implements Runnable {

    public final int mode;
    public final TrailerWebViewFragment fragment;

    public TrailerWebViewRunnable(TrailerWebViewFragment trailerWebViewFragment, int mode) {
        this.mode = mode;
        this.fragment = trailerWebViewFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TrailerWebViewFragment.showNoTrailerMessage(this.fragment);
                return;
            default:
                TrailerWebViewFragment.hideLoading(this.fragment);
                return;
        }
    }
}
