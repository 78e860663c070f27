/*
 * Gives every command row a null content type; an out-of-range index throws.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

private class ItemContentTypeLambda(private val items: List<CmdRow>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].let { null }
}
