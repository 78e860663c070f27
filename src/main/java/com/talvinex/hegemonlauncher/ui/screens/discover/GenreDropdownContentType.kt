/*
 * Gives the genre grid a content type for each index: it reads items[index], then returns null.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

@Suppress("UNCHECKED_CAST")
internal class GenreDropdownContentType(
    private val items: List<String>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = items[index].let { null }
}
