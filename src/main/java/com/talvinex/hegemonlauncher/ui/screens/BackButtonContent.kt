/*
 * Builds the 48dp back icon button and registers it for D-pad focus under the id "back_button".
 * BackButtonIcon compares the focus id against this same string to pick its tint, and MapCollector
 * maps it to list index 0.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.UiHelpers
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.syncNativeFocus
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable

@Composable
internal fun BoxScope.BackButtonContent(onBackClick: () -> Unit, currentFocusId: MutableState<String>) {
    val backButtonModifier = Modifier.align(Alignment.Center).size(48.dp).syncNativeFocus("back_button")
    // Pressing DOWN from the button is directed to "person_profile_image", which MapCollector maps
    // to list index 1.
    val backDirectionMap = UiHelpers.rememberSingletonDirectionMap(NavigationDirection.DOWN, "person_profile_image")
    // A touch click and a D-pad center press both run onBackClick.
    IconButton(
        onClick = onBackClick,
        modifier = backButtonModifier.tvFocusable("back_button", "person_detail_back_area", customDirectionMap = backDirectionMap, onDpadCenter = { onBackClick() })
    ) { BackButtonIcon(currentFocusId) }
}
