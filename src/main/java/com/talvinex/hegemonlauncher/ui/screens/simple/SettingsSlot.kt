package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.runtime.Composable

/**
 * The Settings button slot, showing the button in its compact form.
 */
@Composable
private fun SettingsSlot(settingsButton: @Composable (Boolean) -> Unit) {
  // false picks the compact form: a 36 dp box with a 22 dp icon.
  settingsButton(false)
}
