/*
 * Reads items[index], then returns null for every index.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

class RuntimeDropdownItemType(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
