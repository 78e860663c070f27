/*
 * Converts an animation progress value into a scale factor and passes it to the callback, growing
 * toward 1.05 when focused.
 */
package com.talvinex.hegemonlauncher.jobs.animation

class FocusAnimationLambda(
    private val hasFocus: Boolean,
    private val onScaleChange: (Float) -> Unit
) {
        operator fun invoke(progress: Float) {
            // Progress 0.5 gives 1.025 in either direction, and progress is not clamped.
            val scale = if (hasFocus) {
                // Scale up from 1.0 to 1.05
                1f + (progress * 0.05f)
            } else {
                // Scale down from 1.05 to 1.0
                1.05f - (progress * 0.05f)
            }
            
            onScaleChange(scale)
        }
    }
