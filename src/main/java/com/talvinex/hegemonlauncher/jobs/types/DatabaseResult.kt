/*
 * Represents a database query outcome: Success carries typed data, Error carries a message and an
 * optional code, and Empty and Timeout carry nothing.
 */
package com.talvinex.hegemonlauncher.jobs.types

sealed class DatabaseResult<T> {
    data class Success<T>(val data: T) : DatabaseResult<T>()
    
    data class Error(
        val message: String,
        val code: Int? = null
    ) : DatabaseResult<Nothing>()
    
    object Empty : DatabaseResult<Nothing>()
    
    object Timeout : DatabaseResult<Nothing>()
}
