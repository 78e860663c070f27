package com.talvinex.hegemonlauncher.jobs.animation;

import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class MovieDetailJobManager {
  private static final String TAG = "MovieDetailJobManager";
  /**
   * The only instance; the private constructor blocks any other.
   */
  public static final MovieDetailJobManager INSTANCE = new MovieDetailJobManager();

  private MovieDetailJobManager() {}

  /** The movie detail job types carry the fragment id "movie_detail" themselves; nothing to set up. */
  public static void registerMovieDetailJobs() {
    AppLogger.d(TAG, "Movie detail jobs registered under fragment id movie_detail");
  }

  /** Cancels every job under the fragment id "movie_detail". */
  public static void cleanup() {
    UnifiedJobManager.Companion.getInstance().cancelJobsForFragment("movie_detail");
  }
}
