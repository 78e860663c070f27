/*
 * Composable badge label holding its text and color; invoking it draws one medium-weight bodySmall
 * text from the current Material theme, with 8 dp horizontal and 4 dp vertical padding around it.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Content of a badge: the padded badge text in the given color. */
internal class BadgeContentLambda(val text: String, val color: Color) {
    @Composable
    operator fun invoke() {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = color,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
