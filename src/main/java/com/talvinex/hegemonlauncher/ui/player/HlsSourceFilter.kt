package com.talvinex.hegemonlauncher.ui.player

internal object HlsSourceFilter : (Any?) -> Boolean {
    /**
     * Only instances of x2.r_2 match; null never does.
     */
    override fun invoke(it: Any?): Boolean = it is x2.r_2
}
