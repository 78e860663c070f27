/*
 * Carries the life cycle of one row load as four immutable events: Started, then one of Success,
 * Error or Cancelled. Each repeats the fragment, job id, row id and row title, so a listener can
 * match an event to its row without other state.
 */
package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.model.Movie

/**
 * Events of content-row load jobs. Every subtype reports the fragment as name and the job id as
 * detail; [rowId] names the home row the job fills.
 */
sealed class ContentLoadEvent : JobEvent() {
    abstract val fragment: String
    abstract val jobId: String
    abstract val rowId: String
    abstract val rowTitle: String

    override val name: String get() = fragment
    override val detail: String get() = jobId

    /**
     * timestamp defaults to the wall-clock time at construction, as in every subtype.
     */
    data class Started(
        override val fragment: String,
        override val jobId: String,
        override val rowId: String,
        override val rowTitle: String,
        override val timestamp: Long = System.currentTimeMillis(),
    ) : ContentLoadEvent()

    /**
     * Success holds the row's movies and whether they came from cache, and the load time; these
     * default to false and 0 when not given.
     */
    data class Success(
        override val fragment: String,
        override val jobId: String,
        override val rowId: String,
        override val rowTitle: String,
        val loadedContent: List<Movie>,
        val isFromCache: Boolean = false,
        val loadDuration: Long = 0L,
        override val timestamp: Long = System.currentTimeMillis(),
    ) : ContentLoadEvent() {
        /**
         * Same list as loadedContent.
         */
        val movies: List<Movie> get() = loadedContent
    }

    data class Error(
        override val fragment: String,
        override val jobId: String,
        override val rowId: String,
        override val rowTitle: String,
        val errorMessage: String?,
        override val timestamp: Long = System.currentTimeMillis(),
    ) : ContentLoadEvent() {
        /**
         * Both error and message return errorMessage, which may be null.
         */
        val error: String? get() = errorMessage
        val message: String? get() = errorMessage
    }

    /**
     * reason defaults to "Job Cancelled" when none is passed.
     */
    data class Cancelled(
        override val fragment: String,
        override val jobId: String,
        override val rowId: String,
        override val rowTitle: String,
        val reason: String = "Job Cancelled",
        override val timestamp: Long = System.currentTimeMillis(),
    ) : ContentLoadEvent()
}
