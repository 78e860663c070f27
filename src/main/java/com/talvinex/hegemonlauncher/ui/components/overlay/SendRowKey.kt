/*
 * Turns an (index, item) key function into a key lookup by index over items.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

internal class SendRowKey(
    private val key: (Int, Any) -> Any,
    private val items: List<SendRow>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
