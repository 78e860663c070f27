/*
 * Callbacks that report an animation's lifecycle by animation id: its start, its progress, and its
 * end by completion, failure or cancellation.
 */
package com.talvinex.hegemonlauncher.jobs.animation;

public interface AnimationProgressListener {
  void onAnimationStarted(String animationId, String type);

  void onAnimationProgress(String animationId, float progress);

  void onAnimationCompleted(String animationId, AnimationResult result);

  void onAnimationFailed(String animationId, String error);

  void onAnimationCancelled(String animationId);
}
