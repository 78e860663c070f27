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
 * 待定年份项的文本
 */
@Composable
private fun PendingYearLabel(
    year: String,
) = Text(
    text = year,
    fontSize = 14.sp,
    color = Pal.colorG,
    textAlign = TextAlign.Center,
    modifier = Modifier.padding(12.dp),
)
