package com.talvinex.hegemonlauncher.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The loading mask drawn over home between the end of the splash and home being ready: the same
 * black screen the splash fragment ends on, so home never shows half-built.
 */
@Composable
fun SplashScreen() {
    Box(Modifier.fillMaxSize().background(Color.Black))
}
