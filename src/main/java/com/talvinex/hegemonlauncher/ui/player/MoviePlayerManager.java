package com.talvinex.hegemonlauncher.ui.player;

/**
 * Singleton state manager for the movie player.
 * Provides state that persists across recompositions.
 */
@SuppressWarnings("all")
public final class MoviePlayerManager {
  public static final int $stable = 0;

  /**
   * There is one MoviePlayerState for the whole process. It is created in the static initializer,
   * and getState always returns that same object.
   */
  public static final MoviePlayerManager INSTANCE = new MoviePlayerManager();

  private static final MoviePlayerState instance;

  private MoviePlayerManager() {
  }

  public static MoviePlayerState getState() {
    return instance;
  }

  static {
    instance = new MoviePlayerState();
  }
}
