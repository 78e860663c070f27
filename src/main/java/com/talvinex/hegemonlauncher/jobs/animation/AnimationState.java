/*
 * States an animation can be in: idle, running, paused, completed or cancelled; $ENTRIES holds
 * them in declaration order.
 */
package com.talvinex.hegemonlauncher.jobs.animation;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum AnimationState {
  IDLE,
  RUNNING,
  PAUSED,
  COMPLETED,
  CANCELLED;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
