package com.talvinex.hegemonlauncher.jobs

/**
 * Events of screen-transition and focus animation jobs. Every subtype reports the fragment as
 * name and the job id as detail.
 */
sealed class AnimationEvent : JobEvent() {
    abstract val fragment: String
    abstract val jobId: String
    abstract val animationType: String

    override val name: String get() = fragment
    override val detail: String get() = jobId

    data class Started(
        val duration: Long,
        override val fragment: String,
        override val jobId: String,
        override val animationType: String,
        override val timestamp: Long = System.currentTimeMillis(),
    ) : AnimationEvent()

    data class Completed(
        val duration: Long,
        override val fragment: String,
        override val jobId: String,
        override val animationType: String,
        override val timestamp: Long = System.currentTimeMillis(),
    ) : AnimationEvent()

    data class Cancelled(
        override val fragment: String,
        override val jobId: String,
        override val animationType: String,
        override val timestamp: Long = System.currentTimeMillis(),
    ) : AnimationEvent()
}
