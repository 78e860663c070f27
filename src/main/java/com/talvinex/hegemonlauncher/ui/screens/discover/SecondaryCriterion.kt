/*
 * Holds a filter's type, label and icon plus a single value and from/to bounds, all empty by
 * default, and an isRange flag defaulting to false.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

data class SecondaryCriterion(
    val type: SecondaryCriterionType,
    val displayName: String,
    val icon: androidx.compose.ui.graphics.vector.ImageVector,
    val value: String = "",
    val fromValue: String = "",
    val toValue: String = "",
    val isRange: Boolean = false
) {
    fun validateRange() {
        if ((!isRange || fromValue.isEmpty() || toValue.isEmpty()) && value.isNotEmpty()) {
            val type = SecondaryCriterionType.YEAR_RANGE
        }
    }
}
