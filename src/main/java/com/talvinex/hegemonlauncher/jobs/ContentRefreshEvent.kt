/*
 * Lifecycle events for a content refresh job, as four data classes under one sealed parent, so a
 * `when` over ContentRefreshEvent can be exhaustive. Every variant maps its fragment id to the
 * inherited name and its job id to detail. The row fields, message and reason stay private and
 * appear only through the generated equals, hashCode and toString. Timestamps default to the
 * wall-clock time at construction.
 */
package com.talvinex.hegemonlauncher.jobs

sealed class ContentRefreshEvent: JobEvent() {
    /**
     * Started is the only variant carrying refreshIntervalMs, which is 0 when omitted.
     */
    data class Started(
        private val fragmentId: String,
        private val jobId: String,
        private val rowId: String,
        private val rowTitle: String,
        private val refreshIntervalMs: Long = 0,
        override val timestamp: Long = System.currentTimeMillis()
    ) : ContentRefreshEvent() {
        override val name: String get() = fragmentId
        override val detail: String get() = jobId
    }
    
    data class Triggered(
        private val fragmentId: String,
        private val jobId: String,
        private val rowId: String,
        private val rowTitle: String,
        override val timestamp: Long = System.currentTimeMillis()
    ) : ContentRefreshEvent() {
        override val name: String get() = fragmentId
        override val detail: String get() = jobId
    }
    
    data class Error(
        private val fragmentId: String,
        private val jobId: String,
        private val rowId: String,
        private val rowTitle: String,
        private val errorMessage: String?,
        override val timestamp: Long = System.currentTimeMillis()
    ) : ContentRefreshEvent() {
        override val name: String get() = fragmentId
        override val detail: String get() = jobId
    }
    
    /**
     * reason falls back to "Job Cancelled" when no reason is passed, whereas Error takes a
     * nullable message with no default.
     */
    data class Cancelled(
        private val fragmentId: String,
        private val jobId: String,
        private val rowId: String,
        private val rowTitle: String,
        private val reason: String = "Job Cancelled",
        override val timestamp: Long = System.currentTimeMillis()
    ) : ContentRefreshEvent() {
        override val name: String get() = fragmentId
        override val detail: String get() = jobId
    }
}
