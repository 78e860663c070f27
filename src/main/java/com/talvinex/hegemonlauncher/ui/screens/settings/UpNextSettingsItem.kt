/*
 * Wraps the up-next player settings in a full-width card for a lazy list. UpNextSettingsItem holds
 * the scope, the store and the settings States. When it composes, it builds a content lambda with
 * upNextSettingsContent. That lambda reads each State and passes the plain values, together with
 * the fixed areaId and menuIndex, to internalPlayerSettingsContent.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import kotlinx.coroutines.CoroutineScope

/** Lazy-list item holding the card with the up-next player settings. */
class UpNextSettingsItem(
    private val coroutineScope: CoroutineScope,
    private val settingsDataStore: SettingsDataStore,
    private val menuIndex: Int,
    private val smartAutoplayEnabled: State<Boolean>,
    private val hasMediaServer: State<Boolean>,
    private val upNextSmartDetection: State<Boolean>,
    private val upNextFallbackTvSeconds: State<Int>,
    private val currentFocusId: State<String>,
    private val upNextFallbackMovieSeconds: State<Int>,
    private val upNextCountdownDuration: State<Int>,
    private val upNextOverlayPosition: State<String>,
) {
    /**
     * Fixed area id handed to the settings content; every instance uses the same string.
     */
    val areaId: String = "internal_player_settings_area"

    /**
     * Nothing here reads a State value; the States are forwarded whole so that the reads happen in
     * the content lambda.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The card fills the row width with 8 dp above and below, takes unlessFlat(1) as its
        // elevation and uses the surface colour passed through surfaceColor. Inside
        // upNextSettingsContent, the values go to internalPlayerSettingsContent by position, so
        // their order alone binds them: swapping the Int seconds values or the Boolean flags would
        // still compile.
        SkinCard(
            elevation = unlessFlat(1),
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            shape = Shp.card,
            color = surfaceColor(Pal.surface),
            content = upNextSettingsContent(
                coroutineScope = coroutineScope,
                settingsDataStore = settingsDataStore,
                areaId = areaId,
                menuIndex = menuIndex,
                smartAutoplayEnabled = smartAutoplayEnabled,
                hasMediaServer = hasMediaServer,
                upNextSmartDetection = upNextSmartDetection,
                upNextFallbackTvSeconds = upNextFallbackTvSeconds,
                currentFocusId = currentFocusId,
                upNextFallbackMovieSeconds = upNextFallbackMovieSeconds,
                upNextCountdownDuration = upNextCountdownDuration,
                upNextOverlayPosition = upNextOverlayPosition,
            ),
        )
    }
}

/** Card body of the up-next settings; the States are read when the body composes. */
private fun upNextSettingsContent(
    coroutineScope: CoroutineScope,
    settingsDataStore: SettingsDataStore,
    areaId: String,
    menuIndex: Int,
    smartAutoplayEnabled: State<Boolean>,
    hasMediaServer: State<Boolean>,
    upNextSmartDetection: State<Boolean>,
    upNextFallbackTvSeconds: State<Int>,
    currentFocusId: State<String>,
    upNextFallbackMovieSeconds: State<Int>,
    upNextCountdownDuration: State<Int>,
    upNextOverlayPosition: State<String>,
): @Composable () -> Unit = {
    internalPlayerSettingsContent(
        coroutineScope, settingsDataStore, areaId, menuIndex, smartAutoplayEnabled.value, hasMediaServer.value,
        upNextSmartDetection.value, upNextFallbackTvSeconds.value, currentFocusId.value,
        upNextFallbackMovieSeconds.value, upNextCountdownDuration.value, upNextOverlayPosition.value,
    )
}
