/*
 * Pairs a criterion type with the name and icon shown for it, plus an optional text value.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.ui.graphics.vector.ImageVector

data class DiscoveryCriterion(
    val type: CriterionType,
    val displayName: String,
    val icon: ImageVector,
    val value: String = ""
)
