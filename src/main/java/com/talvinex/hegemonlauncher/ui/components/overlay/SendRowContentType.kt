/*
 * Gives every row index a null content type, but an index outside items still throws.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

internal class SendRowContentType(
    private val items: List<SendRow>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].let { null }
}
