package com.talvinex.hegemonlauncher.ui.skinfactory

/** Focus id of the icon-style editor's step row [index]. */
internal fun stepFocusKey(index: Int): String = "overlay_is_step_$index"
