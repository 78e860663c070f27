/*
 * Draws the selector button's face: the text getMediaTypeLabel returns for the current
 * content-type value, then a dropdown icon; reading simklContentType.value makes it recompose
 * whenever that state changes.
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

/** Current content type label and dropdown arrow inside the selector button. */
@Composable
internal fun RowScope.ContentTypeLabel(
    simklContentType: MutableState<String>
) {
    // Weight 1f gives the text all width left beside the icon, keeping the icon at the row's end.
    Text(
        getMediaTypeLabel(simklContentType.value),
        modifier = Modifier.weight(1f).padding(vertical = 4.dp),
        textAlign = TextAlign.Start
    )

    Icon(K3_2.a(), "Dropdown")
}
