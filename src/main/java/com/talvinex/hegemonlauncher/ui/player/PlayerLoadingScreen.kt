package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * The box fills all the space so the 48.dp indicator is aligned within the whole area, not its own
 * bounds.
 */
val playerLoadingIndicator: @Composable BoxScope.(y8.f_2) -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.y,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.o(48.dp),
            color = Pal.foreground,
        )
    }
}
