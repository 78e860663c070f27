/*
 * Gives every list index the same content type, "movie_card".
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

class ItemsIndexedContentTypeLambda(
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // Indexing still throws for an index outside items.
        items[index]
        return "movie_card"
    }

}
