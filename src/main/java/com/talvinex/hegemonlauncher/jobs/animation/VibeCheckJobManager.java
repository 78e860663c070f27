/*
 * Holds one shared instance whose cancel call stops every job that the shared job manager keeps
 * under the fragment id "vibecheck".
 */
package com.talvinex.hegemonlauncher.jobs.animation;

import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager;

/**
 * Manages jobs for the VibeCheck fragment */
public final class VibeCheckJobManager {
  private static final String TAG = "VibeCheckJobManager";
  public static final VibeCheckJobManager INSTANCE = new VibeCheckJobManager();

  private VibeCheckJobManager() {}

  public static void cancelVibeCheckJobs() {
    UnifiedJobManager.Companion.getInstance().cancelJobsForFragment("vibecheck");
  }
}
