/*
 * Lays out a status card's body as a column centered horizontally: a bold 28sp accent title, a
 * 12dp gap, then an 18sp description with its lines centered.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
private fun ColumnScope.StatusCardContent(
    title: String,
    description: String
) {
    // The 32dp padding surrounds both texts together, keeping them off the card edge.
    // Arrangement.Top keeps the pair at the top when the column gets extra height.
    Column(
        modifier = Modifier
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            color = Pal.accent,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold
        )
        
        Spacer(modifier = Modifier.height(12.dp))
        
        // copy keeps the accent's colour and sets its alpha to 0.9, whatever the accent's own
        // alpha is, so the description is drawn slightly fainter than the title when the accent is
        // opaque.
        Text(
            text = description,
            color = Pal.accent.copy(alpha = 0.9f),
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
    }
}
