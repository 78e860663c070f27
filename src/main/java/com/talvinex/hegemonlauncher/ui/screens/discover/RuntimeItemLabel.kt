/*
 * Shows a runtime value as centered 14sp text with "min" appended, so "90" renders as "90min" in
 * the palette's colorG.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
fun RuntimeItemLabel(runtime: String) {
    // The runtime string is used as-is, with no space before the unit.
    var labelText = "${runtime}min"
    var modifier = C.d_2.A(Modifier, 12.dp)
    var textSize = 14.sp
    var textAlign = TextAlign.Center
    Text(
        text = labelText,
        modifier = modifier,
        color = Pal.colorG,
        fontSize = textSize,
        textAlign = textAlign
    )
}
