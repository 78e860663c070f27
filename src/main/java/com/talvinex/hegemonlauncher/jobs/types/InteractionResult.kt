/*
 * These are the outcomes of a user interaction; Cancelled and Timeout keep their text private and
 * mutable.
 */
package com.talvinex.hegemonlauncher.jobs.types

/**
 * Result of user interaction
 */
sealed class InteractionResult {
    data class Success(val message: String) : InteractionResult()
    data class Error(var message: String) : InteractionResult()
    data class Cancelled(private var reason: String) : InteractionResult()
    data class Timeout(private var message: String) : InteractionResult()
}
