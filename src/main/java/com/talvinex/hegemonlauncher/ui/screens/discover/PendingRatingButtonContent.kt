/*
 * Fills a rating dropdown button with a label and an arrow spread evenly across the full width.
 * The label shows the chosen rating after a star, or a "Select Rating" prompt when the string is
 * empty. The arrow only reads the expanded state; the caller owns and toggles it.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Content for pending rating button
 */
@Composable
fun RowScope.PendingRatingButtonContent(selectedRating: String, expanded: MutableState<Boolean>) {
    Row(
        modifier = Modifier.Companion.fillMaxWidth(),
        verticalAlignment = Alignment.Companion.CenterVertically,
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        Text(text = if (selectedRating.isNotEmpty()) "★ " + selectedRating else "Select Rating", color = Pal.colorG)
        // Reading expanded.value here makes the arrow recompose when the caller toggles it: up
        // while open, down while closed.
        Icon(
            imageVector = if (expanded.value) Icons.Filled.ArrowDropUp else Icons.Filled.ArrowDropDown,
            contentDescription = null,
            tint = Pal.colorG
        )
    }
}
