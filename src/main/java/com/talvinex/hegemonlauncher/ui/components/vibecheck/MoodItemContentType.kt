/*
 * Gives no content type for any index, though items[index] still throws for an out-of-range index.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

/**
 * LazyRow 条目的 contentType，始终为 null
 */
class MoodItemContentType(
    private val items: List<MoodData>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = items[index].let { null }
}
