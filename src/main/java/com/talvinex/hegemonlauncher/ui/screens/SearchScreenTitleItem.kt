/*
 * Shows uiState.errorMessage as centred, muted 16 sp text inside a full-width box with 16 dp of
 * vertical padding.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal

class SearchScreenTitleItem(
    private val uiState: SearchScreenUIState
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val modifier = Modifier.fillMaxWidth(1.0f).padding(0.dp, 16.dp)
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            // The message is read from uiState at each composition. No tvFocusable id is
            // registered here, so this row takes no part in the "search_area" D-pad navigation.
            Text(
                text = uiState.errorMessage,
                color = Pal.textMuted,
                fontSize = 16.sp
            )
        }
    }
}
