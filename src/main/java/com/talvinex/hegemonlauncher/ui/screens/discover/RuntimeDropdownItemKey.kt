/*
 * Turns an index into a key by passing it, with items[index], to key.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

class RuntimeDropdownItemKey(
    private val items: List<Any?>,
    private val key: (Int, Any?) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
