/*
 * Builds each lazy-list key by passing the index and its row to block. items[index] throws for
 * indices outside the list.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.recommendation.DispatchingFunction2

private class CitadelRowKeyLambda(
    private val block: DispatchingFunction2,
    private val items: List<CitadelRow>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = block(index, items[index])
}
