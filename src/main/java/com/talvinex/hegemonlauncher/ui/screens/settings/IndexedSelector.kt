/*
 * Yields a list item's key: the AppItem's pkg for kind 0, otherwise its index.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

internal class IndexedSelector(
    @JvmField val kind: Int,
) : (Int, Any?) -> Any {
    override fun invoke(index: Int, item: Any?): Any = when (kind) {
        0 -> (item as AppItem).pkg
        else -> index
    }
}
