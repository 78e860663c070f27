/*
 * Turns an index into a key by passing the index and items[index] to the supplied key function.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

/**
 * LazyRow 条目的 key
 */
class MoodItemKey(
    private val items: List<MoodData>,
    private val key: (Int, MoodData) -> Any,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
