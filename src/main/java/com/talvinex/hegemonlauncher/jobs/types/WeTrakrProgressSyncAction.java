/*
 * Binds a job and a selector into a no-argument function whose invoke returns one of two job
 * values through static accessors.
 */
package com.talvinex.hegemonlauncher.jobs.types;

import B9.a_2;

// Function that returns one of the job's values, chosen by selector
public final class WeTrakrProgressSyncAction implements a_2 {
  public final int selector;
  public final WeTrakrProgressSyncJob job;

  public WeTrakrProgressSyncAction(WeTrakrProgressSyncJob job, int selector) {
    this.selector = selector;
    this.job = job;
  }

  @Override
  public final Object invoke() {
    // Only selector 0 picks the first value; every other number, negative ones too, returns the
    // second.
    switch (selector) {
      case 0:
        return WeTrakrProgressSyncJob.firstValue(job);
      default:
        return WeTrakrProgressSyncJob.secondValue(job);
    }
  }
}
