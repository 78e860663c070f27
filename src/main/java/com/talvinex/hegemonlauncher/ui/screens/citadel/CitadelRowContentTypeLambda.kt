/*
 * Returns the same content type for every index, so any row slot can reuse another's composition.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

private class CitadelRowContentTypeLambda(
    private val items: List<CitadelRow>,
) : (Int) -> Any {
    override fun invoke(index: Int): String {
        val row = items[index]
        return "citadel_row"
    }
}
