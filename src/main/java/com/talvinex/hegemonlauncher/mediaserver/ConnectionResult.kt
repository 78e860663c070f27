package com.talvinex.hegemonlauncher.mediaserver

/** Result of a connection check. */
sealed interface ConnectionResult {
    data class Ok(val info: ServerInfo) : ConnectionResult

    /**
     * detail is optional and may be null, while reason is always set.
     */
    data class Failed(val reason: FailReason, val detail: String?) : ConnectionResult
}
