package com.talvinex.hegemonlauncher.screensaver.ui;

import androidx.lifecycle.p_2;
import androidx.lifecycle.x_2;
import androidx.lifecycle.z_2;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * Drives the player from lifecycle events. The player must be a C4.g_2, or the casts fail.
 */
public final class PlayerLifecycleObserver implements x_2 {

    public final int kind;
    public final ExoPlayer player;

    public PlayerLifecycleObserver(ExoPlayer player, int kind) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final void c(z_2 owner, p_2 event) {
        int kind = this.kind;
        int ordinal = event.ordinal();
        // Only event ordinals 1 and 4 act: 1 calls A() and 4 calls z(), and every other event is
        // ignored. Both kinds behave the same.
        switch (kind) {
            case 0:
                if (ordinal == 1) {
                    ((C4.g_2) this.player).A();
                    return;
                } else {
                    if (ordinal != 4) {
                        return;
                    }
                    ((C4.g_2) this.player).z();
                    return;
                }
            default:
                if (ordinal == 1) {
                    ((C4.g_2) this.player).A();
                    return;
                } else {
                    if (ordinal != 4) {
                        return;
                    }
                    ((C4.g_2) this.player).z();
                    return;
                }
        }
    }
}
