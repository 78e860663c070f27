package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.ui.skin.focusTextColor

/** Text color of a menu item row: primary text when focused, secondary otherwise. */
internal fun Boolean.elementColor(): Color = focusTextColor(this)
