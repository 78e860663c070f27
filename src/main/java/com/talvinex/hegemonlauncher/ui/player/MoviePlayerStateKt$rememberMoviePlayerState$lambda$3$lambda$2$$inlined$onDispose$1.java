/*
 * Implements dispose for a DisposableEffect: when the effect leaves composition, it stops a
 * running player and rewinds its position to 0.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.util.AppLogger;

/**
 * Stops playback and resets the position when the effect is disposed.
 */
@SuppressWarnings("all")
public final class MoviePlayerStateKt$rememberMoviePlayerState$lambda$3$lambda$2$$inlined$onDispose$1 implements androidx.compose.runtime.DisposableEffectResult {
  MoviePlayerState $playerState$inlined;

  @Override
  public final void dispose() {
    // Runs only while the player is playing; a player that is already stopped keeps its current
    // position.
    if (this.$playerState$inlined.isPlaying()) {
      final MoviePlayerState $playerState = this.$playerState$inlined;
      $playerState.setPlaying(false);
      $playerState.setCurrentPosition(0L);
      AppLogger.INSTANCE.getClass();
    }
  }
}
