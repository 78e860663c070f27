package com.talvinex.hegemonlauncher.ui.mainmenu

import androidx.compose.ui.Modifier

/** [modifier] recorded as the live backdrop when [enabled]; see [Modifier.applyFrosted]. */
fun applyFrosted(modifier: Modifier, enabled: Boolean): Modifier = modifier.applyFrosted(enabled)
