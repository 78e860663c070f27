/*
 * Holds a movie card's focus, type, presentation and skin details; run only writes one log line
 * when the card wrapper composes.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.ui.skin.ElementStyle
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.util.AppLogger

class MovieCardEffect(
    private val focusId: String,
    private val cardType: CardType,
    private val presentationType: PresentationType,
    private val cardSkin: ResolvedSkin,
    private val cardStyle: ElementStyle,
    private val showLandscapeViewport: Boolean,
) {
    // Logs that the card wrapper has been composed.
    suspend fun run() {
        // Only focusId and the names of cardType and presentationType go into the message, which
        // is tagged [CARD_FOCUS].
        AppLogger.w(
            "[CARD_FOCUS] Composing MovieCard wrapper: focusId=$focusId, cardType=${cardType.name}, presentationType=${presentationType.name}",
        )
    }
}
