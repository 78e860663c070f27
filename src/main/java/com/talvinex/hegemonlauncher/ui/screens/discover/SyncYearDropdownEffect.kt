package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState

/**
 * Effect that keeps the active year dropdown in sync with the current year filter type.
 */
class SyncYearDropdownEffect(
  private val yearFilterType: MutableState<Any?>,
  private val yearActiveDropdown: MutableState<Any?>
) {
  suspend fun run() {
    // RANGE starts on the "from" dropdown. The when is exhaustive, so a new YearFilterType will
    // not compile until it is mapped here.
    yearActiveDropdown.value = when (yearFilterType.value as YearFilterType) {
      YearFilterType.SINGLE -> "filter_year_single"
      YearFilterType.RANGE -> "filter_year_from"
      YearFilterType.DECADE -> "filter_year_decade"
    }
  }
}
