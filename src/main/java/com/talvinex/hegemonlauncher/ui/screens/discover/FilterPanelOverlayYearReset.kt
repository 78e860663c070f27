/*
 * Syncs the from/to text fields with the active year filter mode: single-year copies one value
 * into both, decade copies the matched option's bounds, and range writes nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState

// Copies the chosen single year or decade into the from/to fields, or clears them when nothing is chosen.
internal suspend fun resetYearFields(
    decadeOptions: List<Pair<String, Pair<Int, Int>>>,
    yearFilterType: MutableState<YearFilterType>,
    selectedYear: androidx.compose.runtime.MutableState<String>,
    yearFrom: androidx.compose.runtime.MutableState<String>,
    yearTo: androidx.compose.runtime.MutableState<String>,
    selectedDecade: androidx.compose.runtime.MutableState<String>
) {
    when (yearFilterType.value) {
        YearFilterType.SINGLE -> {
            if (selectedYear.value.isNotEmpty()) {
                // One year becomes a one-year range, e.g. "1995" gives from and to both "1995".
                yearFrom.value = selectedYear.value
                yearTo.value = selectedYear.value
            } else {
                yearFrom.value = ""
                yearTo.value = ""
            }
        }
        YearFilterType.DECADE -> {
            if (selectedDecade.value.isNotEmpty()) {
                // The first label match wins; if none matches, neither field is written, so the
                // previous from/to values stay.
                val range = decadeOptions.find { it.first == selectedDecade.value }
                range?.second?.let { 
                    // An option paired with (1990, 1999) gives yearFrom "1990" and yearTo "1999".
                    yearFrom.value = it.first.toString()
                    yearTo.value = it.second.toString()
                }
            } else {
                yearFrom.value = ""
                yearTo.value = ""
            }
        }
        YearFilterType.RANGE -> {
        }
    }
}
