/*
 * Lays out the certifications as a vertical lazy list of options inside the dropdown. Selecting an
 * option and closing the dropdown happen in the option items, which share the caller's expanded
 * state.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

internal class CertificationDropdownContent(
    private val selectedCertification: String,
    private val onCertificationSelected: (String) -> Unit,
    private val focusId: String,
    private val certifications: List<String>,
    private val expanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        LazyColumn(contentPadding = PaddingValues(4.dp)) {
            // Keys add the index, such as "PG_2", so a rating listed twice still gets unique keys.
            // The same list is passed for both list arguments, so each item's total equals the
            // list size.
            items(
                count = certifications.size,
                key = CertificationOptionKey(certifications) { index, cert -> "${cert}_$index" },
                contentType = CertificationOptionType(certifications),
            ) { index ->
                with(CertificationOptionContent(certifications, selectedCertification, onCertificationSelected, certifications, focusId, expanded)) { content(index) }
            }
        }
    }
}
