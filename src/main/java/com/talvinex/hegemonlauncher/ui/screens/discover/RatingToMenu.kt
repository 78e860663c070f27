/*
 * Builds the maximum-rating dropdown entries. Each click writes the shared ratingTo state and sets
 * ratingToExpanded to false, which closes the menu.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R

// Menu content: an entry clearing the filter, then one entry per rating option.
internal class RatingToMenu(private val ratingOptions: List<Double>, private val ratingTo: MutableState<String>, private val ratingToExpanded: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // An empty string marks no maximum, and the button then falls back to its placeholder.
        DropdownMenuItem({ ratingTo.value = ""; ratingToExpanded.value = false }) { Text(stringResource(R.string.none)) }
        ratingOptions.forEach { r ->
            DropdownMenuItem({ ratingTo.value = r.toString(); ratingToExpanded.value = false }) {
                RatingToItem(r, ratingTo)(this)
            }
        }
    }
}
