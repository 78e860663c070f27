/*
 * Holds one shared instance, and the private constructor blocks creating others.
 */
package com.talvinex.hegemonlauncher.jobs.animation;

public final class AnimationFactory {
  public static final AnimationFactory INSTANCE = new AnimationFactory();

  private AnimationFactory() {}
}
