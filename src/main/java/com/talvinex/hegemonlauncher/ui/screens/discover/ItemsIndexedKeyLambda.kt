/*
 * Turns a two-argument key function into a per-index key lookup over items.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

internal class ItemsIndexedKeyLambda(
    private val items: List<SecondaryCriterion>,
    private val key: (Int, SecondaryCriterion) -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
