package com.talvinex.hegemonlauncher.ui.screens.discover

/**
 * Represents an additional filter with its type and display name
 */
data class AdditionalFilter(
    val type: AdditionalFilterType,
    val displayName: String
)
