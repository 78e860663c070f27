package com.talvinex.hegemonlauncher.ui.player

/**
 * `filterIsInstance` predicate of the retryable I/O error check: only
 * [HttpDataSource.InvalidResponseCodeException] instances match.
 */
internal object RetryableIoErrorFilter : (Any?) -> Boolean {
    /**
     * Null and every other type give false, because the is-check fails on null.
     */
    override fun invoke(p1: Any?): Boolean =
        p1 is androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
}
