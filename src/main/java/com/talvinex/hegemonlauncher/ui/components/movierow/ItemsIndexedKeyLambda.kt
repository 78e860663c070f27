package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.billing.ActionFunction

class ItemsIndexedKeyLambda(
    private val key: ActionFunction,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * The key depends on both index and item. The index must lie within items.
     */
    override fun invoke(index: Int): Any? {
        return key.invoke(index, items[index])
    }

}
