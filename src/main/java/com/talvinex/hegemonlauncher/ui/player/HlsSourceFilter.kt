package com.talvinex.hegemonlauncher.ui.player

internal object HlsSourceFilter : (Any?) -> Boolean {
    /**
     * Only instances of InvalidResponseCodeException match; null never does.
     */
    override fun invoke(it: Any?): Boolean = it is androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
}
