package com.talvinex.hegemonlauncher.screensaver.job

/**
 * The outcome of a download. Only Ok carries data. Temporary and Permanent are singletons without
 * equals, so they compare by identity.
 */
sealed interface DownloadResult {
    /** Two Ok results are equal exactly when their byte counts match. */
    data class Ok(val bytes: Long) : DownloadResult

    object Temporary : DownloadResult

    object Permanent : DownloadResult
}
