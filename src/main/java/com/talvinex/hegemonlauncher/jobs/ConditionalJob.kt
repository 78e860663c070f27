package com.talvinex.hegemonlauncher.jobs

import kotlin.time.Duration

/**
 * A job enqueued once [condition] holds, checked every [checkInterval]. Monitoring stops when
 * [timeout] has passed or [isActive] is false.
 */
data class ConditionalJob(
    val id: String,
    val job: Job,
    val condition: suspend () -> Boolean,
    val checkInterval: Duration,
    val timeout: Duration? = null,
    val isActive: Boolean = true,
)
