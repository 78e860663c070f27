package com.talvinex.hegemonlauncher.ui.screens.player

import com.talvinex.hegemonlauncher.data.addon.StreamItem
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/** Key provider for an indexed lazy list: maps an index to the key of its item. */
class ItemKeyLambda(val items: List<StreamItem>, val key: Function2<Int, StreamItem, Any>) : Function1<Int, Any> {
    /**
     * The key gets both the index and the item. An out-of-range index throws from the list lookup
     * before the key is called.
     */
    override fun invoke(p1: Int): Any = key(p1, items[p1])
}
