/*
 * Runs one of four actions on the stored player when invoked, chosen by kind: kinds 0, 1 and any
 * other value cast the player to C4.g_2 and return n9.z_2.a, while kind 2 casts it to z2.u_2 and
 * returns the result of Y().
 */
package com.talvinex.hegemonlauncher.ui.player;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerActionCallback implements B9.a_2 {
    public final int kind;

    public final ExoPlayer player;

    public PlayerActionCallback(ExoPlayer exoPlayer, int kind) {
        this.kind = kind;
        this.player = exoPlayer;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((C4.g_2) this.player).E(5, 0L);
                return n9.z_2.a;
            case 1:
                C4.g_2 controller = (C4.g_2) this.player;
                // Picks z() or A() afresh on each call from the current result of x().
                if (controller.x()) {
                    controller.z();
                } else {
                    controller.A();
                }
                return n9.z_2.a;
            case 2:
                return ((z2.u_2) this.player).Y();
            default:
                ((C4.g_2) this.player).z();
                return n9.z_2.a;
        }
    }
}
