package com.talvinex.hegemonlauncher.jobs.animation;

public final class MovieDetailJobManager {
  private static final String TAG = "MovieDetailJobManager";
  /**
   * The only instance; the private constructor blocks any other.
   */
  public static final MovieDetailJobManager INSTANCE = new MovieDetailJobManager();

  private MovieDetailJobManager() {}
}
