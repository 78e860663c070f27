/*
 * Turns a list index into a key by passing the index and its item to key.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

private class CountryKeyLambda(private val items: List<String>, private val key: (Int, Any) -> Any) :
    (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
