/*
 * This runnable carries a fragment and a text so that one of two TrailerWebViewFragment calls can
 * run later. Mode 0 loads the text as a trailer, and any other mode shows it as a message.
 */
package com.talvinex.hegemonlauncher.ui.fragments;

public final class TrailerUrlRunnable implements Runnable {

    public final int mode;
    public final TrailerWebViewFragment fragment;
    /**
     * The text is passed unchanged to whichever call the mode selects, so its meaning depends on
     * that call.
     */
    public final String text;

    public TrailerUrlRunnable(TrailerWebViewFragment trailerWebViewFragment, String str, int mode) {
        this.mode = mode;
        this.fragment = trailerWebViewFragment;
        this.text = str;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TrailerWebViewFragment.loadTrailer(this.fragment, this.text);
                return;
            default:
                TrailerWebViewFragment.showMessage(this.fragment, this.text);
                return;
        }
    }
}
