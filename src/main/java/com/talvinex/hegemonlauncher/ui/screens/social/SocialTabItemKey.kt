/*
 * Adapts a per-item key function into an index-only key lookup over items.
 */
package com.talvinex.hegemonlauncher.ui.screens.social

class SocialTabItemKey<T>(
    private val key: (Int, T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
