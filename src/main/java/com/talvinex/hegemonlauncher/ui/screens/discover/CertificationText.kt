/*
 * Shows a certification string as centered 14sp text in the skin's colorG, padded 12dp on every
 * side.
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

/**
 * Certification text
 */
@Composable
internal fun CertificationText(certification: String) {
    // The string is shown as given, so an empty value still takes up a line plus padding.
    Text(
        text = certification,
        modifier = Modifier.padding(12.dp),
        color = Pal.colorG,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
}
