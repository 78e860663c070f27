/*
 * Draws the inner body of a selectable choice card: a bold title prefixed with a filled or hollow
 * circle that marks selection, above a dimmer description, with colours taken from the current
 * FactoryColors skin.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryColors

/** Selection glyph + title / description body of [ChoiceCard]. */
@Composable
fun ChoiceCardContent(selected: Boolean, title: String, description: String) {
    Column(
        modifier = Modifier.padding(horizontal = 22.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Only the glyph prefix shows selection, so the title's colour, size and weight stay the
        // same either way.
        Text(
            text = (if (selected) "●  " else "○  ") + title,
            color = FactoryColors.text,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(description, color = FactoryColors.textDim, fontSize = 15.sp)
    }
}
