/*
 * Holds an app's package name and display label as one data-class value that compares by both
 * fields.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

internal data class AppItem(
    val pkg: String,
    val label: String,
)
