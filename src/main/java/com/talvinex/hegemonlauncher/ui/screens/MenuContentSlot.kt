/*
 * Calls the given menu content directly, with no wrapping layout.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.Composable

@Composable
private fun MenuContentSlot(menuContent: @Composable () -> Unit) {
    menuContent()
}
