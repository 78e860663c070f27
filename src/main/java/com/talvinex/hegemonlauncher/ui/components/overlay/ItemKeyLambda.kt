/*
 * Turns a key function of index and row into a key lookup by index over items.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

private class ItemKeyLambda(
    private val items: List<CmdRow>,
    private val key: (Int, CmdRow) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
