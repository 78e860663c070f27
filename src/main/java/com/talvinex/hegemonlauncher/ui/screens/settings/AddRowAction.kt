/*
 * Prepares a draft content row for the add-row control. It records the focus id, builds a
 * TMDB-backed ContentRow with default values and sets the added flag.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.service.TmdbListService
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class AddRowAction(
    private val context: Context,
    private val rowIdState: MutableState<String>,
    private val tmdbListsState: MutableState<List<TmdbListService.TmdbList>>,
    private val rowsState: MutableState<List<*>>,
    private val rowState: MutableState<ContentRow?>,
    private val addedState: MutableState<Boolean>,
    private val opCode: Int,
) : () -> Unit {

    override fun invoke() {
        // With opCode 0 the currently focused id is kept, falling back to the fixed add-row id
        // when nothing has focus; any other opCode always uses the fixed id.
        val rowId = when (opCode) {
            0 -> TVFocusManager.getInstance().currentFocusId() ?: "home_settings_add_row"
            else -> "home_settings_add_row"
        }
        rowIdState.value = rowId
        // position equals the current row count, so with 5 rows the draft gets position 5, after
        // the last one; sourceId falls back to an empty string when no TMDB lists are loaded.
        rowState.value = ContentRow(
            id = "",
            title = context.getString(R.string.new_row),
            source = ContentSource.TMDB,
            sourceId = tmdbListsState.value.firstOrNull()?.id ?: "",
            displayType = CardType.POSTER,
            itemCount = 20,
            position = rowsState.value.size,
        )
        // Set only after the focus id and the draft row are stored.
        addedState.value = true
    }
}
