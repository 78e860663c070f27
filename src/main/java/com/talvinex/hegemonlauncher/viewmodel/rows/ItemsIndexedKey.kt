/*
 * Turns an (index, row) key function into an index-only one by fetching items[index].
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

internal class ItemsIndexedKey(
    private val key: (Int, com.talvinex.hegemonlauncher.model.ContentRow) -> Any,
    private val items: List<com.talvinex.hegemonlauncher.model.ContentRow>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
