/*
 * Builds each avatar cell's list key from its index and string via key.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

internal class AvatarGridItemKey(
    private val items: List<String>,
    private val key: IndexedSelector,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
