package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * 人员搜索输入框的占位文本
 */
@Composable
private fun PersonSearchPlaceholder(
    placeholder: String,
) = Text(
    text = placeholder,
    color = Pal.toneH,
)
