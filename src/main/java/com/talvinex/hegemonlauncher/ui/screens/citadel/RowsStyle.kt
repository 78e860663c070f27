package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize

/**
 * Rows-region styling: the resting (unfocused) card size, the focused card size, and the flip flag.
 */
class RowsStyle(
    val restSize: CardSize,
    val focusedSize: CardSize,
    val flip: Boolean,
)
