/*
 * Lays out the runtime dropdown button face as one full-width row: the chosen runtime or a prompt,
 * then a settings icon.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * 运行时间选择按钮的内容
 */
@Composable
private fun RuntimeDropdownButtonContent(
    selectedRuntime: String,
) = Row(
    modifier = Modifier.fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start,
) {
    // A non-empty runtime gets "min" appended with no space, so "90" shows as "90min"; an empty
    // one falls back to the select_runtime string. Unlike the icon, this text sets no color here.
    Text(
        text = selectedRuntime.takeIf { it.isNotEmpty() }?.plus("min")
            ?: stringResource(R.string.select_runtime),
    )
    // The icon is decorative only: it has no content description and does not change with the
    // dropdown state.
    Icon(
        imageVector = Icons.Filled.Settings,
        contentDescription = null,
        tint = Pal.colorG,
    )
}
