package com.talvinex.hegemonlauncher.jobs.animation

import android.view.View
import android.view.animation.Animation

/** An animation a [UniversalAnimationJob] can run, with the config that times it. */
sealed class AnimationWrapper {
    abstract val config: AnimationConfig
    abstract val id: String
    abstract val name: String

    /** A Compose-driven value; [finishedListener] gets [targetValue] when the run ends. */
    class ComposeAnimation(
        override val config: AnimationConfig,
        override val id: String,
        override val name: String,
        val targetValue: Float = config.endValue,
        val finishedListener: ((Float) -> Unit)? = null,
    ) : AnimationWrapper()

    /** A classic view animation started on [view]. */
    class ViewAnimation(
        override val config: AnimationConfig,
        override val id: String,
        override val name: String,
        val view: View?,
        val animation: Animation,
    ) : AnimationWrapper()

    /** Calls [animationBlock] with the progress (0..1) at every step. */
    class CustomAnimation(
        override val config: AnimationConfig,
        override val id: String,
        override val name: String,
        val animationBlock: suspend (Float) -> Unit,
        val onCancel: (suspend () -> Unit)? = null,
        val onComplete: (suspend () -> Unit)? = null,
    ) : AnimationWrapper()

    /** Several animations, one after another or side by side. */
    class CombinedAnimation(
        override val config: AnimationConfig,
        override val id: String,
        override val name: String,
        val animations: List<AnimationWrapper>,
        val sequential: Boolean = true,
    ) : AnimationWrapper()
}
