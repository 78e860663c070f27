package com.talvinex.hegemonlauncher.ui.screens

import H6.X2_2
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** Icon shown inside the movie player's back button. */
val BackButtonContent: @Composable () -> Unit = {
    val dp24 = 24.dp
    val paletteColor = Pal.foreground
    Icon(
        imageVector = X2_2.a(),
        contentDescription = "Înapoi",
        modifier = Modifier.size(dp24),
        tint = paletteColor
    )
}
