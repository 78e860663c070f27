/*
 * Value object counting active transitions, in total and split into slide-in, slide-out and fade.
 * Equality, hashing and the text form all cover the four counts.
 */
package com.talvinex.hegemonlauncher.jobs.animation;



public final class TransitionStats {
  private int totalActiveTransitions;
  private int slideInTransitions;
  private int slideOutTransitions;
  private int fadeTransitions;

  @Override
  public final int hashCode() {
    // Folds the counts in field order with multiplier 31; e.g. only fadeTransitions=1 gives 1,
    // while only totalActiveTransitions=1 gives 31^3 = 29791.
    int result = Integer.hashCode(totalActiveTransitions) * 31;
    result = (result + Integer.hashCode(slideInTransitions)) * 31;
    result = (result + Integer.hashCode(slideOutTransitions)) * 31;
    return Integer.hashCode(fadeTransitions) + result;
  }

  @Override
  public final String toString() {
    return new StringBuilder("TransitionStats(totalActiveTransitions=").append(totalActiveTransitions)
        .append(", slideInTransitions=").append(slideInTransitions).append(", slideOutTransitions=")
        .append(slideOutTransitions).append(", fadeTransitions=").append(fadeTransitions).append(')').toString();
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // instanceof also rejects null, so equals(null) is false.
    if (!(other instanceof TransitionStats)) {
      return false;
    }
    TransitionStats stats = (TransitionStats) other;
    // Counts are compared in field order, returning false at the first difference.
    if (totalActiveTransitions != stats.totalActiveTransitions) {
      return false;
    }
    if (slideInTransitions != stats.slideInTransitions) {
      return false;
    }
    if (slideOutTransitions != stats.slideOutTransitions) {
      return false;
    }
    return fadeTransitions == stats.fadeTransitions;
  }
}
