/*
 * This key listener routes every key event on its view to one of two TrailerWebViewFragment
 * handlers, chosen by the mode given at construction, and returns that handler's result.
 */
package com.talvinex.hegemonlauncher.ui.fragments;

import android.view.KeyEvent;
import android.view.View;

public final class TrailerKeyListener implements View.OnKeyListener {

    public final int mode;
    public final TrailerWebViewFragment fragment;

    public TrailerKeyListener(TrailerWebViewFragment trailerWebViewFragment, int mode) {
        this.mode = mode;
        this.fragment = trailerWebViewFragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Returning true tells Android the key was consumed, and false lets it pass on; mode 0
        // uses the media-key handler, and every other mode uses the web view handler.
        switch (this.mode) {
            case 0:
                return TrailerWebViewFragment.handleMediaKeyDown(this.fragment, keyCode, keyEvent);
            default:
                return TrailerWebViewFragment.handleWebViewKey(this.fragment, keyCode, keyEvent);
        }
    }
}
