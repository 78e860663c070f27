package com.talvinex.hegemonlauncher.jobs.animation;

import G6.G2_2;

import u9.a_2;

/**
 * Constant order matters to any code using ordinal() or values().
 */
public enum AnimationState {
  IDLE,
  RUNNING,
  PAUSED,
  COMPLETED,
  CANCELLED;

  private static final a_2 $ENTRIES = G2_2.a(values());
}
