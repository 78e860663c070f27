/*
 * Holds a list diff's results: added and removed items with their indices, moves with old and new
 * positions, and updates pairing old and new items.
 */
package com.talvinex.hegemonlauncher.util

/**
 * Types describing the differences between two lists
 */
object ListDiffUtil {
    data class ListDiff<T>(
        val added: List<IndexedValue<T>>,
        val removed: List<IndexedValue<T>>,
        val moved: List<MovedItem<T>>,
        val updated: List<UpdatedItem<T>>
    )

    data class MovedItem<T>(
        val item: T,
        val oldIndex: Int,
        val newIndex: Int
    )

    data class UpdatedItem<T>(
        val oldItem: T,
        val newItem: T,
        val index: Int
    )

}
