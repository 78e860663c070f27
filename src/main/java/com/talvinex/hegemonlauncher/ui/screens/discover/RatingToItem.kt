/*
 * Draws one maximum-rating entry. The highlight is a string match, so it relies on the menu
 * storing rating.toString(); for example, 5.0 is compared as "5.0".
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.skin.Pal

// Menu entry text, highlighted when it is the current maximum rating.
internal class RatingToItem(private val rating: Double, private val ratingTo: MutableState<String>) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(rating.toString(), color = if (ratingTo.value == rating.toString()) Pal.accent else Pal.textPrimary)
    }
}
