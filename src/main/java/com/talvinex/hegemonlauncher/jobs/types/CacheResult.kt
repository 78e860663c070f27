/*
 * Lists the four outcomes a cache operation can report; CacheManagementJob.execute throws on Error
 * and passes the other three to handleResult.
 */
package com.talvinex.hegemonlauncher.jobs.types

/**
 * Cache operation result
 */
sealed class CacheResult {
    data class Success(val message: String) : CacheResult()
    data class Error(val message: String) : CacheResult()
    data class PartialSuccess(val successCount: Int, val totalCount: Int, val message: String) : CacheResult()
    data class NoAction(val reason: String = "Cache size within target") : CacheResult()
}
