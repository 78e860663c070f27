/*
 * Gives every country list index a null content type.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

private class CountryContentTypeLambda(private val items: List<String>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing first makes an out-of-range index throw.
        items[index]
        return null
    }
}
