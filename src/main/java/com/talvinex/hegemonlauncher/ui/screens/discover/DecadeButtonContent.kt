/*
 * Draws the face of the decade dropdown button in the caller's row, rereading selectedDecade on
 * each recomposition so the label follows the chosen decade.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import com.talvinex.hegemonlauncher.R

// Label and arrow of the decade dropdown button.
@Composable
fun RowScope.DecadeButtonContent(selectedDecade: MutableState<String>) {
    // An empty string means no decade is chosen, so the localized prompt shows; otherwise the
    // stored label is shown, and weight 1 with fill gives the text the width the arrow leaves.
    Text(
        text = if (selectedDecade.value.isEmpty()) stringResource(R.string.filter_select_decade) else selectedDecade.value,
        modifier = Modifier.weight(1.0f, true),
        fontSize = 14.sp,
        textAlign = TextAlign.Start
    )
    // The content description is a fixed English string, not a string resource.
    Icon(
        Icons.Filled.ArrowDropDown,
        contentDescription = "Dropdown"
    )
}
