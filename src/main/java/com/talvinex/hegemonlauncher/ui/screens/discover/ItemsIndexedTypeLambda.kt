/*
 * Gives every index a null content type after looking up that index in items.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

internal class ItemsIndexedTypeLambda(
    private val items: List<SecondaryCriterion>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
