/*
 * Shows the network selector's text, which getDateRangeLabel derives from both the content type
 * and the network id, so a change to either state recomposes it, followed by a dropdown icon.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import H6.K3_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Current network label and dropdown arrow inside the selector button. */
@Composable
internal fun RowScope.NetworkLabel(
    simklContentType: MutableState<String>,
    simklNetworkId: MutableState<String>
) {
    // Weight 1f takes the remaining row width so the icon sits at the end.
    Text(
        getDateRangeLabel(simklContentType.value, simklNetworkId.value),
        modifier = Modifier.weight(1f).padding(vertical = 4.dp),
        textAlign = TextAlign.Start
    )

    Icon(K3_2.a(), "Dropdown")
}
