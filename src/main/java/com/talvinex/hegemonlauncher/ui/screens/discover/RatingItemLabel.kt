package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * 评分项文本
 */
@Composable
private fun RatingItemLabel(
    rating: String,
) = Text(
    text = "\u2605 $rating",
    modifier =
        Modifier
            .fillMaxWidth()
            .padding(12.dp),
    color = Pal.colorG,
    fontSize = 14.sp,
    textAlign = TextAlign.Center,
)
