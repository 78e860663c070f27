package com.talvinex.hegemonlauncher.ui.screens.player

import kotlin.jvm.functions.Function1

/** Content type provider for an indexed lazy list; every item has a null content type. */
class ItemContentLambda<T>(val items: List<T>) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        // The result is discarded, but indexing still throws for an out-of-range index instead of
        // quietly returning null.
        items[p1]
        return null
    }
}
