/*
 * Shows the dropdown's closed-state label: the chosen certification, or a select-rating prompt
 * when none is chosen, followed by a drop-down arrow.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

internal class CertificationSelectedContent(
    private val selectedCertification: String,
) {
    @Composable
    operator fun RowScope.invoke() {
        // SpaceBetween across the full width keeps the label at the start and pushes the arrow to
        // the far end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An empty selection string counts as no selection and is replaced by the localized
            // prompt.
            Text(text = if (selectedCertification.isNotEmpty()) selectedCertification else stringResource(R.string.select_rating))
            // A null contentDescription marks the arrow as decorative for accessibility services.
            Icon(imageVector = Icons.Default.ArrowDropDown, contentDescription = null, tint = Pal.textPrimary)
        }
    }
}
