/*
 * Lays out the subtitle settings panel by handing every constructor value on, unchanged, to a
 * SubtitleSettingsLazyContent, which supplies the items of a LazyColumn. The class keeps no state
 * of its own. The State and MutableState holders are passed on as holders rather than as unwrapped
 * values. Reads of them therefore happen inside the list content, and any writes it makes, such as
 * to openingSyncOverlay or savedFocusId, land in state owned by the caller.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.util.SubtitleSource
import kotlinx.coroutines.CoroutineScope

/** Animated content of the subtitle settings overlay: a side panel holding the settings list. */
internal class SubtitleSettingsOverlayContent(
    private val movieTitle: String,
    private val smartMatchEnabled: State<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val settingsDataStore: SettingsDataStore,
    private val useSystemLanguage: State<Boolean>,
    private val preferredLanguage: State<String>,
    private val syncSupported: Boolean,
    private val onShowSync: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val selectedSubtitleId: String,
    private val onSubtitleSelected: (String) -> Unit,
    private val sortedSubtitles: List<SubtitleSource>,
    private val openingSyncOverlay: MutableState<Boolean>,
    private val savedFocusId: MutableState<String?>,
) {
    /**
     * Composable entry point. Calling an instance like a function emits the whole panel tree
     * inside the caller's animated visibility scope.
     */
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // The outer box fills the overlay area. The inner full-size box gives the side panel a
        // parent large enough for CenterEnd to place it at the vertical middle of the end edge.
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
            ) {
                // Modifier.align is only available in a BoxScope, which is why the panel sits
                // inside a Box. align is applied before playerSidePanel, so the panel's own
                // modifier acts on the already-positioned element.
                Box(
                    modifier = Modifier.align(Alignment.CenterEnd).playerSidePanel(),
                ) {
                    // The list is inset 24dp inside the panel, and spacedBy(0.dp) adds no gaps, so
                    // any spacing comes from the items themselves. A new content object is built
                    // each time invoke recomposes, so it always carries the current selection and
                    // sorted list.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize().padding(24.dp),
                        verticalArrangement = Arrangement.spacedBy(0.dp),
                        content =
                            SubtitleSettingsLazyContent(
                                sortedSubtitles = sortedSubtitles,
                                movieTitle = movieTitle,
                                coroutineScope = coroutineScope,
                                settingsDataStore = settingsDataStore,
                                smartMatchEnabled = smartMatchEnabled,
                                useSystemLanguage = useSystemLanguage,
                                preferredLanguage = preferredLanguage,
                                syncSupported = syncSupported,
                                onShowSync = onShowSync,
                                onDismiss = onDismiss,
                                openingSyncOverlay = openingSyncOverlay,
                                savedFocusId = savedFocusId,
                                selectedSubtitleId = selectedSubtitleId,
                                onSubtitleSelected = onSubtitleSelected,
                            ),
                    )
                }
            }
        }
    }
}
