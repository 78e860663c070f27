/*
 * One function object doing two jobs by kind: 0 forwards a JobEvent to the target service's
 * handleJobEvent and returns Unit, while any other kind returns the given load result with loading
 * cleared and the target error's message set.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.jobs.ContentLoadEvent
import com.talvinex.hegemonlauncher.jobs.JobEvent

/**
 * Handles job events for a [ContentRowService] or applies a load error, selected by [kind].
 */
class JobEventHandler(val kind: Int, val target: Any?) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val event = value as JobEvent
                val service = target as ContentRowService
                service.handleJobEvent(event)
                Unit
            }
            else -> (value as ContentRowService.ContentLoadResult).copy(
                isLoading = false,
                error = (target as ContentLoadEvent.Error).message
            )
        }
    }
}
