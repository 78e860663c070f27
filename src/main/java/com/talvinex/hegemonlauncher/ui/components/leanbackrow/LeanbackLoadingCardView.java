/*
 * A FrameLayout card that inflates a loading layout containing an image and a progress bar, keeps
 * references to both, and makes itself focusable in both key and touch modes.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talvinex.hegemonlauncher.R;

public final class LeanbackLoadingCardView extends FrameLayout {
    public static final int $stable = 8;

    private ImageView mainImageView;

    private ProgressBar progressBar;

    public LeanbackLoadingCardView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.leanback_loading_card, this, true);
        mainImageView = (ImageView) findViewById(R.id.loading_image);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);

        // Make the card focusable
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Replaces the card's own layout params with FrameLayout params of the given pixel size and
     * gives the image the same size. The image step is skipped when the inflated layout had no
     * view with the loading_image id, since findViewById then returned null.
     */
    public final void setSize(int width, int height) {
        setLayoutParams(new FrameLayout.LayoutParams(width, height));

        // Give the main image the same size
        View mainImageView = this.mainImageView;
        if (mainImageView != null) {
            mainImageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }
}
