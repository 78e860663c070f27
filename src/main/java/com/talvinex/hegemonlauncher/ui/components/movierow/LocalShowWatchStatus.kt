package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.staticCompositionLocalOf

/** Whether movie cards below draw their watch-status badge; home layouts that show it provide true. */
val LocalShowWatchStatus = staticCompositionLocalOf { false }
