/*
 * Builds the watch-party dialog for one title in one room, and the step that starts a party's
 * playback. watchPartyOverlayContent wraps WatchPartyOverlay for the card options and forwards its
 * enter callback to a remembered PartyOverlayAction. WatchPartyOverlay keeps all panel state in
 * remembered holders: pollRoomState fills view, hostName and loaded from the runtime, and the
 * picker pages write season, episode, day, hour and minute back, then return to MAIN. The action
 * objects built on MAIN share busy, message and the override holders, and the MAIN rows are
 * rebuilt on each composition from the current view.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.text.format.DateFormat
import android.text.format.DateUtils
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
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
import com.talvinex.hegemonlauncher.model.Season
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef
import com.talvinex.hegemonlauncher.p2p.rec.MediaType
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.WatchPartyView
import com.talvinex.hegemonlauncher.p2p.rooms.WatchPartyStatus
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.player.WatchPartyHandle
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.launch
import java.util.Calendar

/** Watch-party panel of the card options (ServerWatchPartyAction): the overlay for [movieId] in the room [roomIdHex]. */
fun watchPartyOverlayContent(
    roomIdHex: String, movieId: String, overlayKey: String, activity: MainActivity?,
    title: String?, poster: String?, isMovie: Boolean, elementId: String?,
): @Composable () -> Unit = {
    val enter = remember(activity, movieId) {
        // Remembered per activity and movie, so recompositions reuse one action; a null iAmMaster
        // is passed on as false.
        PartyOverlayAction(activity, roomIdHex, movieId, title.orEmpty(), poster.orEmpty(), isMovie, elementId.orEmpty())
    }
    WatchPartyOverlay(roomIdHex, movieId, overlayKey) { partyId, iAmMaster, season, episode ->
        enter(partyId, iAmMaster == true, season, episode)
    }
}

/**
 * Opens the stream layer for a watch party (PartyOverlayAction): the party is kept as the pending
 * one, which the player picks up once the same title plays. [matchId] is the room, [mode] the
 * movie id, [region]/[source] title and poster, [isPrivate] whether it is a movie, [localPeerId]/
 * [serverPort] season and episode (-1 for none), [note] the card to refocus afterwards.
 */
fun MainActivity.openWatchParty(
    matchId: String, mode: String, partyId: String, isHost: Boolean, region: String, source: String,
    isPrivate: Boolean, localPeerId: Int, serverPort: Int, note: String,
) {
    // The handle keeps season and episode as given, -1 included, while the playback call below
    // gets them clamped to 0.
    MainActivity.setActiveParty(this, WatchPartyHandle(matchId, partyId, isHost, mode, localPeerId, serverPort, null, null))
    prepareForPlayback(region)
    // For example, localPeerId -1 and serverPort -1 reach startPlayback as 0 and 0.
    startPlayback(mode, !isPrivate, source, "", note, localPeerId.coerceAtLeast(0), serverPort.coerceAtLeast(0))
}

/**
 * The room's watch party for one title: with none, the season/episode (TV), day, time and options
 * are picked and the party is created; a scheduled one can be joined or left, started or
 * cancelled by its host; a running one is entered or ended. Back closes it through OverlayController.
 */
@Composable
fun WatchPartyOverlay(
    roomIdHex: String,
    movieId: String,
    sourceButtonFocusId: String,
    onEnterLiveParty: (String, Boolean?, Int?, Int?) -> Unit,
) {
    FocusOverlayLayer("watch_party_overlay")
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A movieId that does not parse draws nothing, before any effect starts.
    val ref = remember(movieId) { MovieRef.parse(movieId) } ?: return
    val isTv = ref.type == MediaType.TV
    val roomId = remember(roomIdHex) { hexToBytes(roomIdHex) }
    // Null when the runtime cannot be created; then no room polling runs and view stays null, so
    // the create rows are shown.
    val runtime = remember { runCatching { P2pRuntime.getOrCreate(context) }.getOrNull() }
    val view = remember { mutableStateOf<WatchPartyView?>(null) }
    val loaded = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    val hostName = remember { mutableStateOf<String?>(null) }
    // Local values that win over the polled view where they are read, as the join/leave label does
    // with subscribedOverride; all three go to the poller and to the actions.
    val subscribedOverride = remember { mutableStateOf<Boolean?>(null) }
    val pauseOverride = remember { mutableStateOf<Boolean?>(null) }
    val chatOverride = remember { mutableStateOf<Boolean?>(null) }
    // Holds "cancel" or "end" while that row awaits confirmation; the row is drawn selected and a
    // confirm line appears under the rows.
    val armed = remember { mutableStateOf<String?>(null) }
    // The start and enter actions take the JVM Function4 interface.
    val enterLive = remember(onEnterLiveParty) {
        // Wraps the lambda in an explicit Function4 object, remembered per callback so the actions
        // get a stable instance.
        object : kotlin.jvm.functions.Function4<String, Boolean?, Int?, Int?, Unit> {
            override fun invoke(p1: String, p2: Boolean?, p3: Int?, p4: Int?) = onEnterLiveParty(p1, p2, p3, p4)
        }
    }
    val page = remember { mutableStateOf(Page.MAIN) }
    // Computed once, so the default day and time stay fixed while the panel is open.
    val first = remember { firstFreeSlot() }
    val dayOffset = remember { mutableIntStateOf(first[0]) }
    val hour = remember { mutableIntStateOf(first[1]) }
    val minute = remember { mutableIntStateOf(first[2]) }
    // Nullable, and the toggles below treat null like false; pause starts off and chat starts on.
    val allowPause = remember { mutableStateOf<Boolean?>(false) }
    val enableChat = remember { mutableStateOf<Boolean?>(true) }
    val season = remember { mutableStateOf<Int?>(null) }
    val episode = remember { mutableStateOf<Int?>(null) }
    val seasons = remember { mutableStateOf<List<Season>>(emptyList()) }
    // Only TV titles wait for seasons; the effect clears the flag once the load ends, also after a
    // failure, which leaves the list empty.
    val seasonsLoading = remember { mutableStateOf(isTv) }
    val txtGone = stringResource(R.string.watch_party_gone)
    val txtFailed = stringResource(R.string.watch_party_err_failed)
    val txtPast = stringResource(R.string.watch_party_err_past)
    val txtExists = stringResource(R.string.watch_party_err_exists)
    val txtNotRecommended = stringResource(R.string.watch_party_err_not_recommended)
    val txtInvalid = stringResource(R.string.watch_party_err_invalid)

    if (runtime != null) {
        LaunchedEffect(Unit) {
            pollRoomState(busy, page, runtime, ref, isTv, roomId, txtGone, view, loaded, message, hostName, subscribedOverride, pauseOverride, chatOverride)
        }
    }
    // Runs again whenever the page changes or the first load completes.
    LaunchedEffect(page.value, loaded.value) { announceWatchPartyFocus(isTv, page, loaded, view) }
    if (isTv) {
        LaunchedEffect(movieId) {
            seasons.value = runCatching { MovieRepository(context).getSeasons(movieId) }.getOrDefault(emptyList())
            seasonsLoading.value = false
        }
    }

    // Grows out of the card's button like the other card-option panels and shrinks back into it.
    val density = LocalDensity.current
    val screen = LocalConfiguration.current
    val sourceOffset = ElementPositionTracker.getPosition(sourceButtonFocusId)?.positionInWindow ?: IntOffset(0, 0)
    val animX = remember { Animatable(sourceOffset.x.toFloat()) }
    val animY = remember { Animatable(sourceOffset.y.toFloat()) }
    val animScale = remember { Animatable(0.1f) }
    val alpha = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        // Centers horizontally and puts the top 220 dp above the middle: on a 960 × 540 dp screen
        // that gives x = 270 dp and y = 50 dp, with y never below 0.
        launch { animX.animateTo(with(density) { (screen.screenWidthDp.dp - PANEL_WIDTH).toPx() } / 2f, tween(280)) }
        launch { animY.animateTo(with(density) { (screen.screenHeightDp.dp / 2 - 220.dp).toPx() }.coerceAtLeast(0f), tween(280)) }
        launch { alpha.animateTo(1f, tween(180)) }
        animScale.animateTo(1f, tween(280, easing = FastOutSlowInEasing))
    }
    val dismissRequest = OverlayController.requestSecondaryDismiss.collectAsState()
    LaunchedEffect(dismissRequest.value) {
        // Shrinks back into the source button, then clears the overlay and gives focus back.
        if (!dismissRequest.value) return@LaunchedEffect
        launch { alpha.animateTo(0f, tween(200)) }
        launch { animX.animateTo(sourceOffset.x.toFloat(), tween(240)) }
        launch { animY.animateTo(sourceOffset.y.toFloat(), tween(240)) }
        animScale.animateTo(0.1f, tween(240, easing = FastOutSlowInEasing))
        // Clearing waits for the scale animation to end, then focus goes straight back to the
        // source button.
        OverlayController.clearSecondaryOverlay()
        TVFocusManager.getInstance().requestFocusNow(sourceButtonFocusId)
    }

    GrowingDialogPanel(animX, animY, animScale, alpha, PANEL_WIDTH, stringResource(R.string.watch_party_title), 8.dp) {
        // Read on each composition, so the values handed to the time picker follow the clock.
        val now = Calendar.getInstance()
        val today = dayOffset.intValue == 0
        when (page.value) {
            // Picking a season clears the episode and goes on to the episode page; the first
            // lambda returns to MAIN without a choice.
            Page.PICK_SEASON -> SeasonPickerList(seasons.value, season.value, seasonsLoading.value, { page.value = Page.MAIN }) {
                season.value = it; episode.value = null; page.value = Page.PICK_EPISODE
            }
            // Episode count of the chosen season, or 1 when the seasons have not loaded or do not
            // contain it.
            Page.PICK_EPISODE -> EpisodePickerList(
                seasons.value.firstOrNull { it.seasonNumber == season.value }?.episodeCount ?: 1, episode.value,
            ) { episode.value = it; page.value = Page.MAIN }
            // The second argument is recomputed here rather than taken from first: it tells
            // whether the next free slot is still today at the moment this page composes.
            Page.PICK_DATE -> DayPickerList(dayOffset.intValue, firstFreeSlot()[0] == 0) {
                dayOffset.intValue = it; page.value = Page.MAIN
            }
            // For today the picker gets the current hour and minute, e.g. 14 and 37 at 14:37; for
            // any other day it gets 0 and 0.
            Page.PICK_TIME -> TimePickerColumns(
                hour.intValue, minute.intValue,
                if (today) now.get(Calendar.HOUR_OF_DAY) else 0,
                if (today) now.get(Calendar.MINUTE) else 0,
                DateFormat.is24HourFormat(context),
            ) { h, m -> hour.intValue = h; minute.intValue = m; page.value = Page.MAIN }
            Page.MAIN -> {
                val v = view.value
                val party = v?.party
                // Collected first and drawn together at the end, so each PickerItem can be given
                // its neighbours' ids.
                val rows = mutableListOf<PanelRow>()
                fun row(id: String, label: String, selected: Boolean = false, onPicked: () -> Unit) {
                    rows += PanelRow(id, label, selected, onPicked)
                }
                if (party == null) {
                    // An episode counts only once both season and episode are chosen; a season
                    // alone gives null.
                    val episodeRef = if (season.value != null && episode.value != null) EpisodeRef(season.value!!, episode.value!!) else null
                    if (isTv) {
                        val label = episodeRef?.let { "${stringResource(R.string.watch_party_season)} ${it.season} · ${stringResource(R.string.watch_party_episode)} ${it.episode}" }
                        row("wp_season", label ?: stringResource(R.string.watch_party_season)) { page.value = Page.PICK_SEASON }
                    }
                    // One timestamp feeds both the date and the time label, so both describe the
                    // same moment.
                    val at = timeInMillisFor(dayOffset.intValue, hour.intValue, minute.intValue)
                    row("wp_date", "${stringResource(R.string.watch_party_date)}: ${DateUtils.formatDateTime(context, at, DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_ALL)}") {
                        page.value = Page.PICK_DATE
                    }
                    row("wp_time", "${stringResource(R.string.watch_party_time)}: ${DateUtils.formatDateTime(context, at, DateUtils.FORMAT_SHOW_TIME)}") {
                        page.value = Page.PICK_TIME
                    }
                    // Each press flips the value, with null read as off: null or false becomes
                    // true, true becomes false.
                    row("wp_pause", stringResource(R.string.watch_party_allow_pause), allowPause.value == true) { allowPause.value = allowPause.value != true }
                    row("wp_chat", stringResource(R.string.watch_party_enable_chat), enableChat.value == true) { enableChat.value = enableChat.value != true }
                    // Built on every composition with the current picks; the press only invokes
                    // it.
                    val create = CreateWatchPartyAction(
                        runtime, ref, isTv, episodeRef, txtPast, scope, busy, page, dayOffset, hour, minute, message, roomId,
                        txtExists, txtNotRecommended, txtInvalid, txtFailed, allowPause, enableChat, txtGone, view, loaded,
                        hostName, subscribedOverride, pauseOverride, chatOverride,
                    )
                    row("wp_create", stringResource(R.string.watch_party_create)) { create() }
                } else {
                    // Any status other than STARTED is shown as scheduled for its time label.
                    val status = if (party.status == WatchPartyStatus.STARTED) stringResource(R.string.watch_party_in_progress)
                    else stringResource(R.string.watch_party_scheduled_for, DateUtils.formatDateTime(context, party.timeLabelMillis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME))
                    InfoText(status)
                    // Until hostName is known, the host reads as the generic someone text.
                    InfoText(stringResource(R.string.watch_party_host, hostName.value ?: stringResource(R.string.watch_party_someone)))
                    v.episode?.let { InfoText("${stringResource(R.string.watch_party_season)} ${it.season} · ${stringResource(R.string.watch_party_episode)} ${it.episode}") }
                    // The last argument is 1 for a started party, taking the end path, and 0
                    // otherwise, taking the cancel path.
                    val endOrCancel = CancelOrEndAction(
                        armed, runtime, scope, busy, message, roomId, txtFailed, loaded, ref, isTv, txtGone,
                        hostName, subscribedOverride, pauseOverride, chatOverride, view,
                        if (party.status == WatchPartyStatus.STARTED) 1 else 0,
                    )
                    // A scheduled party gives the host start and cancel rows and everyone else a
                    // join/leave toggle.
                    if (party.status == WatchPartyStatus.SCHEDULED) {
                        if (v.iAmMaster) {
                            row("wp_start", stringResource(R.string.watch_party_start)) {
                                StartWatchPartyAction(runtime, scope, view, busy, roomId, enterLive, txtFailed, message, ref, isTv, txtGone, loaded, hostName, subscribedOverride, pauseOverride, chatOverride)()
                            }
                            row("wp_cancel", stringResource(R.string.watch_party_cancel), armed.value == "cancel") { endOrCancel() }
                        } else {
                            val subscribed = subscribedOverride.value ?: v.iAmSubscribed
                            row("wp_join_toggle", stringResource(if (subscribed) R.string.watch_party_leave else R.string.watch_party_join)) {
                                val rt = runtime
                                // Presses are ignored while another action runs; the label flips
                                // at once through the override, before the subscribe call
                                // finishes.
                                if (rt != null && !busy.value) {
                                    busy.value = true
                                    subscribedOverride.value = !subscribed
                                    scope.launch {
                                        toggleSubscribe(!subscribed, rt, roomId, v, txtFailed, message, busy, runtime, ref, isTv, txtGone, view, loaded, hostName, subscribedOverride, pauseOverride, chatOverride)
                                    }
                                }
                            }
                        }
                    } else {
                        // Any status other than SCHEDULED offers entering the live party to
                        // everyone, and ending it only to the host.
                        row("wp_enter", stringResource(R.string.watch_party_join_live)) {
                            EnterLivePartyAction(runtime, enterLive, scope, view, busy, subscribedOverride, roomId, ref, isTv, txtGone, loaded, message, hostName, pauseOverride, chatOverride)()
                        }
                        if (v.iAmMaster) row("wp_end", stringResource(R.string.watch_party_end), armed.value == "end") { endOrCancel() }
                    }
                    // The confirm line follows whichever row is armed; any other value adds
                    // nothing.
                    when (armed.value) {
                        "cancel" -> InfoText(stringResource(R.string.watch_party_confirm_cancel))
                        "end" -> InfoText(stringResource(R.string.watch_party_confirm_end))
                    }
                }
                // Chains focus through neighbour ids: with rows A, B, C, B gets A above and C
                // below, A has nothing above, and C has nothing below.
                rows.forEachIndexed { i, r ->
                    PickerItem(r.id, r.label, r.selected, rows.getOrNull(i - 1)?.id, rows.getOrNull(i + 1)?.id, onPicked = r.onPicked)
                }
            }
        }
        // Drawn under every page, so an action's error stays visible while a picker is open.
        message.value?.let { OverlayMessage(it) }
    }
}

@Composable
private fun InfoText(text: String) =
    Text(text = text, modifier = Modifier.fillMaxWidth(), color = Pal.textSecondary, fontSize = 14.sp, textAlign = TextAlign.Center)

@Composable
private fun OverlayMessage(text: String) =
    Text(text = text, modifier = Modifier.fillMaxWidth(), color = Pal.error, fontSize = 13.sp, textAlign = TextAlign.Center)

/** Day offset, hour and minute of the next free [WATCH_PARTY_MINUTE_STEP] slot from now (tomorrow after 23:55). */
private fun firstFreeSlot(): IntArray {
    val c = Calendar.getInstance()
    // Always moves forward to the next multiple of the step, even from an exact one: with a step
    // of 5, both 14:37 and 14:35 become 14:40.
    c.add(Calendar.MINUTE, WATCH_PARTY_MINUTE_STEP - c.get(Calendar.MINUTE) % WATCH_PARTY_MINUTE_STEP)
    // Comparing day of year with a fresh calendar marks a rollover past midnight as tomorrow, e.g.
    // 23:57 gives day 1 at 0:00; a year change also compares unequal.
    val day = if (c.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) 0 else 1
    return intArrayOf(day, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE))
}

/**
 * One MAIN-page entry: its focus id, its label, whether it is drawn selected, and its press
 * action.
 */
private class PanelRow(val id: String, val label: String, val selected: Boolean, val onPicked: () -> Unit)

/**
 * Used both as the dialog width and in the horizontal centering, so the two stay in step.
 */
private val PANEL_WIDTH = 420.dp
