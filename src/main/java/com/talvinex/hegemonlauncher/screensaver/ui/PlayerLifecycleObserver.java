package com.talvinex.hegemonlauncher.screensaver.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * Drives the player from lifecycle events: ON_START plays and ON_STOP pauses; every other event
 * is ignored. Both kinds behave the same.
 */
public final class PlayerLifecycleObserver implements LifecycleEventObserver {

    public final int kind;
    public final ExoPlayer player;

    public PlayerLifecycleObserver(ExoPlayer player, int kind) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            this.player.play();
        } else if (event == Lifecycle.Event.ON_STOP) {
            this.player.pause();
        }
    }
}
