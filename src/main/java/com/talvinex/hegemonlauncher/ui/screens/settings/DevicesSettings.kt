/*
 * Renders the peer-to-peer device sync panel of the settings screen. It has an enable toggle, the
 * list of known devices, and flows for hosting a pairing, joining one by PIN and revoking a
 * device. One `screen` state value, a DevicesScreen variant, chooses which sub-view is drawn.
 * Button handlers and pairing callbacks replace that value, and every flow ends by calling
 * backToHome. Pairing and revoking run in coroutines kept in `job` so Cancel buttons can stop
 * them, and the host flow suspends on a CompletableDeferred until the approval view decides. Three
 * effects keyed on `screen` keep the TV focus chain, the panel's entry target and the focused
 * element matched to the current view.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.db.KnownDeviceEntity
import com.talvinex.hegemonlauncher.p2p.identity.Fingerprint
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.pairing.GuestResult
import com.talvinex.hegemonlauncher.p2p.pairing.HostDecision
import com.talvinex.hegemonlauncher.p2p.pairing.HostResult
import com.talvinex.hegemonlauncher.social.P2pBootstrap
import com.talvinex.hegemonlauncher.ui.components.SettingToggle
import com.talvinex.hegemonlauncher.ui.components.SettingsHeader
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The whole panel is a small state machine held in remembered state. Local functions launch work
 * on the composition's coroutine scope and write results back into that state, which recomposes
 * the `when (screen)` block below.
 */
@Composable
internal fun DevicesSettings(menuIndex: Int, areaId: String) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // The runtime is looked up once and kept across recompositions, so every flow and refresh
    // talks to the same instance.
    val runtime = remember { P2pRuntime.getInstance(ctx) }

    // The value is read from P2pBootstrap only on first composition. After that, only the toggle's
    // onCheckedChange updates it, together with the persisted setting.
    var enabled by remember { mutableStateOf(P2pBootstrap.isSyncEnabled(ctx)) }
    var screen by remember { mutableStateOf<DevicesScreen>(DevicesScreen.Home) }
    var devices by remember { mutableStateOf<List<KnownDeviceEntity>>(emptyList()) }
    var ownFingerprint by remember { mutableStateOf<String?>(null) }
    // Holds the most recently launched pairing or revoke coroutine, so that Cancel buttons can
    // call job?.cancel() on it.
    var job by remember { mutableStateOf<Job?>(null) }

    // These strings are resolved during composition because stringResource is composable and
    // cannot be called inside the launched coroutines that later format them.
    val txtPaired = stringResource(R.string.devices_result_paired)
    val txtDenied = stringResource(R.string.devices_result_denied)
    val txtJoined = stringResource(R.string.devices_result_joined)
    val txtWrongPin = stringResource(R.string.devices_result_wrong_pin)
    val txtExpired = stringResource(R.string.devices_result_expired)
    val txtTooMany = stringResource(R.string.devices_result_too_many)
    val txtFailed = stringResource(R.string.devices_result_failed)
    // Used as the LEFT navigation target of every focusable row. With menuIndex 3, for example, it
    // becomes app_settings_menu_item_3.
    val leftTarget = "app_settings_menu_item_$menuIndex"

    // Reloads this device's fingerprint and the known-device list in a new coroutine. The state
    // values are only overwritten when the identity check and both reads succeed.
    fun refresh() {
        scope.launch {
            // Checks `enabled` when the coroutine runs, not when refresh was called, so turning
            // sync off makes a pending refresh do nothing.
            if (!enabled) return@launch
            try {
                val identity = runtime.requireIdentityChecked()
                ownFingerprint = Fingerprint.computeFingerprint(identity.root.publicKey)
                devices = runtime.group.devices()
            } catch (t: Throwable) {
                // When it fails, the call is only logged, and the fingerprint and list keep
                // whatever they held before.
                AppLogger.enablePage("Devices refresh skipped: ${t.message}")
            }
        }
    }

    // Drops the job reference and returns to Home. Callers that need the running coroutine stopped
    // call job?.cancel() first. Reaching Home also triggers the refresh effect below.
    fun backToHome() {
        job = null
        screen = DevicesScreen.Home
    }

    // Shows the waiting view with no PIN at once, before the runtime has produced one. The first
    // callback then fills in the PIN, and the second is run for the incoming request.
    fun startHosting() {
        screen = DevicesScreen.HostWaiting(null)
        job = scope.launch {
            val result = try {
                // Each PIN reported by the runtime replaces the waiting screen, so the big label
                // switches from the starting text to the PIN.
                runtime.hostPairing({ screen = DevicesScreen.HostWaiting(it) }) { request ->
                    // Suspends until the user approves or denies on the approval screen.
                    val decision = CompletableDeferred<HostDecision>()
                    // The approval view's decide callback completes the deferred.
                    // CompletableDeferred ignores completions after the first, so pressing Approve
                    // twice still yields a single decision.
                    screen = DevicesScreen.HostApproval(request) { share, approved -> decision.complete(HostDecision(approved, share)) }
                    decision.await()
                }
            } catch (ce: CancellationException) {
                // Cancellation is rethrown so that Cancel ends the coroutine quietly instead of
                // turning into a Failed message.
                throw ce
            } catch (t: Throwable) {
                // Any other error becomes a Failed result. For example, an exception with a null
                // message is reported by its class's simple name.
                HostResult.Failed(t.message ?: t.javaClass.simpleName)
            }
            // Every result that comes back ends on the Message screen. The paired text has the
            // guest's name substituted into it by format.
            screen = DevicesScreen.Message(
                when (result) {
                    is HostResult.Paired -> txtPaired.format(result.guestName)
                    is HostResult.Denied -> txtDenied
                    is HostResult.Expired -> txtExpired
                    is HostResult.TooManyAttempts -> txtTooMany
                    is HostResult.Failed -> txtFailed.format(result.reason)
                },
            )
        }
    }

    // Follows the same pattern as hosting, using the PIN typed on the keypad. The callback shows
    // the code received while waiting on the GuestWaiting screen.
    fun startJoining(pin: String) {
        screen = DevicesScreen.GuestWaiting(null)
        job = scope.launch {
            val result = try {
                runtime.joinPairing(pin) { screen = DevicesScreen.GuestWaiting(it) }
            } catch (ce: CancellationException) {
                throw ce
            } catch (t: Throwable) {
                GuestResult.Failed(t.message ?: t.javaClass.simpleName)
            }
            screen = DevicesScreen.Message(
                when (result) {
                    is GuestResult.Joined -> txtJoined.format(result.grant.hostName)
                    is GuestResult.Denied -> txtDenied
                    is GuestResult.WrongPin -> txtWrongPin
                    is GuestResult.Failed -> txtFailed.format(result.reason)
                },
            )
        }
    }

    // Reruns when the toggle changes or the screen changes, so the device list is reloaded on
    // entering Home, for instance after a pairing or a revoke finishes.
    LaunchedEffect(enabled, screen) {
        if (screen is DevicesScreen.Home) refresh()
    }

    // Builds the ordered focus chain for the current view. Row ids are indexed over non-self
    // devices, matching the ids given to rows below. With two paired devices, for example, the
    // chain is toggle, devices_row_0, devices_row_1, add, join, sync_now. Views that are not
    // listed get an empty chain.
    LaunchedEffect(screen, enabled, devices) {
        val chain = when (screen) {
            is DevicesScreen.Home -> buildList {
                add("devices_toggle")
                if (enabled) {
                    for (index in devices.filter { !it.isSelf }.indices) {
                        add("devices_row_$index")
                    }
                    add("devices_add")
                    add("devices_join")
                    add("devices_sync_now")
                }
            }
            is DevicesScreen.HostApproval -> listOf("devices_share_accounts", "devices_approve", "devices_deny")
            is DevicesScreen.ConfirmRevoke -> listOf("devices_confirm_no", "devices_confirm_yes")
            else -> emptyList()
        }
        TVFocusManager.getInstance().setFocusChain(areaId, chain)
    }

    // Keyed on the variant's class, so updates within one variant, such as a PIN arriving in
    // HostWaiting or a digit typed on the keypad, do not rerun it. It records which element to
    // focus when the panel is entered.
    LaunchedEffect(screen::class) {
        val entry = when (screen) {
            is DevicesScreen.Home -> "devices_toggle"
            is DevicesScreen.HostWaiting, is DevicesScreen.GuestWaiting -> "devices_cancel"
            is DevicesScreen.HostApproval -> "devices_approve"
            is DevicesScreen.Keypad -> "devices_key_0"
            is DevicesScreen.ConfirmRevoke -> "devices_confirm_no"
            is DevicesScreen.Message -> "devices_message_ok"
        }
        PanelEntryTargets.devices = entry
    }
    DisposableEffect(Unit) {
        // When the panel leaves composition, the entry target is reset to the toggle that Home
        // starts on.
        onDispose { PanelEntryTargets.devices = "devices_toggle" }
    }

    // The first time the panel opens on Home, no focus is requested.
    val firstShow = remember { booleanArrayOf(true) }
    // Also keyed on the variant's class, so focus is requested only when the view type changes. It
    // waits 150 ms before asking for focus on that view's first control.
    LaunchedEffect(screen::class) {
        // A plain array is used as a mutable holder that does not trigger recomposition. The flag
        // is cleared on the first run whatever the screen is.
        if (firstShow[0]) {
            firstShow[0] = false
            if (screen is DevicesScreen.Home) return@LaunchedEffect
        }
        delay(150)
        val target = when (screen) {
            is DevicesScreen.Home -> "devices_toggle"
            is DevicesScreen.HostWaiting, is DevicesScreen.GuestWaiting -> "devices_cancel"
            is DevicesScreen.HostApproval -> "devices_approve"
            is DevicesScreen.Keypad -> "devices_key_0"
            is DevicesScreen.ConfirmRevoke -> "devices_confirm_no"
            is DevicesScreen.Message -> "devices_message_ok"
        }
        TVFocusManager.getInstance().requestFocus(0L, target)
    }

    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        SettingsHeader(stringResource(R.string.devices_title))
        when (val s = screen) {
            is DevicesScreen.Home -> {
                // Updates local state first so the UI and effects react at once.
                // P2pBootstrap.setEnabled is given the scope to persist the change and act on it.
                SettingToggle(
                    title = stringResource(R.string.devices_sync_enabled),
                    focusId = "devices_toggle",
                    areaId = areaId,
                    navigationRules = mapOf(NavigationDirection.LEFT to leftTarget),
                    isChecked = enabled,
                    onCheckedChange = {
                        enabled = it
                        P2pBootstrap.setEnabled(ctx, it, scope)
                    },
                )
                if (enabled) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        stringResource(R.string.devices_p2p_warning),
                        color = Pal.warning,
                        fontSize = 14.sp,
                    )
                    Spacer(Modifier.height(16.dp))
                    // Picks the label above this device's fingerprint depending on whether any
                    // other device is known.
                    val hasPaired = devices.any { !it.isSelf }
                    Text(stringResource(
                        if (hasPaired) R.string.devices_this_device else R.string.devices_this_device_unpaired,
                    ), color = Pal.textSecondary, fontSize = 14.sp)
                    // An ellipsis is shown until refresh has computed the fingerprint.
                    Text(
                        ownFingerprint ?: "…",
                        color = Pal.colorG,
                        fontSize = 16.sp,
                        fontFamily = FontFamily.Monospace,
                    )
                    Spacer(Modifier.height(16.dp))
                    val paired = devices.filterNot { it.isSelf }
                    if (paired.isEmpty()) {
                        Text(stringResource(R.string.devices_none), color = Pal.textSecondary)
                    }
                    paired.forEachIndexed { index, d ->
                        val name = d.name ?: stringResource(R.string.devices_unnamed)
                        // The row's fingerprint is computed from the stored hex device key and cut
                        // to its first 9 characters.
                        val fp = Fingerprint.computeFingerprint(d.deviceKeyHex.hexToBytes())
                            .take(9)
                        // Revoked devices stay in the list and get a removed suffix instead of
                        // being hidden.
                        val gone = if (d.revokedAtMillis != null)
                            "  ·  " + stringResource(R.string.devices_removed) else ""
                        DevicesActionRow(
                            focusId = "devices_row_$index",
                            areaId = areaId,
                            leftTarget = leftTarget,
                            text = "$name  ·  $fp$gone",
                            onClick = { screen = DevicesScreen.ConfirmRevoke(d) },
                        )
                    }
                    Spacer(Modifier.height(16.dp))
                    DevicesActionRow(
                        focusId = "devices_add",
                        areaId = areaId,
                        leftTarget = leftTarget,
                        text = stringResource(R.string.devices_add),
                        onClick = { startHosting() },
                    )
                    DevicesActionRow(
                        focusId = "devices_join",
                        areaId = areaId,
                        leftTarget = leftTarget,
                        text = stringResource(R.string.devices_join),
                        onClick = { screen = DevicesScreen.Keypad("") },
                    )
                    DevicesActionRow(
                        focusId = "devices_sync_now",
                        areaId = areaId,
                        leftTarget = leftTarget,
                        text = stringResource(R.string.devices_sync_now),
                        onClick = { runtime.synchronizeNow() },
                    )
                }
            }
            is DevicesScreen.HostWaiting -> {
                Text(stringResource(R.string.devices_host_waiting), color = Pal.textSecondary, fontSize = 18.sp)
                Spacer(Modifier.height(24.dp))
                Text(
                    s.pin ?: stringResource(R.string.devices_host_starting),
                    color = Pal.colorG,
                    fontSize = 56.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                )
                Spacer(Modifier.height(24.dp))
                // Cancels the hosting coroutine, whose CancellationException is rethrown above,
                // then returns to Home.
                DevicesActionRow("devices_cancel", areaId, leftTarget,
                    stringResource(R.string.devices_cancel)) {
                    job?.cancel(); backToHome()
                }
            }
            is DevicesScreen.HostApproval -> {
                // Keyed on the approval state, so the share toggle starts off again for each new
                // request.
                var shareAccounts by remember(s) { mutableStateOf(false) }
                Text(
                    stringResource(R.string.devices_approval_title, s.request.guestName),
                    color = Pal.colorG,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(16.dp))
                Text(stringResource(R.string.devices_approval_code), color = Pal.textSecondary, fontSize = 16.sp)
                Text(
                    s.request.sas,
                    color = Pal.colorG,
                    fontSize = 56.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                )
                Spacer(Modifier.height(16.dp))
                SettingToggle(
                    title = stringResource(R.string.devices_share_accounts),
                    focusId = "devices_share_accounts",
                    areaId = areaId,
                    navigationRules = mapOf(NavigationDirection.LEFT to leftTarget),
                    isChecked = shareAccounts,
                    onCheckedChange = { shareAccounts = it },
                )
                DevicesActionRow("devices_approve", areaId, leftTarget,
                    stringResource(R.string.devices_approve)) { s.decide(shareAccounts, true) }
                DevicesActionRow("devices_deny", areaId, leftTarget,
                    stringResource(R.string.devices_deny)) { s.decide(false, false) }
            }
            is DevicesScreen.Keypad -> {
                Text(stringResource(R.string.devices_join_prompt), color = Pal.textSecondary, fontSize = 18.sp)
                Spacer(Modifier.height(8.dp))
                Text(stringResource(R.string.devices_join_warning), color = Pal.warning, fontSize = 14.sp)
                Spacer(Modifier.height(16.dp))
                // Each keypad edit replaces the Keypad state with the new PIN, and submitting
                // starts the guest flow with it. Because the focus effects are keyed on the
                // variant's class, typing does not move focus.
                pinKeypad(
                    s.pin,
                    "devices",
                    areaId,
                    leftTarget,
                    "devices_cancel",
                    { screen = DevicesScreen.Keypad(it) },
                    { startJoining(it) },
                )
                Spacer(Modifier.height(16.dp))
                // No coroutine is running on this view, so the cancel call finds nothing to stop
                // and the tap just returns to Home.
                DevicesActionRow("devices_cancel", areaId, leftTarget,
                    stringResource(R.string.devices_cancel)) { job?.cancel(); backToHome() }
            }
            is DevicesScreen.GuestWaiting -> {
                // The code stays null until the runtime reports one through the joining callback.
                if (s.sas == null) {
                    Text(stringResource(R.string.devices_join_wait), color = Pal.textSecondary, fontSize = 18.sp)
                } else {
                    Text(stringResource(R.string.devices_join_wait_code), color = Pal.textSecondary, fontSize = 18.sp)
                    Text(
                        s.sas,
                        color = Pal.colorG,
                        fontSize = 56.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace,
                    )
                }
                Spacer(Modifier.height(24.dp))
                DevicesActionRow("devices_cancel", areaId, leftTarget,
                    stringResource(R.string.devices_cancel)) { job?.cancel(); backToHome() }
            }
            is DevicesScreen.ConfirmRevoke -> {
                val name = s.device.name ?: stringResource(R.string.devices_unnamed)
                Text(stringResource(R.string.devices_revoke_title, name), color = Pal.colorG, fontSize = 22.sp)
                Spacer(Modifier.height(8.dp))
                Text(stringResource(R.string.devices_revoke_hint), color = Pal.textSecondary, fontSize = 14.sp)
                Spacer(Modifier.height(16.dp))
                // Declining only returns to Home; no revoke work has started at this point.
                DevicesActionRow("devices_confirm_no", areaId, leftTarget,
                    stringResource(R.string.devices_cancel)) { job?.cancel(); backToHome() }
                DevicesActionRow("devices_confirm_yes", areaId, leftTarget,
                    stringResource(R.string.devices_revoke_confirm)) {
                    // The revoke runs in `job`, and the view returns to Home only after
                    // revokeDevice completes, which also triggers a list refresh.
                    job = scope.launch {
                        runtime.revokeDevice(s.device.deviceKeyHex)
                        backToHome()
                    }
                }
            }
            is DevicesScreen.Message -> {
                Text(s.text, color = Pal.colorG, fontSize = 20.sp, textAlign = TextAlign.Start)
                Spacer(Modifier.height(24.dp))
                // Ends the result view; backToHome then reloads the device list through the
                // refresh effect.
                DevicesActionRow("devices_message_ok", areaId, leftTarget,
                    stringResource(R.string.devices_done)) { job?.cancel(); backToHome() }
            }
        }
    }
}

/**
 * A full-width text row that activates on the TV select action and sends LEFT navigation to
 * leftTarget. A null areaId is passed on as an empty string.
 */
@Composable
fun DevicesActionRow(focusId: String, areaId: String?, leftTarget: String, text: String, onClick: () -> Unit) {
    // The padding before tvFocusable spaces rows apart outside the focusable area, and the padding
    // after it sits inside, around the text.
    Box(
        modifier = Modifier.fillMaxWidth()
            .padding(vertical = 4.dp)
            .tvFocusable(
                focusId = focusId,
                areaId = areaId.orEmpty(),
                navigationRules = mapOf(NavigationDirection.LEFT to leftTarget),
                autoActivate = false,
                onActivate = onClick,
            )
            .padding(16.dp, 14.dp),
        contentAlignment = Alignment.CenterStart,
    ) { Text(text, color = Pal.colorG, style = MaterialTheme.typography.bodyLarge) }
}
