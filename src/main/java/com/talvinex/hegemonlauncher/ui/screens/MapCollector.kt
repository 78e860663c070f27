/*
 * Maps a focus id to the LazyColumn index of the item that holds it, or to -1 when nothing
 * matches.
 */
package com.talvinex.hegemonlauncher.ui.screens

import kotlinx.coroutines.flow.FlowCollector

internal class MapCollector(
    private val downstream: FlowCollector<Int>,
    private val personId: Int,
    private val rowOrder: List<String>
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val mergedIndex = when {
            value == "back_button" -> 0
            value == "person_profile_image" -> 1
            // Example with rowOrder [cast, knownfor, crew] and personId 7: "movie_row_7_2_item_3"
            // yields "2", and rowOrder[2] is crew. Crew sits at position 1 among the non-knownfor
            // rows, which gives index 3. A non-numeric or out-of-range row number yields -1.
            value.startsWith("movie_row_${personId}_")
                -> value.substringAfter("movie_row_${personId}_").substringBefore("_item_")
                .toIntOrNull()?.let { rowOrder.getOrNull(it) }?.let { rowId ->
                    if (rowId == "knownfor") 1 else rowOrder.filter { it != "knownfor" }.indexOf(rowId) + 2
                } ?: -1
            else -> -1
        }
        downstream.emit(mergedIndex)
    }
}
