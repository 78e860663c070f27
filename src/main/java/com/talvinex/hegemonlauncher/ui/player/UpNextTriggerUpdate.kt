/*
 * For movies only, records through updateDuration the moment up-next appears, tagged with what
 * caused it.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.repository.PlayerStateRepository

internal suspend fun persistUpNextTrigger(
    playerContentId: String,
    isMovie: Boolean,
    playerStateRepository: PlayerStateRepository,
    showUpNext: MutableState<Boolean>,
    movieRecommendations: MutableState<List<Any?>>,
) {
    if (playerContentId.isBlank() || !isMovie) return
    if (!showUpNext.value && movieRecommendations.value.isEmpty()) return
    // Recommendations take precedence: a visible overlay with an empty list gives
    // "player_trigger".
    val source = if (movieRecommendations.value.isNotEmpty()) "up_next_overlay" else "player_trigger"
    playerStateRepository.updateDuration(
        playerContentId,
        timestamp = System.currentTimeMillis(),
        source = source,
    )
}
