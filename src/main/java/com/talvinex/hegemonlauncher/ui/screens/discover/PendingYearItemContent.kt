/*
 * Renders one year row for the dropdown. It flags the row selected on an exact match with
 * selectedYear, and hands PendingYearItem a click handler along with its index, years.size,
 * focusId and chipIndex.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class PendingYearItemContent(
    private val selectedYear: String,
    private val onYearSelected: (String) -> Unit,
    private val focusId: String,
    private val years: List<String>,
    private val chipIndex: Int,
    private val expanded: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(index: Int, year: String) {
        val isSelected = year == selectedYear
        PendingYearItem(
            year,
            isSelected,
            {
                // The caller is notified first; then expanded is cleared so the dropdown closes
                // before focus is requested for focusId.
                onYearSelected(year)
                expanded.value = false
                // Return focus to the chip that opened the dropdown
                TVFocusManager.getInstance().requestFocusNow(focusId)
            },
            index,
            years.size,
            focusId,
            chipIndex
        )
    }
}
