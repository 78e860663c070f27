package com.talvinex.hegemonlauncher.jobs

/**
 * Represents a monitor alert
 */
data class MonitorAlert(
    val id: String,
    val type: AlertType,
    val severity: AlertSeverity,
    val message: String,
    val timestamp: Long,
    val value: Double,
    val threshold: Double,
    val details: List<String> = emptyList()
)
