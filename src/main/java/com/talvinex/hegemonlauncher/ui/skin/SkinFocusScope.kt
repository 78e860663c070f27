package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/** Count of pill-focus scopes on screen, shared as snapshot state (starts at 0). */
object SkinFocusScope {
    var count by mutableIntStateOf(0)
}
