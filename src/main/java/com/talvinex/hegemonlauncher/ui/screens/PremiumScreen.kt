/*
 * Draws one text line in the accent colour at 18sp with 8dp vertical padding, giving
 * premium-screen texts a shared look.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
fun PremiumText(s: String) {
    Text(
        text = s,
        modifier = Modifier.padding(vertical = 8.dp),
        color = Pal.accent,
        fontSize = 18.sp
    )
}
