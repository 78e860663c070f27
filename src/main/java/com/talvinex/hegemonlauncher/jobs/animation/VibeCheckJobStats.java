/*
 * Value object counting active VibeCheck jobs, in total and split into mood loads, movie loads and
 * background work, with equality, hashing and text over all four.
 */
package com.talvinex.hegemonlauncher.jobs.animation;



public final class VibeCheckJobStats {
  private int totalActiveJobs;
  private int moodLoadJobs;
  private int movieLoadJobs;
  private int backgroundJobs;

  @Override
  public final int hashCode() {
    // Folds the counts with multiplier 31; e.g. only backgroundJobs=1 gives 1, and only
    // totalActiveJobs=1 gives 29791.
    int result = Integer.hashCode(totalActiveJobs) * 31;
    result = (result + Integer.hashCode(moodLoadJobs)) * 31;
    result = (result + Integer.hashCode(movieLoadJobs)) * 31;
    return Integer.hashCode(backgroundJobs) + result;
  }

  @Override
  public final String toString() {
    return new StringBuilder("VibeCheckJobStats(totalActiveJobs=").append(totalActiveJobs)
        .append(", moodLoadJobs=").append(moodLoadJobs).append(", movieLoadJobs=").append(movieLoadJobs)
        .append(", backgroundJobs=").append(backgroundJobs).append(')').toString();
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // instanceof also rejects null, so equals(null) is false.
    if (!(other instanceof VibeCheckJobStats)) {
      return false;
    }
    VibeCheckJobStats stats = (VibeCheckJobStats) other;
    // Compares the counts in field order and returns false at the first mismatch.
    if (totalActiveJobs != stats.totalActiveJobs) {
      return false;
    }
    if (moodLoadJobs != stats.moodLoadJobs) {
      return false;
    }
    if (movieLoadJobs != stats.movieLoadJobs) {
      return false;
    }
    return backgroundJobs == stats.backgroundJobs;
  }
}
