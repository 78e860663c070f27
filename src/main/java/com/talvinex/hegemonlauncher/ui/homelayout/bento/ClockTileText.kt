/*
 * Shows the clock tile's text in the ink colour at 80% opacity, at 14sp, centred below a 10dp top
 * gap.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ClockTileText(
    private val full: String?, private val ink: Color,
) {
    @Composable
    operator fun invoke() {
        val inkColor = ink.copy(alpha = 0.8f)
        val fs = 14.sp
        // full must not be null, or !! throws. With soft wrap off, only explicit newlines break
        // lines, up to two, and overflow is ellipsized.
        Text(
            text = full!!,
            modifier = Modifier.padding(top = 10.dp),
            color = inkColor,
            fontSize = fs,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 2,
        )
    }
}
