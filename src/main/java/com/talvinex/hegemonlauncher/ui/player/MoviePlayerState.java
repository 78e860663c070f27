/*
 * Holds observable player state: whether it is playing, the current movie, position, duration and
 * playback URL. Each value sits in its own Compose MutableState, so composables that read a getter
 * are recomposed when a setter writes a different value.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.model.MovieDetail;

/**
 * State holder for movie player to persist current playback state.
 */
@SuppressWarnings("all")
public final class MoviePlayerState {
  /**
   * Each property lives in an androidx.compose.runtime.MutableState and is read back with a cast. A value stored under a
   * different type fails in the getter, not in the setter.
   */
  public static final int $stable = 0;

  /**
   * Starts as Boolean.FALSE, so isPlaying() is false until setPlaying(true) is called.
   */
  private final androidx.compose.runtime.MutableState isPlaying$delegate;

  /**
   * Starts as null, so getCurrentMovie() returns null until a movie is stored.
   */
  private final androidx.compose.runtime.MutableState currentMovie$delegate;

  /**
   * Position and duration start at 0 and are stored boxed as Long by their setters.
   */
  private final androidx.compose.runtime.MutableState currentPosition$delegate;

  private final androidx.compose.runtime.MutableState duration$delegate;

  private final androidx.compose.runtime.MutableState playbackUrl$delegate;

  public final boolean isPlaying() {
    // Unboxes the stored Boolean; a null value here would throw a NullPointerException.
    return ((java.lang.Boolean)(this.isPlaying$delegate.getValue())).booleanValue();
  }

  public final void setPlaying(final boolean playing) {
    this.isPlaying$delegate.setValue(java.lang.Boolean.valueOf(playing));
  }

  public final MovieDetail getCurrentMovie() {
    return (MovieDetail)(this.currentMovie$delegate.getValue());
  }

  public final long getCurrentPosition() {
    // Reads through Number, so any boxed numeric type would be accepted and converted with
    // longValue().
    return ((java.lang.Number)(this.currentPosition$delegate.getValue())).longValue();
  }

  public final void setCurrentPosition(final long position) {
    this.currentPosition$delegate.setValue(java.lang.Long.valueOf(position));
  }

  public final long getDuration() {
    return ((java.lang.Number)(this.duration$delegate.getValue())).longValue();
  }

  public final void setDuration(final long duration) {
    this.duration$delegate.setValue(java.lang.Long.valueOf(duration));
  }

  public final String getPlaybackUrl() {
    return (java.lang.String)(this.playbackUrl$delegate.getValue());
  }

  public MoviePlayerState() {
    // structuralEqualityPolicy compares values with equals, so writing a value equal to the
    // current one is not a change and does not trigger recomposition.
    this.isPlaying$delegate = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(java.lang.Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    this.currentMovie$delegate = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    this.currentPosition$delegate = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(java.lang.Long.valueOf(0L), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    this.duration$delegate = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(java.lang.Long.valueOf(0L), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    this.playbackUrl$delegate = androidx.compose.runtime.SnapshotStateKt.mutableStateOf("", androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
  }
}
