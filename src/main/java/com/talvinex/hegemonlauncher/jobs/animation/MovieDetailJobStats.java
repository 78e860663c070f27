/*
 * Value object that counts active movie detail jobs, in total and by kind: main detail, similar
 * content, seasons and episodes. Equality, hashing and the text form all cover the five counts.
 */
package com.talvinex.hegemonlauncher.jobs.animation;



public final class MovieDetailJobStats {
  private int totalActiveJobs;
  private int mainDetailJobs;
  private int similarContentJobs;
  private int seasonsJobs;
  private int episodesJobs;

  @Override
  public final int hashCode() {
    // Folds the counts in field order with multiplier 31, wrapping silently on overflow; e.g. all
    // zeros give 0, only episodesJobs=1 gives 1, and only totalActiveJobs=1 gives 31^4 = 923521.
    int result = Integer.hashCode(totalActiveJobs) * 31;
    result = (result + Integer.hashCode(mainDetailJobs)) * 31;
    result = (result + Integer.hashCode(similarContentJobs)) * 31;
    result = (result + Integer.hashCode(seasonsJobs)) * 31;
    return Integer.hashCode(episodesJobs) + result;
  }

  @Override
  public final String toString() {
    return new StringBuilder("MovieDetailJobStats(totalActiveJobs=").append(totalActiveJobs)
        .append(", mainDetailJobs=").append(mainDetailJobs).append(", similarContentJobs=")
        .append(similarContentJobs).append(", seasonsJobs=").append(seasonsJobs).append(", episodesJobs=")
        .append(episodesJobs).append(')').toString();
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // instanceof also rejects null, so equals(null) is false.
    if (!(other instanceof MovieDetailJobStats)) {
      return false;
    }
    MovieDetailJobStats stats = (MovieDetailJobStats) other;
    // Compares the counts in field order and returns false at the first mismatch.
    if (totalActiveJobs != stats.totalActiveJobs) {
      return false;
    }
    if (mainDetailJobs != stats.mainDetailJobs) {
      return false;
    }
    if (similarContentJobs != stats.similarContentJobs) {
      return false;
    }
    if (seasonsJobs != stats.seasonsJobs) {
      return false;
    }
    return episodesJobs == stats.episodesJobs;
  }
}
