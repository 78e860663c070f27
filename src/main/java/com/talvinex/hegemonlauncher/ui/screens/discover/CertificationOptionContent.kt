/*
 * Builds one dropdown option and marks it selected when its text equals the current choice. A
 * click reports the choice and then closes the dropdown.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class CertificationOptionContent(
    private val certifications: List<String>,
    private val selectedCertification: String,
    private val onCertificationSelected: (String) -> Unit,
    private val availableCertifications: List<String>,
    private val focusId: String,
    private val expanded: MutableState<Boolean>,
) {
    @Composable
    fun LazyItemScope.content(index: Int) {
        val cert = certifications[index]
        val selected = selectedCertification == cert
        // The callback runs before expanded is set to false, so the caller gets the new choice
        // before the dropdown collapses. The total comes from availableCertifications.
        CertificationItem(
            cert = cert, isSelected = selected,
            onClick = { onCertificationSelected(cert); expanded.value = false },
            index = index, total = availableCertifications.size, focusId = focusId,
        )
    }
}
