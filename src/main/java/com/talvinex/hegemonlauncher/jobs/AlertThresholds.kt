package com.talvinex.hegemonlauncher.jobs

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** Alert limits of the job monitor; only the defaults are used. */
data class AlertThresholds(
    val maxQueueSize: Int = 50,
    val minSuccessRate: Float = 0.8f,
    val maxExecutionTime: Duration = 30.seconds,
    val maxMemoryUsage: Long = 512L
)
