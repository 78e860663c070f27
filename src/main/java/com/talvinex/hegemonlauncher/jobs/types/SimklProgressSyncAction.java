/*
 * Binds a job and a selector into a no-argument function whose invoke returns one of four job
 * values through the job class's static accessors.
 */
package com.talvinex.hegemonlauncher.jobs.types;

import B9.a_2;

// Function that returns one of the job's values, chosen by selector
public final class SimklProgressSyncAction implements a_2 {
  public final int selector;
  public final SimklProgressSyncJob job;

  public SimklProgressSyncAction(SimklProgressSyncJob job, int selector) {
    this.selector = selector;
    this.job = job;
  }

  @Override
  public final Object invoke() {
    // Selectors 0, 1 and 2 pick the first three values, and any other number, negative ones too,
    // falls through to the fourth.
    switch (selector) {
      case 0:
        return SimklProgressSyncJob.firstValue(job);
      case 1:
        return SimklProgressSyncJob.secondValue(job);
      case 2:
        return SimklProgressSyncJob.thirdValue(job);
      default:
        return SimklProgressSyncJob.fourthValue(job);
    }
  }
}
