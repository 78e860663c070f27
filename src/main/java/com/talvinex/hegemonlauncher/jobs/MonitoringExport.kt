package com.talvinex.hegemonlauncher.jobs

/**
 * Complete monitoring data export
 */
data class MonitoringExport(
    var timestamp: Long,
    var performanceHistory: List<PerformanceSnapshot>,
    var jobMetrics: Map<String, JobMetrics>,
    var alertHistory: List<MonitorAlert>,
    var configuration: MonitorConfiguration
)
