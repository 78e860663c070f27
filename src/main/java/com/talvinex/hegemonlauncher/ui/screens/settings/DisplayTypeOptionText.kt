/*
 * Draws the text of one option in a display-type menu. It uses the accent colour when the option
 * equals the current selection and the primary text colour otherwise.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun DisplayTypeOptionText(
    label: String,
    cardValue: CardType,
    presentationValue: PresentationType,
    displayType: androidx.compose.runtime.MutableState<CardType>,
    presentationType: androidx.compose.runtime.MutableState<PresentationType>
) {
    // The currently selected option is highlighted
    val color = if (cardValue == displayType.value && presentationValue == presentationType.value) {
        Pal.accent
    } else {
        Pal.textPrimary
    }
    Text(
        text = label,
        color = color
    )
}
