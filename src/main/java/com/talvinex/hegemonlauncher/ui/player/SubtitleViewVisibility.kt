package com.talvinex.hegemonlauncher.ui.player

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.media3.ui.PlayerView
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Show the player's own subtitle view only when a subtitle is selected
 * and there are no parsed cues to render instead.
 */
internal fun updateSubtitleViewVisibility(
    playerViewRef: MutableState<PlayerView?>,
    parsedSubtitleCues: MutableState<List<Any>>,
    selectedSubtitleId: MutableState<String?>
) {
    // Without a player view there is nothing to update.
    val subtitleView = playerViewRef.value?.subtitleView ?: return
    // Parsed cues are rendered instead, so the built-in view shows only with a selected subtitle
    // and no parsed cues, e.g. a selected subtitle with three cues is hidden.
    subtitleView.visibility =
        if (parsedSubtitleCues.value.isEmpty() && selectedSubtitleId.value != null) View.VISIBLE else View.GONE
    AppLogger.d("PlayerScreen", "Subtitle view visibility: ${subtitleView.visibility}")
}
