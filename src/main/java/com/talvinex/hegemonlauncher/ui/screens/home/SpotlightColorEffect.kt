/*
 * Reacts to the selected content item by first settling the spotlight takeover held in
 * SpotlightExpansionState, then tinting the background from that item's artwork. When the
 * spotlight is expanded and the selection no longer matches the takeover content, the takeover is
 * cleared unless focus is still inside a content row. The color step runs only for a non-null item
 * while a content row is focused. It waits 500 ms and then hands the backdrop URL, or the poster
 * URL when the backdrop is blank, to PaletteColorEffect on Dispatchers.IO. The item is read once
 * at the start, so the artwork used belongs to the selection present when invoke began.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.state.SpotlightExpansionState
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SpotlightColorEffect(
    private val selectedContentItemState: MutableState<ContentItem?>,
    private val shouldExpandSpotlight: MutableState<Boolean>,
    private val isContentRowFocused: MutableState<Boolean>,
    private val context: Context,
    private val defaultBackgroundColor: Color,
    private val dominantColor: MutableState<Color>
) {
    suspend operator fun invoke() {
        val item = selectedContentItemState.value
        val currentId = item?.id
        val takeoverContentId = SpotlightExpansionState.takeover.movieId
        // A takeover counts only when the mirror flag is set and the selected id equals the
        // takeover id; a null selection can never match.
        val isTakeover = SpotlightExpansionState.getActiveMirror().value && currentId != null && currentId == takeoverContentId

        when {
            isTakeover -> {
                AppLogger.d(
                    "HomeScreen",
                    "🔒 Spotlight takeover active (contentId=${takeoverContentId}, item=$currentId) — focus-driven modal pipeline bypassed"
                )
            }
            // This branch is reached only when isTakeover is false; it needs both ids present and
            // different, so a null takeover id never clears anything.
            shouldExpandSpotlight.value && takeoverContentId != null && currentId != null && !currentId.equals(takeoverContentId) -> {
                // The selected item no longer matches the takeover content: end the takeover
                // unless focus is still inside a content row
                val currentFocusId = TVFocusManager.getInstance().currentFocusState.value
                // A null focus id counts as having left the content rows, so the takeover is
                // cleared in that case too.
                if (currentFocusId == null || !currentFocusId.startsWith("content_row")) {
                    AppLogger.d("HomeScreen", "🔄 Spotlight animation ended, resuming standard pipeline for item: $currentId")
                    SpotlightExpansionState.takeover.clear()
                }
            }
        }
        // Returning before the delay means no image is loaded when nothing is selected or when
        // focus sits outside the content rows.
        if (currentId == null || !isContentRowFocused.value) return
        
        delay(500)
        
        // For example, a backdropPath of "  " is blank, so the posterPath is used; if both are
        // missing or blank, nothing is extracted.
        val extractionTarget = item?.backdropPath?.takeIf { it.isNotBlank() } ?: item?.posterPath
        
        if (!extractionTarget.isNullOrBlank()) {
            // PaletteColorEffect blocks on the Glide future, so it runs on the IO dispatcher
            // rather than on the caller's thread.
            withContext(Dispatchers.IO) {
                PaletteColorEffect(context, extractionTarget, defaultBackgroundColor, dominantColor)()
            }
        }
    }
}
