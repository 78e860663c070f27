/*
 * Kinds of animation, from single effects such as fade, scale, translate, rotate or elevation to
 * combined and custom ones.
 */
package com.talvinex.hegemonlauncher.jobs.animation;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum AnimationType {
  FADE_IN,
  FADE_OUT,
  SCALE,
  TRANSLATE,
  ROTATE,
  ELEVATION,
  COLOR_TRANSITION,
  COMBINED,
  CUSTOM;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
