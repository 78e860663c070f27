/*
 * Flips the Boolean in playingState, then sets MoviePlayerState's playing flag to the new value.
 * Both switch modes do the same, so the player always ends up matching playingState. For example,
 * false becomes true and setPlaying(true) is called.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import com.talvinex.hegemonlauncher.ui.player.MoviePlayerState;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class PlayerToggleAction implements B9.a_2 {
    /**
     * Must hold a Boolean; a null or any other type throws when it is unboxed.
     */
    public final e0.c0_2 playingState;
    public final MoviePlayerState playerState;
    public final int switch_mode;

    public PlayerToggleAction(MoviePlayerState moviePlayerState, e0.c0_2 mutableState, int i) {
        switch_mode = i;
        playerState = moviePlayerState;
        playingState = mutableState;
    }

    @Override // B9.a_2
    public final Object invoke() {
        switch (switch_mode) {
            case 0:
                e0.c0_2 mutableState = this.playingState;
                // The toggle is written first and read back afterwards, so the branch follows the
                // flipped value, not the value before the call.
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                if (((Boolean) mutableState.getValue()).booleanValue()) {
                    this.playerState.setPlaying(true);
                    AppLogger logger = AppLogger.INSTANCE;
                    // The current position is read here, but the result is not used.
                    this.playerState.getCurrentPosition();
                    logger.getClass();
                } else {
                    this.playerState.setPlaying(false);
                    AppLogger logger2 = AppLogger.INSTANCE;
                    this.playerState.getCurrentPosition();
                    logger2.getClass();
                }
                return n9.z_2.a;
            default:
                e0.c0_2 mutableState2 = this.playingState;
                mutableState2.setValue(!((Boolean) mutableState2.getValue()).booleanValue());
                if (((Boolean) mutableState2.getValue()).booleanValue()) {
                    this.playerState.setPlaying(true);
                    AppLogger logger3 = AppLogger.INSTANCE;
                    this.playerState.getCurrentPosition();
                    logger3.getClass();
                } else {
                    this.playerState.setPlaying(false);
                    AppLogger logger4 = AppLogger.INSTANCE;
                    this.playerState.getCurrentPosition();
                    logger4.getClass();
                }
                return n9.z_2.a;
        }
    }
}
