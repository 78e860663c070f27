package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

/** Tinta dos tiles do bento; transparente enquanto nenhuma for fornecida. */
val LocalBentoInk = compositionLocalOf { Color.Transparent }
