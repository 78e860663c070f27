/*
 * Reports each index's row displayType as its lazy-list content type.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

internal class ItemsIndexedContentType(
    private val items: List<com.talvinex.hegemonlauncher.model.ContentRow>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].displayType
}
