/*
 * Draws a rating as centered 14sp text in Pal.colorG, prefixed with a star and padded 12dp on
 * every side; for example, "4.5" shows as "★ 4.5".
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

class PendingRatingLabel(private val rating: String) {

    @Composable
    operator fun invoke() {
        Text(
            "★ $rating",
            modifier = Modifier.padding(12.dp),
            color = Pal.colorG,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}
