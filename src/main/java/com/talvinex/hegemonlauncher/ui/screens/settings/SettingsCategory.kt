/*
 * Holds a settings category's id and its list of integer page values.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

data class SettingsCategory(
    val id: String,
    val pages: List<Int>,
)
