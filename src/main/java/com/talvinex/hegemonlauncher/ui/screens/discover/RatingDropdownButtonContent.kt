/*
 * Draws the face of the rating dropdown button as a full-width, start-aligned row: the current
 * rating, then an arrow showing whether the list is open.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * 评分选择按钮的内容
 */
@Composable
private fun RatingDropdownButtonContent(
    selectedRating: String,
    expanded: MutableState<Boolean>,
) = Row(
    modifier = Modifier.fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start,
) {
    // An empty rating shows the select string instead, so the button never renders blank.
    Text(
        text = selectedRating.ifEmpty { stringResource(R.string.select) },
        color = Pal.colorG,
    )
    // Reads expanded.value during composition, so flipping the state swaps the up (open) and down
    // (closed) arrows; with no content description, accessibility services skip the icon.
    Icon(
        imageVector = if (expanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
        contentDescription = null,
        tint = Pal.colorG,
    )
}
