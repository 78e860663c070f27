package com.talvinex.hegemonlauncher.jobs.animation;

import G6.G2_2;

import u9.a_2;

/**
 * FADE_IN is the default type in AnimationConfigBuilder.
 */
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

  private static final a_2 $ENTRIES = G2_2.a(values());
}
