/*
 * Shows, for one movie, a dialog listing unblocked friends and active rooms from the P2P runtime's
 * social state, each row carrying its outbox send state. Three effects keep it current:
 * resolveOrigin fills origin once per movie, pollStates refreshes states once the origin is
 * resolved, and collectOutboxEvents turns outbox results into messages. All of them write the
 * shared states, busyIds and message holders that the rows and SendRowItem read. The panel
 * animates from the send-to button's tracked position to the screen center, and back on the shared
 * secondary dismiss request.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.PostOrigin
import com.talvinex.hegemonlauncher.p2p.rec.RecTarget
import com.talvinex.hegemonlauncher.p2p.rec.TargetState
import com.talvinex.hegemonlauncher.social.SendToOverlayPresence
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.launch

/**
 * Send-to panel of [movieId]: one row per friend and room. A press sends the movie there, or takes
 * a sent recommendation back. The states follow the outbox and are re-read every 4 s; the panel
 * grows out of [sendToButtonId] and shrinks back into it on dismiss.
 */
@Composable
fun sendToOverlay(movieId: String, sendToButtonId: String, elementId: String) {
    FocusOverlayLayer("send_to_overlay")
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Null when movieId does not parse; the effects and rows then get a null ref, and the initial
    // states fall back to an empty map.
    val ref = remember(movieId) { MovieRef.parse(movieId) }
    // A failure to create the runtime leaves it null, so social is null and the panel shows the
    // empty text.
    val runtime = remember { runCatching { P2pRuntime.getOrCreate(context) }.getOrNull() }
    val snapshot = remember(runtime) { runtime?.socialSnapshot() }
    val social = snapshot?.state?.collectAsState()?.value
    // Keyed on movieId, so switching movies resets origin, busy rows, messages and states.
    val origin = remember(movieId) { mutableStateOf<PostOrigin?>(null) }
    val originResolved = remember(movieId) { mutableStateOf(false) }
    // Starts from the states saved by the last reload of this movie, so rows do not flicker.
    val states = remember(movieId) {
        mutableStateOf<Map<String, OutboundState>>(ref?.let { snapshot?.getSendStates(it.toIdString()) } ?: emptyMap())
    }
    val busyIds = remember(movieId) { mutableStateOf<Set<String>>(emptySet()) }
    val message = remember(movieId) { mutableStateOf<String?>(null) }
    val txtInvalid = stringResource(R.string.send_err_invalid)
    val txtDup = stringResource(R.string.send_err_dup)
    val txtQuota = stringResource(R.string.send_err_quota)
    val kindFriend = stringResource(R.string.send_kind_friend)
    val kindRoom = stringResource(R.string.send_kind_room)
    val statusText = mapOf(
        TargetState.PENDING to stringResource(R.string.send_status_pending),
        TargetState.DELIVERED to stringResource(R.string.send_status_delivered),
        TargetState.SEEN to stringResource(R.string.send_status_seen),
        TargetState.PRESENT_BY_OTHER to stringResource(R.string.send_status_by_other),
    )

    // Friends that are not blocked, then the active rooms; ids match the outbox target keys.
    val rows: MutableList<SendRow> = remember(social, states.value) {
        val current = states.value
        // A row with no state shows only its kind; with one, e.g. DELIVERED, it shows the kind, a
        // middle dot and that status text.
        fun subtitle(kind: String, state: TargetState?) = state?.let { "$kind · ${statusText[it]}" } ?: kind
        val friends = social?.friends.orEmpty().filter { it.blockedAtMillis == null }.map {
            val id = "f_${it.userKeyHex}"
            SendRow(id, it.alias.ifEmpty { it.profileName }, subtitle(kindFriend, current[id]),
                RecTarget.Friend(hexToBytes(it.userKeyHex)), current[id])
        }
        val rooms = social?.rooms.orEmpty().filter { it.state.isActive }.map {
            val id = "r_${it.stateHex}"
            SendRow(id, it.state.name, subtitle(kindRoom, current[id]), RecTarget.Room(it.state.roomId), current[id])
        }
        (friends + rooms).toMutableList()
    }

    LaunchedEffect(movieId) { resolveOrigin(context, movieId, elementId, origin, originResolved) }
    // Restarts when the origin gets resolved or the number of rows changes, so polling covers
    // newly added rows.
    LaunchedEffect(originResolved.value, rows.size) { pollStates(runtime, ref, originResolved, busyIds, states, rows) }
    LaunchedEffect(ref, rows.size) {
        collectOutboxEvents(runtime, ref, txtDup, txtQuota, txtInvalid, message, rows, originResolved, busyIds, states)
    }
    // While the panel is shown for this ref, presence carries its movie id; the returned
    // disposable runs when ref changes or the panel leaves.
    DisposableEffect(ref) {
        SendToOverlayPresence.setMovieInternalId(ref?.toIdString())
        SendToOverlayPresenceDisposable(ref)
    }
    val firstRowId = rows.firstOrNull()?.id
    // Focus moves to the first row's "send_to_<id>" target whenever a different row becomes first,
    // including when rows first appear.
    LaunchedEffect(firstRowId) { firstRowId?.let { TVFocusManager.getInstance().requestFocus("send_to_$it") } }

    val density = LocalDensity.current
    val screen = LocalConfiguration.current
    val overlayWidth = 420.dp
    val margin = with(density) { 20.dp.toPx() }
    val source = ElementPositionTracker.getPosition(sendToButtonId)
    val sourceOffset = source?.positionInWindow ?: IntOffset(0, 0)
    // Remembered without keys, so the start point is the button's position at first composition.
    val animX = remember { Animatable(sourceOffset.x.toFloat()) }
    val animY = remember { Animatable(sourceOffset.y.toFloat()) }
    val animScale = remember { Animatable(0.1f) }
    val alpha = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        // Centered on the screen, kept inside the margins.
        val w = with(density) { overlayWidth.toPx() }
        val h = with(density) { 320.dp.toPx() }
        // Centers the panel assuming a 320 dp height, e.g. a 960 dp wide screen gives x = (960 -
        // 420) / 2 = 270 dp in pixels; neither coordinate goes below the 20 dp margin.
        launch { animX.animateTo(((with(density) { screen.screenWidthDp.dp.toPx() } - w) / 2f).coerceAtLeast(margin)) }
        launch { animY.animateTo(((with(density) { screen.screenHeightDp.dp.toPx() } - h) / 2f).coerceAtLeast(margin)) }
        launch { alpha.animateTo(1f) }
        animScale.animateTo(1f)
    }
    val dismissRequest = OverlayController.requestSecondaryDismiss.collectAsState()
    LaunchedEffect(dismissRequest.value) {
        // x in the high 32 bits, y in the low 32 bits.
        val packed = (sourceOffset.x.toLong() shl 32) or (sourceOffset.y.toLong() and 0xFFFFFFFFL)
        dismissSendToOverlay(sendToButtonId, dismissRequest, alpha, animX, packed, animY, animScale)
    }

    GrowingDialogPanel(
        animX, animY, animScale, alpha, overlayWidth, stringResource(R.string.send_to_title), 10.dp,
        Modifier.heightIn(min = 160.dp, max = 400.dp),
    ) {
        if (rows.isEmpty()) {
            Text(
                text = stringResource(R.string.send_none),
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                color = Pal.textSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        } else {
            // weight with fill = false lets the list take only the height it needs, up to what the
            // 400 dp cap leaves after the title and message.
            LazyColumn(
                modifier = Modifier.weight(1f, fill = false),
                contentPadding = PaddingValues(vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Keyed by row id, so item state and focus stay with the same friend or room when
                // rows are rebuilt.
                items(rows.size, key = { rows[it].id }) { index ->
                    SendRowItem(index, rows, rows, ref, runtime, states, scope, txtInvalid, busyIds, message, origin, originResolved)
                }
            }
        }
        // Drawn under the rows or the empty text, so an error stays visible in both cases.
        message.value?.let {
            Text(text = it, modifier = Modifier.fillMaxWidth(), color = Pal.error, fontSize = 13.sp, textAlign = TextAlign.Center)
        }
    }
}
