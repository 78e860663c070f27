/*
 * Builds a list key by passing the index and items[index] to key.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

class ItemsIndexedKeyLambda<T>(
    private val items: List<T>,
    private val key: (Int, T) -> Any
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }

}
