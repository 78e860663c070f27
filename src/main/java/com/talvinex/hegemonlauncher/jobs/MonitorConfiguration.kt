package com.talvinex.hegemonlauncher.jobs

import kotlin.time.Duration

/**
 * Represents the current monitor configuration
 */
data class MonitorConfiguration(
    var performanceSnapshotInterval: Duration,
    var maxHistorySize: Int,
    var alertThresholds: AlertThresholds
)
