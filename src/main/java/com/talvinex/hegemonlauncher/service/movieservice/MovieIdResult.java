/*
 * Holds one integer id used by equality, hash and toString; the constructor leaves id at 0 and
 * there is no getter.
 */
package com.talvinex.hegemonlauncher.service.movieservice;

public final class MovieIdResult {
  private int id;
  public static final int $stable = 0;

  public MovieIdResult() {
  }

  @Override
  public final String toString() {
    return "MovieIdResult(id=" + this.id + ")";
  }

  @Override
  public final int hashCode() {
    return Integer.hashCode(this.id);
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof MovieIdResult)) {
      // The instanceof test means an IdResult carrying the same id is still not equal.
      return false;
    } else {
      MovieIdResult result = (MovieIdResult)other;
      if (this.id != result.id) {
        return false;
      } else {
        return true;
      }
    }
  }
}
