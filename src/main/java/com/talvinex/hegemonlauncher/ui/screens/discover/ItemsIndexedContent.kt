/*
 * Wraps an index-and-item key function so callers pass only the index.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

class ItemsIndexedContent<T>(private val items: List<T>, private val key: (Int, T) -> Any) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
