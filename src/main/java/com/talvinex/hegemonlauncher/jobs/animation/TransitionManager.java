/*
 * Cancels the screen transition jobs that the shared job manager lists as active for one fragment,
 * and leaves that fragment's other jobs running.
 */
package com.talvinex.hegemonlauncher.jobs.animation;

import com.talvinex.hegemonlauncher.jobs.Job;
import com.talvinex.hegemonlauncher.jobs.JobType;
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages transition jobs for fragment navigation */
public final class TransitionManager {
  private static final String TAG = "TransitionManager";
  public static final TransitionManager INSTANCE = new TransitionManager();

  private TransitionManager() {}

  public static void cancelTransitionJobs(String fragmentId) {
    List<Job> activeJobs = UnifiedJobManager.Companion.getInstance().getActiveJobsByFragment(fragmentId);
    // Matches are gathered first and cancelled in a second pass, so no job is cancelled while the
    // active list is still being walked; an empty list cancels nothing.
    List<Job> jobsToCancel = new ArrayList<>();
    for (Job job : activeJobs) {
      if (job.getType() == JobType.SCREEN_TRANSITION) {
        jobsToCancel.add(job);
      }
    }
    for (Job job : jobsToCancel) {
      UnifiedJobManager.Companion.getInstance().cancelJob(job.getId());
    }
  }
}
