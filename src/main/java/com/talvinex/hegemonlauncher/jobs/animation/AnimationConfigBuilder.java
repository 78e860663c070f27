/*
 * Holds the default settings for an animation configuration: a fade-in from 0 to 1 with
 * fast-out-slow-in easing, one restarting repeat, no delay and no auto-reverse.
 */
package com.talvinex.hegemonlauncher.jobs.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.RepeatMode;

/** Builder for AnimationConfig */
public final class AnimationConfigBuilder {
  private AnimationType type = AnimationType.FADE_IN;
  private long duration = 300L;
  private Easing easing = EasingKt.getFastOutSlowInEasing();
  private int repeatCount = 1;
  private RepeatMode repeatMode = RepeatMode.Restart;
  private float startValue;
  private float endValue = 1.0f;
  private long delay;
  private boolean autoReverse;
  /**
   * LinkedHashMap keeps custom properties in the order they were put.
   */
  private Map<String, Object> customProperties = new LinkedHashMap<>();
}
