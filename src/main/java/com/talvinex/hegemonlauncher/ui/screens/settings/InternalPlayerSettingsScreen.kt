/*
 * Builds the internal player settings screen as a LazyColumn. It collects state from two view
 * models, the settings data store and the media server account registry, and passes all of it to
 * one remembered list builder. A QR code bitmap is regenerated whenever the server URL changes.
 * When the server is running and that bitmap exists, the list scrolls so the card keyed
 * "web_config_card" is brought into view.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.viewmodel.InternalPlayerViewModel
import com.talvinex.hegemonlauncher.viewmodel.SmartAutoplayViewModel
import kotlin.math.absoluteValue
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map

@Composable
fun InternalPlayerSettingsScreen(
    sectionIndex: Int,
    areaKey: String = "internal_player_settings_area"
) {
    val context = LocalContext.current
    val viewModel: InternalPlayerViewModel = viewModel()
    // SmartAutoplayViewModel takes the settings store in its constructor, so a custom factory
    // builds it; the cast is unchecked because the factory ignores modelClass and always returns
    // this type.
    val smartAutoplayViewModel: SmartAutoplayViewModel = androidx.lifecycle.viewmodel.compose.viewModel(
        factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SmartAutoplayViewModel(SettingsDataStore.getInstance(context)) as T
        }
    )
    val scope = rememberCoroutineScope()
    val dataStore = SettingsDataStore.getInstance(context)

    val addons by viewModel.addons.collectAsState()
    val serverUrl by viewModel.serverUrl.collectAsState()
    val isServerRunning by viewModel.isServerRunning.collectAsState()
    val focusState = TVFocusManager.getInstance().currentFocusState.collectAsState()

    // Smart Autoplay state
    val smartAutoplayEnabled by smartAutoplayViewModel.smartAutoplayEnabled.collectAsState()
    val diagnosticResult by smartAutoplayViewModel.diagnosticResult.collectAsState()
    val diagnosticState by smartAutoplayViewModel.diagnosticState.collectAsState()
    val preferResolutionOverQuality by smartAutoplayViewModel.preferResolutionOverQuality.collectAsState()
    val preferMediaServer by smartAutoplayViewModel.preferMediaServer.collectAsState()
    // remember keeps one mapped flow across recompositions, so collection is not restarted each
    // time; the value reads false until the registry emits an account list.
    val hasAccounts by remember {
        MediaServerRegistry.forContext(context).observeAccounts()
            .map { list -> list.isNotEmpty() }
    }.collectAsState(initial = false)

    // Up Next state
    val upNextSmartDetection by dataStore.upNextSmartDetection.collectAsState(initial = false)
    // These initial values are shown only until the data store emits its first stored value.
    val upNextFallbackTvSeconds by dataStore.upNextFallbackTvSeconds.collectAsState(initial = 45)
    val upNextFallbackMovieSeconds by dataStore.upNextFallbackMovieSeconds.collectAsState(initial = 60)
    val upNextCountdownDuration by dataStore.upNextCountdownDuration.collectAsState(initial = 15)
    val upNextOverlayPosition by dataStore.upNextOverlayPosition.collectAsState(initial = "bottom_right")

    var qrBitmap by remember { mutableStateOf<Bitmap?>(null) }

    // Keyed on serverUrl, so each new URL produces a fresh 512-pixel bitmap, and a null URL resets
    // the bitmap to null, which hides the QR view.
    LaunchedEffect(serverUrl) {
        qrBitmap = serverUrl?.let { com.talvinex.hegemonlauncher.util.QRCodeGenerator.generateQrBitmap(512, it) }
    }

    val listState = rememberLazyListState()

    val showQr = isServerRunning && qrBitmap != null
    // Runs again only when showQr flips, so the scroll happens once each time the QR becomes
    // visible, not on every recomposition.
    LaunchedEffect(showQr) {
        if (showQr) {
            // Give it a moment for the UI to update and layout to be measured
            delay(150)
            val layout = listState.layoutInfo
            // Try to find the web_config card using its unique key
            val webConfigItem = layout.visibleItemsInfo.find { it.key == "web_config_card" }
            if (webConfigItem != null) {
                // A card at least as tall as the viewport is scrolled so its top meets the
                // viewport start; a shorter card is centred. For example, with viewport 1000, card
                // offset 700 and height 400, the scroll is 700 + 200 - 500 = 400, which leaves the
                // card's centre at 500.
                val viewportHeight = layout.viewportEndOffset - layout.viewportStartOffset
                val itemHeight = webConfigItem.size
                val offset = if (itemHeight >= viewportHeight) {
                    webConfigItem.offset.toFloat()
                } else {
                    (webConfigItem.offset + itemHeight / 2f - viewportHeight / 2f)
                }
                // Scrolls of one pixel or less are skipped.
                if (offset.absoluteValue > 1f) {
                    listState.animateScrollBy(offset)
                }
            } else {
                // Fallback: if item is not visible yet, scroll to move the next item into view
                val firstVisibleIndex = layout.visibleItemsInfo.firstOrNull()?.index ?: 0
                // This moves only one item forward, and the effect does not run again while showQr
                // stays true.
                listState.scrollToItem((firstVisibleIndex + 1).coerceAtLeast(0))
            }
        }
    }

    // Every value the builder reads is a key, so any change yields a new LazyListScope lambda.
    // focusState is keyed and passed as its State holder, not as the unwrapped value.
    val content = remember(
        smartAutoplayEnabled, smartAutoplayViewModel, areaKey, sectionIndex, diagnosticState, diagnosticResult,
        hasAccounts, preferResolutionOverQuality, preferMediaServer, upNextSmartDetection, scope, dataStore,
        upNextFallbackTvSeconds, focusState, upNextFallbackMovieSeconds, upNextCountdownDuration,
        upNextOverlayPosition, isServerRunning, addons, qrBitmap, serverUrl, viewModel
    ) {
        internalPlayerListContent(
            smartAutoplayViewModel,sectionIndex,smartAutoplayEnabled,diagnosticState,diagnosticResult,hasAccounts,preferResolutionOverQuality,preferMediaServer,scope,dataStore,
            upNextSmartDetection,upNextFallbackTvSeconds,focusState,upNextFallbackMovieSeconds,upNextCountdownDuration,
            upNextOverlayPosition,isServerRunning,addons,viewModel,qrBitmap,serverUrl)

    }

    // listState is shared with the QR effect above, which reads this list's layout and scrolls it.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        state = listState,
        content = content
    )
}
