/*
 * Builds the lazy-list content of the internal player settings section as a LazyListScope
 * extension lambda. The caller passes plain values. Inside each item they are wrapped with
 * rememberUpdatedState, so the item composables get State objects that hold the latest captured
 * values whenever the lambda runs again. Items come in a fixed order: a 16 dp spacer, the autoplay
 * card, the up-next card, a divider, the web config card, then one row per addon, addressed by its
 * position in addons. Every item gets the same sectionIndex, and the items that take them share
 * the same scope and view models.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.data.addon.StremioAddon
import com.talvinex.hegemonlauncher.data.models.DiagnosticResult
import com.talvinex.hegemonlauncher.viewmodel.InternalPlayerViewModel
import com.talvinex.hegemonlauncher.viewmodel.SmartAutoplayViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Items of the internal player settings list: the autoplay card, the up-next card, the web config
 * card (key "web_config_card") and one row per addon. The values are those of the composition
 * that built this content.
 */
internal fun internalPlayerListContent(
    smartAutoplayViewModel: SmartAutoplayViewModel,
    sectionIndex: Int,
    smartAutoplayEnabled: Boolean,
    diagnosticState: SmartAutoplayViewModel.DiagnosticState,
    diagnosticResult: DiagnosticResult?,
    hasAccounts: Boolean,
    preferResolutionOverQuality: Boolean,
    preferMediaServer: Boolean,
    scope: CoroutineScope,
    dataStore: SettingsDataStore,
    upNextSmartDetection: Boolean,
    upNextFallbackTvSeconds: Int,
    focusState: State<String?>,
    upNextFallbackMovieSeconds: Int,
    upNextCountdownDuration: Int,
    upNextOverlayPosition: String,
    isServerRunning: Boolean,
    addons: List<StremioAddon>,
    viewModel: InternalPlayerViewModel,
    qrBitmap: Bitmap?,
    serverUrl: String?,
): LazyListScope.() -> Unit = {
    item { Spacer(Modifier.height(16.dp)) }
    item(key = "smart_autoplay_card") {
        // Each of the six values becomes a State that this item updates to the newest captured
        // value when it recomposes, so the card reads them through State instead of as fixed
        // parameters.
        InternalPlayerAutoplayItemContent(
            smartAutoplayViewModel, sectionIndex, rememberUpdatedState(smartAutoplayEnabled),
            rememberUpdatedState(diagnosticState), rememberUpdatedState(diagnosticResult),
            rememberUpdatedState(hasAccounts), rememberUpdatedState(preferResolutionOverQuality),
            rememberUpdatedState(preferMediaServer),
        )
    }
    item(key = "up_next_card") {
        // UpNextSettingsItem returns a function that is applied straight away to this item's
        // scope. focusState.value is read here, so this item recomposes on focus changes, and a
        // null focus id is passed on as an empty string.
        UpNextSettingsItem(
            scope, dataStore, sectionIndex, rememberUpdatedState(smartAutoplayEnabled), rememberUpdatedState(hasAccounts),
            rememberUpdatedState(upNextSmartDetection), rememberUpdatedState(upNextFallbackTvSeconds),
            rememberUpdatedState(focusState.value ?: ""), rememberUpdatedState(upNextFallbackMovieSeconds),
            rememberUpdatedState(upNextCountdownDuration), rememberUpdatedState(upNextOverlayPosition),
        )(this)
    }
    item { InternalPlayerDivider() }
    item(key = "web_config_card") {
        // focusState goes through unwrapped, unlike in the up-next item. qrBitmap goes in through
        // a mutableStateOf made on each composition of this item, so it holds the bitmap captured
        // when this content was built.
        InternalPlayerItemContent(
            rememberUpdatedState(isServerRunning), focusState, rememberUpdatedState(addons), sectionIndex,
            viewModel, mutableStateOf(qrBitmap), rememberUpdatedState(serverUrl),
        )(this)
    }
    items(addons.size) { index ->
        InternalPlayerItemRenderer(addons, rememberUpdatedState(addons), sectionIndex, scope, viewModel).Render(this, index)
    }
}
