/*
 * Builds the welcome wizard's addons, providers and servers steps, plus a QR panel for the addons
 * step. AddonsStep starts the view model's embedded server when it enters composition and stops it
 * on disposal. AddonsQrPanel follows the same view model's serverUrl flow and renders it as a QR
 * code built off the main thread. The providers and servers steps share a layout: a 240dp rail
 * with text and Next/Back buttons beside an embedded settings screen. The rail buttons send focus
 * right into that screen through string focus ids, so those ids must match the ids the embedded
 * screens register.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R as AppResources
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.screens.settings.MediaServersSettings
import com.talvinex.hegemonlauncher.ui.screens.settings.StreamingProviderSettingsScreen
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryColors
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.QRCodeGenerator
import com.talvinex.hegemonlauncher.viewmodel.InternalPlayerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Focus id of the first control in the embedded providers screen. */
const val PROVIDERS_FIRST_ID = "streaming_provider_default_dropdown"
/** Focus id of the Next button on the providers step rail. */
const val PROVIDERS_LEFT_ID = "app_settings_menu_item_5"
/** Focus id of the Next button on the servers step rail. */
const val SERVERS_LEFT_ID = "app_settings_menu_item_12"

/**
 * Log tag for the addons summary line written by AddonsStep.
 */
private const val TAG = "WelcomeServers"

/** QR panel: the code for the server address, a scan hint and the address itself. */
@Composable
fun AddonsQrPanel(vm: InternalPlayerViewModel) {
    val url by vm.serverUrl.collectAsState()
    // Keyed on url, so each new address restarts the producer and cancels any encoding still
    // running for the old one; a null url produces a null bitmap.
    val bitmap by produceState<Bitmap?>(initialValue = null, key1 = url) {
        value = url?.let {
            // Encoding runs on Dispatchers.Default to keep it off the main thread; the 512 px
            // bitmap is scaled down to fit the 230dp box.
            withContext(Dispatchers.Default) { QRCodeGenerator.generateQrBitmap(size = 512, content = it) }
        }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The white fill and 10dp padding put the code on a plain light border whatever the
            // skin colors are.
            Box(
                modifier = Modifier
                    .size(230.dp)
                    .background(Color.White)
                    .padding(10.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The value comes from a delegated property, which cannot be smart-cast, so the
                // bitmap!! below is needed even after this null check.
                if (bitmap != null) {
                    androidx.compose.foundation.Image(
                        bitmap = bitmap!!.asImageBitmap(),
                        contentDescription = stringResource(AppResources.string.settings_player_qr_code),
                        modifier = Modifier.fillMaxSize(),
                    )
                } else {
                    // Shown while no address is known yet or while the QR bitmap is still being
                    // generated.
                    Text("…", color = Color.Black, fontSize = 32.sp)
                }
            }
            Text(
                text = stringResource(AppResources.string.settings_player_server_scan_qr),
                color = FactoryColors.textDim,
                fontSize = 15.sp,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                modifier = Modifier.padding(horizontal = 40.dp),
            )
            // The raw address appears only once the server has reported one.
            url?.let {
                Text(
                    text = it,
                    color = FactoryColors.text,
                    fontSize = 18.sp,
                )
            }
        }
    }
}

/**
 * Addons step; starts the embedded server for the phone ([AddonsQrPanel] beside it shows its address) and stops it
 * when leaving the step.
 */
@Composable
fun ColumnScope.AddonsStep(vm: InternalPlayerViewModel, onNext: () -> Unit, onBack: () -> Unit) {
    // The step value is used both to derive the focus ids below and to pass to navButtons.
    val s = WelcomeStep.ADDONS
    val nextId = stepFocusId(s, "next")
    val backId = stepFocusId(s, "back")
    val addons by vm.addons.collectAsState()
    val running by vm.isServerRunning.collectAsState()

    // Stops the embedded server when the step leaves the composition.
    DisposableEffect(Unit) { onDispose { vm.stopServer() } }
    // Starts it with the step, for the phone.
    LaunchedEffect(Unit) { vm.startServer() }
    // Keyed on the addon count, not the list reference.
    LaunchedEffect(addons.size, running) {
        // This runs once on entry and again whenever the addon count or the running flag changes.
        AppLogger.d(TAG) { "ADDONS summary: running=$running, addons=${addons.size}" }
    }

    sectionTitle(stringResource(AppResources.string.welcome_addons_title))
    Text(
        text = stringResource(AppResources.string.welcome_addons_body),
        color = FactoryColors.textDim,
        fontSize = 15.sp,
    )
    Spacer(modifier = Modifier.height(10.dp))
    Text(
        text = stringResource(AppResources.string.welcome_addons_installed, addons.size),
        color = FactoryColors.text,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
    )
    // The weighted spacer takes all free height in the column and pushes the buttons to the
    // bottom; weight needs the ColumnScope receiver this function is declared on.
    Spacer(modifier = Modifier.weight(1f))
    navButtons(s, null, true, onNext, onBack, nextId, backId)
}

/**
 * Providers step: the rail with the wizard text and buttons beside the embedded
 * [streamingProviderSettingsScreen] (item 5).
 */
@Composable
fun providersStep(onNext: () -> Unit, onBack: () -> Unit) {
    // Only Back uses a derived id; Next uses the fixed PROVIDERS_LEFT_ID, whose trailing item
    // number matches the 5 passed to the embedded screen below.
    val backId = stepFocusId(WelcomeStep.PROVIDERS, "back")

    // The 240dp rail and the 28dp gap come first, and the embedded screen takes the remaining
    // width.
    Row(modifier = Modifier.fillMaxSize().padding(horizontal = 40.dp, vertical = 32.dp), horizontalArrangement = Arrangement.spacedBy(28.dp)) {
        Column(modifier = Modifier.width(240.dp).fillMaxHeight(), verticalArrangement = Arrangement.Center) {
        sectionTitle(stringResource(AppResources.string.welcome_providers_title))
        Text(stringResource(AppResources.string.welcome_providers_body), color = FactoryColors.textDim, fontSize = 15.sp)
        Spacer(modifier = Modifier.height(10.dp))
        Text(stringResource(AppResources.string.welcome_providers_recommend), color = FactoryColors.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        Spacer(modifier = Modifier.height(20.dp))
        // DOWN moves to Back, and RIGHT jumps to the first control of the embedded providers
        // screen.
        WizButton(
            label = stringResource(AppResources.string.welcome_next), focusId = PROVIDERS_LEFT_ID,
            focusOptions = mapOf(NavigationDirection.DOWN to backId, NavigationDirection.RIGHT to PROVIDERS_FIRST_ID),
            primary = true, modifier = androidx.compose.ui.Modifier.width(240.dp), onClick = onNext,
        )
        Spacer(modifier = Modifier.height(10.dp))
        // UP returns to Next, and RIGHT enters the embedded screen too, so focus can cross into
        // the panel from either rail button.
        WizButton(label = stringResource(AppResources.string.welcome_back), focusId = backId, focusOptions = mapOf(NavigationDirection.UP to PROVIDERS_LEFT_ID, NavigationDirection.RIGHT to PROVIDERS_FIRST_ID), modifier = androidx.compose.ui.Modifier.width(240.dp), onClick = onBack)
        }
        // weight(1f) gives the settings screen all the width the rail leaves free; it gets item
        // number 5 and the overlay_welcome_area string.
        Box(Modifier.weight(1f).fillMaxHeight()) { StreamingProviderSettingsScreen(5, "overlay_welcome_area") }
    }
}

/**
 * Servers step: the rail with the wizard text and buttons beside the embedded
 * [mediaServersSettings] (item 12).
 */
@Composable
fun serversStep(onNext: () -> Unit, onBack: () -> Unit) {
    // Mirrors providersStep, with SERVERS_LEFT_ID for Next and item number 12 for the embedded
    // screen.
    val backId = stepFocusId(WelcomeStep.SERVERS, "back")

    Row(modifier = Modifier.fillMaxSize().padding(horizontal = 40.dp, vertical = 32.dp), horizontalArrangement = Arrangement.spacedBy(28.dp)) {
        Column(modifier = Modifier.width(240.dp).fillMaxHeight(), verticalArrangement = Arrangement.Center) {
        sectionTitle(stringResource(AppResources.string.welcome_servers_title))
        Text(stringResource(AppResources.string.welcome_servers_body), color = FactoryColors.textDim, fontSize = 15.sp)
        Spacer(modifier = Modifier.height(20.dp))
        // RIGHT targets a literal card id, which must match a focus id registered inside
        // MediaServersSettings, or the move has no target.
        WizButton(
            label = stringResource(AppResources.string.welcome_next),
            focusId = SERVERS_LEFT_ID,
            focusOptions = mapOf(NavigationDirection.DOWN to backId, NavigationDirection.RIGHT to "mediaservers_card_jellyfin"),
            primary = true, modifier = androidx.compose.ui.Modifier.width(240.dp), onClick = onNext,
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Back uses the same RIGHT target as Next, and UP returns to Next.
        WizButton(
            label = stringResource(AppResources.string.welcome_back),
            focusId = backId,
            focusOptions = mapOf(NavigationDirection.UP to SERVERS_LEFT_ID, NavigationDirection.RIGHT to "mediaservers_card_jellyfin"),
            modifier = androidx.compose.ui.Modifier.width(240.dp),
            onClick = onBack,
        )
        }
        // The embedded media servers screen fills the width left beside the rail, with item number
        // 12 and the same overlay_welcome_area string as the providers step.
        Box(Modifier.weight(1f).fillMaxHeight()) { MediaServersSettings(12, "overlay_welcome_area") }
    }
}
