package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Label of the retry button on the apps screen.
 */
val RetryButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "Încearcă din nou",
        color = Pal.buttonText
    )
}
