/*
 * Reports a job's execution time to PerformanceManager through reflection by reading its static
 * instance field and invoking recordJobExecutionTime; exceptions from this lookup or call are
 * caught here.
 */
package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.performance.PerformanceManager

/**
 * Record job execution time for performance tracking
 */
private fun recordJobExecutionTimeReflectively(jobId: String, executionTime: Long) {
        try {
            val instanceField = PerformanceManager::class.java.getDeclaredField("instance")
            instanceField.isAccessible = true
            val perfManager = instanceField.get(null)
            // Long::class.javaPrimitiveType is used so the lookup matches a parameter declared as
            // primitive long.
            val method = PerformanceManager::class.java.getMethod("recordJobExecutionTime", String::class.java, Long::class.javaPrimitiveType)
            method.invoke(perfManager, jobId, executionTime)
        } catch (e: Exception) {
            // Ignore - performance tracking should not break functionality
        }
    }
