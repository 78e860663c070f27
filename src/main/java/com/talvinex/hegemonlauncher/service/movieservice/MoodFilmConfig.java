/*
 * Immutable pair of a movie id and a backdrop index; toString, hashCode and equals all use both
 * fields.
 */
package com.talvinex.hegemonlauncher.service.movieservice;

public final class MoodFilmConfig {

  private final int movieId;
  private final int backdropIndex;
  public static final int $stable = 0;

  /**
   * Stores both values as given, with no range check, so a negative or out-of-range index is kept.
   */
  public MoodFilmConfig(int movieId, int backdropIndex) {
    this.movieId = movieId;
    this.backdropIndex = backdropIndex;
  }

  public final int getBackdropIndex() {
    return this.backdropIndex;
  }

  public final int getMovieId() {
    return this.movieId;
  }

  @Override
  public final String toString() {
    return "MoodFilmConfig(movieId=" + this.movieId + ", backdropIndex=" + this.backdropIndex + ")";
  }

  @Override
  public final int hashCode() {
    // Integer.hashCode returns the value itself, so the result is movieId * 31 + backdropIndex;
    // movieId 550 with index 2 gives 17052, and large ids simply wrap around in int arithmetic.
    int movieIdHash = Integer.hashCode(this.movieId);
    return movieIdHash * 31 + Integer.hashCode(this.backdropIndex);
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof MoodFilmConfig)) {
      return false;
    } else {
      MoodFilmConfig config = (MoodFilmConfig)other;
      if (this.movieId != config.movieId) {
        return false;
      } else if (this.backdropIndex != config.backdropIndex) {
        return false;
      } else {
        return true;
      }
    }
  }
}
