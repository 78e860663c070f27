package com.talvinex.hegemonlauncher.jobs.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import u.A_2;
import u.T_2;
import u.y_2;

/** Builder for AnimationConfig */
public final class AnimationConfigBuilder {
  /**
   * Defaults fade in from 0 to 1 after no delay, with one repeat that restarts.
   */
  private AnimationType type = AnimationType.FADE_IN;
  private long duration = 300L;
  private y_2 easing = A_2.a;
  private int repeatCount = 1;
  private T_2 repeatMode = T_2.Restart;
  private float startValue;
  private float endValue = 1.0f;
  private long delay;
  private boolean autoReverse;
  /**
   * LinkedHashMap keeps custom properties in the order they were put.
   */
  private Map<String, Object> customProperties = new LinkedHashMap<>();
}
