/*
 * Wraps an (index, item) key function as an index-only one by reading items[index].
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

@Suppress("UNCHECKED_CAST")
internal class GenreDropdownItemKey(
    private val items: List<String>,
    private val key: ((index: Int, item: String) -> Any),
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
