/*
 * Holds a network outcome as either a value or a failure reason with optional detail text.
 */
package com.talvinex.hegemonlauncher.mediaserver.common

import com.talvinex.hegemonlauncher.mediaserver.FailReason

/** A classified network outcome. */
sealed interface Net<out T> {
    data class Ok<T>(val value: T) : Net<T>
    data class Err(val reason: FailReason, val detail: String? = null) : Net<Nothing>
}
