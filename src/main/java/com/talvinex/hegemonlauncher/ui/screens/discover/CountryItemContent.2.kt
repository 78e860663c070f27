/*
 * Draws one country name as centred 14 sp text with 12 dp padding on every side, coloured with
 * Pal.countryItemText; it has no focus or click handling of its own.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun CountryItemContent(
    country: String,
) {
    Text(
        text = country,
        color = Pal.countryItemText,
        fontSize = 14.sp,
        modifier = Modifier.padding(12.dp),
        textAlign = TextAlign.Center)
}
