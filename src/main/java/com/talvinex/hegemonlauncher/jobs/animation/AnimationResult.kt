/*
 * Each of the three outcomes carries the animation id and the elapsed time. Success adds the final
 * value, Error a message and Cancelled a reason.
 */
package com.talvinex.hegemonlauncher.jobs.animation

/** How an animation run ended; [duration] is in milliseconds. */
sealed class AnimationResult {
    abstract val animationId: String
    abstract val duration: Long

    data class Success(override val animationId: String, override val duration: Long, val finalValue: Float) : AnimationResult()
    data class Error(override val animationId: String, override val duration: Long, val errorMessage: String) : AnimationResult()
    data class Cancelled(override val animationId: String, override val duration: Long, val reason: String) : AnimationResult()
}
