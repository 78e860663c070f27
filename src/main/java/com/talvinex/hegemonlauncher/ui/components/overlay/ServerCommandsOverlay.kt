/*
 * Shows a floating panel of server commands for one movie on the media servers that hold it:
 * switching server, toggling watched and favourite, refreshing metadata and adding the item to a
 * server list. The movie's server targets are loaded first, one is chosen by index, and that
 * target's item state decides which command rows exist. The rows are rebuilt whenever that state
 * changes and are drawn by renderCommandRow, linked into an up/down focus chain. A shared running
 * flag allows one server call at a time, and its outcome is written to a single message slot. The
 * panel's position, scale and alpha are animated from the source button's bounds, as reported by
 * ElementPositionTracker.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.mediaserver.ServerItemState
import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget
import com.talvinex.hegemonlauncher.mediaserver.ServerItemTargets
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.mediaserver.RemoteListKind
import com.talvinex.hegemonlauncher.mediaserver.RemoteListRef
import com.talvinex.hegemonlauncher.ui.collectFocusedIdAsState
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassButton
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import kotlinx.coroutines.CancellationException

/**
 * Provider-keyed variant. It resolves the target whose source type equals provider, loads that
 * item's state, and drives position, scale and alpha animatables from the source button's tracked
 * bounds.
 */
@Composable
fun ServerCommandsOverlay(
    movieId: String,
    provider: com.talvinex.hegemonlauncher.mediaserver.ServerType,
    sourceButtonFocusId: String? = null,
) {
    val txtFailed = "Could not load this movie's state"

    var targets by remember { mutableStateOf<List<ServerItemTarget>>(emptyList()) }
    val context = androidx.compose.ui.platform.LocalContext.current

    // targets starts empty and is replaced when forMovieId returns; a new movieId restarts the
    // effect and loads that movie's targets.
    LaunchedEffect(movieId) { targets = ServerItemTargets.forMovieId(context, movieId) }

    // Example: with targets from two servers where only the second matches provider, the second is
    // picked. With no match the first is used, and with an empty list target is null.
    val target = remember(targets, provider) {
        targets.firstOrNull { it.source?.type == provider } ?: targets.firstOrNull()
    }

    var state by remember { mutableStateOf<ServerItemState?>(null) }
    var lists by remember { mutableStateOf<List<com.talvinex.hegemonlauncher.mediaserver.RemoteListRef>?>(null) }
    var pickingList by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf<String?>(null) }

    // The effect is keyed on source type and remote id rather than the target object, so an equal
    // target that is resolved again does not reload. State and lists are cleared first so values
    // from the previous target are not shown. A null source makes the safe call yield null, which
    // leaves state null.
    LaunchedEffect(target?.source?.type, target?.remoteId) {
        if (target == null) return@LaunchedEffect
        state = null
        lists = null
        pickingList = false
        when (val result = target.source?.itemState(target.remoteId)) {
            is Net.Ok -> state = result.value
            is Net.Err -> {
                AppLogger.w("Failed to load server item state: ${result.reason}")
                message = txtFailed
            }
            null -> Unit
        }
    }

    val configuration = androidx.compose.ui.platform.LocalConfiguration.current
    // The screen size is converted from dp to pixels so it can be compared with the window-pixel
    // positions that the tracker returns.
    val screenWidthPx = with(androidx.compose.ui.platform.LocalDensity.current) { configuration.screenWidthDp.dp.toPx() }
    val screenHeightPx = with(androidx.compose.ui.platform.LocalDensity.current) { configuration.screenHeightDp.dp.toPx() }

    var updatedSourcePosition by remember { mutableStateOf<IntOffset?>(null) }
    var updatedSourceSize by remember { mutableStateOf<IntSize?>(null) }

    // The button's bounds are read once, 300 ms after the id changes. If the id is null or the
    // tracker has no entry, both values stay null and the placement effect below does nothing.
    LaunchedEffect(sourceButtonFocusId) {
        // Give the source button time to be laid out before reading its bounds.
        delay(300)
        val position = sourceButtonFocusId?.let { ElementPositionTracker.getPosition(it) }
        if (position != null) {
            updatedSourcePosition = position.positionInWindow
            updatedSourceSize = position.size
        }
    }

    // The panel size is given in dp and converted to pixels for clamping; gapPx is already in
    // pixels, not dp.
    val panelWidthDp = 440.dp
    val panelHeightDp = 480.dp
    val panelWidthPx = with(androidx.compose.ui.platform.LocalDensity.current) { panelWidthDp.toPx() }
    val panelHeightPx = with(androidx.compose.ui.platform.LocalDensity.current) { panelHeightDp.toPx() }
    val sourceSize = updatedSourceSize ?: IntSize.Zero
    val gapPx = 20f

    // Until the source position is known the panel sits at (100, 100) px, fully transparent and at
    // 92% scale.
    val alpha = remember { Animatable(0f) }
    val animScale = remember { Animatable(0.92f) }
    val animX = remember { Animatable(100f) }
    val animY = remember { Animatable(100f) }

    // Both values are set together above, so sourceSize belongs to the same measurement as this
    // position. Example: a button at x=200 that is 160px wide gives 200+160+20 = 380, which is
    // then clamped to the screen. Y is the button's top minus 50, clamped the same way. The two
    // axes animate in parallel child coroutines.
    LaunchedEffect(updatedSourcePosition) {
        val pos = updatedSourcePosition
        if (pos != null) {
            // Place the panel right of the source button, kept 20px inside the screen.
            launch {
                animX.animateTo(
                    (pos.x.toFloat() + sourceSize.width + gapPx).coerceIn(20f, screenWidthPx - panelWidthPx - 20f),
                    tween(280, easing = FastOutSlowInEasing),
                )
            }
            launch {
                animY.animateTo(
                    (pos.y - 50f).coerceIn(20f, screenHeightPx - panelHeightPx - 20f),
                    tween(280, easing = FastOutSlowInEasing),
                )
            }
        }
    }

    // The fade-in (180 ms) and the scale-up (280 ms) run concurrently in child coroutines.
    LaunchedEffect(Unit) {
        launch { alpha.animateTo(1f, tween(180)) }
        launch { animScale.animateTo(1f, tween(280, easing = FastOutSlowInEasing)) }
    }
}

private const val TAG = "ServerCommandsOverlay"

/**
 * Focus area name that every command row passes to tvFocusable.
 */
private const val AREA = "server_cmd_area"

/**
 * The server-command panel shown for a media item.
 *
 * It animates out of the source button's position, carries no background scrim
 * and is wrapped in a [FocusOverlayLayer].
 */
@Composable
fun ServerCommandsOverlay(movieId: String, sourceButtonFocusId: String) {
    FocusOverlayLayer("server_commands_overlay")

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Every holder is keyed on movieId, so opening another movie starts fresh: no targets, server
    // index 0, no state, no message, not running, command level.
    val targets = remember(movieId) { mutableStateOf<List<ServerItemTarget>?>(null) }
    val selectedIndex = remember(movieId) { mutableIntStateOf(0) }
    val itemState = remember(movieId) { mutableStateOf<ServerItemState?>(null) }
    val errorMessage = remember(movieId) { mutableStateOf<String?>(null) }
    val running = remember(movieId) { mutableStateOf(false) }
    // Found lists for the current pick: null = not yet searched.
    val foundLists = remember(movieId) { mutableStateOf<List<RemoteListRef>?>(null) }
    val inListLevel = remember(movieId) { mutableStateOf(false) }
    // stringResource is composable, so these texts are resolved during composition. The coroutine
    // and click lambdas below only capture the results.
    val errorFallback = stringResource(R.string.server_cmd_failed)
    val refreshSentMessage = stringResource(R.string.server_cmd_refresh_sent)
    val noListsMessage = stringResource(R.string.server_cmd_no_lists)
    val playlistChip = stringResource(R.string.server_cmd_kind_playlist)
    val collectionChip = stringResource(R.string.server_cmd_kind_collection)

    // targets stays null until filled, which leaves target null and shows the placeholder instead
    // of rows.
    LaunchedEffect(movieId) { loadServerTargets(context, targets, movieId) }

    val targetList = targets.value
    // getOrNull turns an out-of-range index into null instead of throwing.
    val target = targetList?.getOrNull(selectedIndex.intValue)

    // The item state is keyed on the resolved target (server + remote item).
    val targetServerUid = target?.serverUid
    val targetRemoteId = target?.remoteId
    // Keying on server uid and remote id reloads the state whenever the switch row selects another
    // server.
    LaunchedEffect(targetServerUid, targetRemoteId) {
        loadItemState(target, errorFallback, itemState, foundLists, inListLevel, errorMessage)
    }

    // Gets the server name as its format argument; this is an empty string while no target is
    // resolved.
    val switchTitle = stringResource(R.string.server_cmd_switch, target?.serverName ?: "")
    val watchedTitle = stringResource(R.string.mark_as_watched)
    val favoriteTitle = stringResource(R.string.favorite)
    val refreshTitle = stringResource(R.string.server_cmd_refresh)
    val addToListTitle = stringResource(R.string.add_to_list)

    // Runs one server command for the current target unless another one is in flight.
    fun runCommand(
        action: suspend (ServerItemTarget) -> Unit,
        successMessage: String? = null,
        onComplete: () -> Unit = {},
    ) {
        // A tap while another command is in flight is ignored. target is the one captured in this
        // composition, so a server switch during a call does not redirect it.
        if (target != null && !running.value) {
            running.value = true
            errorMessage.value = null
            // The message slot is cleared before the call and reused for the success note.
            // onComplete runs only after action returns without throwing.
            coroutineScope.launch {
                try {
                    action(target)
                    if (successMessage != null) {
                        errorMessage.value = successMessage
                    }
                    onComplete()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.w(TAG, "Server command failed", e)
                    // Uses the exception's message, or the generic failure text if it has none.
                    errorMessage.value = e.message ?: errorFallback
                } finally {
                    // Runs on success, failure and cancellation alike, so the panel never stays
                    // locked.
                    running.value = false
                }
            }
        }
    }

    // Rows capture values such as now and target when built, so every value they read is a key.
    // Otherwise a toggle would send a stale value.
    val commands = remember(
        target,
        targets.value,
        itemState.value,
        foundLists.value,
        inListLevel.value,
        switchTitle,
        watchedTitle,
        favoriteTitle,
        refreshTitle,
        addToListTitle,
        running.value,
    ) {
        // An empty list makes the panel show its placeholder rather than rows.
        if (target == null) {
            emptyList()
        } else if (!inListLevel.value) {
            buildList {
                val serverCount = targets.value?.size ?: 0
                // The switch row appears only when more than one server holds the item.
                if (serverCount > 1) {
                    add(CmdRow("switch", switchTitle, null, null) {
                        // Cycles through the servers: with 3 targets, index 2 goes back to 0.
                        // coerceAtLeast(1) keeps the divisor non-zero.
                        val count = (targets.value?.size ?: 1).coerceAtLeast(1)
                        selectedIndex.intValue = (selectedIndex.intValue + 1) % count
                    })
                }
                // Toggles are only offered once the item's state is known.
                itemState.value?.watched?.let { now ->
                    add(CmdRow("watched", watchedTitle, null, now) {
                        runCommand(
                            action = { current -> current.source!!.setWatched(current.remoteId, !now).getOrThrow() },
                            onComplete = { itemState.value = itemState.value?.copy(watched = !now) },
                        )
                    })
                }
                // Same pattern as watched: the row exists only when favorite is known, and it
                // sends the inverse of the current value.
                itemState.value?.favorite?.let { now ->
                    add(CmdRow("favorite", favoriteTitle, null, now) {
                        runCommand(
                            action = { current -> current.source!!.setFavorite(current.remoteId, !now).getOrThrow() },
                            onComplete = { itemState.value = itemState.value?.copy(favorite = !now) },
                        )
                    })
                }
                // Always offered. A successful call only shows refreshSentMessage in the message
                // slot; the item state is left unchanged.
                add(
                    CmdRow("refresh", refreshTitle, null, null) {
                        runCommand(
                            action = { current -> current.source!!.refreshMetadata(current.remoteId).getOrThrow() },
                            successMessage = refreshSentMessage,
                        )
                    }
                )
                // Searching the lists switches to the list level; an empty result shows a message instead.
                add(
                    CmdRow("add_to_list", addToListTitle, null, null) {
                        // A failing list query throws from getOrThrow and is reported by
                        // runCommand. An empty result stays on the command level and shows
                        // noListsMessage; otherwise the panel switches to the list rows.
                        runCommand(
                            action = { current ->
                                val lists = current.source!!.serverLists().getOrThrow()
                                foundLists.value = lists
                                if (lists.isEmpty()) {
                                    errorMessage.value = noListsMessage
                                } else {
                                    inListLevel.value = true
                                }
                            },
                        )
                    }
                )
            }
        } else {
            (foundLists.value ?: emptyList()).map { ref ->
                CmdRow(
                    "list_${ref.id}",
                    ref.name,
                    if (ref.kind == RemoteListKind.PLAYLIST) playlistChip else collectionChip,
                    null,
                ) {
                    // Each ref.id becomes both a LazyColumn key and a focus id, so ids must be
                    // unique. A PLAYLIST kind gets the playlist caption and any other kind the
                    // collection caption. After a failed add the panel stays on the list level
                    // with the error shown.
                    runCommand(
                        action = { current -> current.source!!.addToServerList(ref, current.remoteId).getOrThrow() },
                        // Back to the command list after the item was added.
                        onComplete = { inListLevel.value = false },
                    )
                }
            }
        }
    }

    val density = LocalDensity.current
    val screenConfig = LocalConfiguration.current
    val overlayWidth = 420.dp
    // Centering assumes a 320 dp height, although the drawn panel may be anywhere from 160 to 400
    // dp tall.
    val overlayHeightPx = with(density) { 320.dp.toPx() }
    val overlayWidthPx = with(density) { overlayWidth.toPx() }
    val screenWidthPx = with(density) { screenConfig.screenWidthDp.dp.toPx() }
    val screenHeightPx = with(density) { screenConfig.screenHeightDp.dp.toPx() }
    val margin = with(density) { 20.dp.toPx() }

    // Read on every composition. Without a tracked entry the anchor falls back to the window
    // origin.
    val sourcePosition = ElementPositionTracker.getPosition(sourceButtonFocusId)
    val anchorPosition = sourcePosition?.positionInWindow ?: IntOffset(0, 0)

    val measuredPos = remember { mutableStateOf<IntOffset?>(null) }
    val measuredSize = remember { mutableStateOf<IntSize?>(null) }
    // The measured bounds take priority, then the tracker's bounds from this composition, then a
    // fixed 100×40 px box.
    val displayPos = measuredPos.value ?: anchorPosition
    val displaySize = measuredSize.value
        ?: sourcePosition?.size
        ?: IntSize(100, 40)

    // remember has no key, so these start at the first composition's anchor and later anchor
    // changes do not reset them. Starting at 10% scale and zero alpha makes the panel grow out of
    // the button.
    val animatedX = remember { Animatable(anchorPosition.x.toFloat()) }
    val animatedY = remember { Animatable(anchorPosition.y.toFloat()) }
    val displayScale = remember { Animatable(0.1f) }
    val displayAlpha = remember { Animatable(0f) }

    // Copies the tracker's bounds into state once; changing measuredPos starts the centering
    // effect below.
    LaunchedEffect(Unit) {
        ElementPositionTracker.getPosition(sourceButtonFocusId)?.let { position ->
            measuredPos.value = position.positionInWindow
            measuredSize.value = position.size
        }
    }
    // Center the panel on the source button, kept inside the screen margins.
    LaunchedEffect(measuredPos.value) {
        val pos = measuredPos.value ?: return@LaunchedEffect
        // Example: a button at x=600 that is 200px wide, with an 840px overlay, gives 600+100-420
        // = 280. maxOf keeps the upper bound at least equal to margin, so coerceIn never receives
        // an empty range on small screens.
        val targetX = (pos.x + displaySize.width / 2f - overlayWidthPx / 2f)
            .coerceIn(margin, maxOf(margin, screenWidthPx - overlayWidthPx - margin))
        val targetY = (pos.y + displaySize.height / 2f - overlayHeightPx / 2f)
            .coerceIn(margin, maxOf(margin, screenHeightPx - overlayHeightPx - margin))
        // X runs in a child coroutine while Y is awaited, so both move together using the default
        // spring.
        launch { animatedX.animateTo(targetX) }
        animatedY.animateTo(targetY)
    }
    // Alpha and scale both use the default spec; alpha runs in a child coroutine alongside the
    // awaited scale.
    LaunchedEffect(Unit) {
        launch { displayAlpha.animateTo(1f) }
        displayScale.animateTo(1f)
    }
    val dismissRequested = OverlayController.requestSecondaryDismiss.collectAsState()
    // Shrink back into the source button when a dismiss is requested.
    LaunchedEffect(dismissRequested.value) {
        // The effect also runs on the initial false value, which this check ignores.
        if (!dismissRequested.value) return@LaunchedEffect
        // Aims at the button's current top-left corner, falling back to the last displayed
        // position. The panel shrinks back to 10% scale while fading out.
        val back = ElementPositionTracker.getPosition(sourceButtonFocusId)?.positionInWindow ?: displayPos
        launch { displayAlpha.animateTo(0f) }
        launch { animatedX.animateTo(back.x.toFloat()) }
        launch { animatedY.animateTo(back.y.toFloat()) }
        displayScale.animateTo(0.1f)
    }

    // Keep the focused command row scrolled into view.
    val listState = rememberLazyListState()
    // Row keys double as focus ids, so a focused row is found by comparing its key with the
    // focused id.
    val focusedId = TVFocusManager.getInstance().currentFocusState.collectAsState()
    LaunchedEffect(focusedId.value, commands) {
        val index = commands.indexOfFirst { it.key == focusedId.value }
        if (index >= 0) {
            listState.animateScrollToItem(index)
        }
    }
    val firstRowKey = commands.firstOrNull()?.key
    // Focus the first row whenever the level or the selected server changes.
    LaunchedEffect(inListLevel.value, firstRowKey, selectedIndex.intValue) {
        if (firstRowKey != null) {
            TVFocusManager.getInstance().requestFocus(firstRowKey)
        }
    }

    // The offset is in pixels from the animatables. graphicsLayer scales around the box's centre
    // by default.
    Box(
        modifier = Modifier
            .offset { IntOffset(animatedX.value.toInt(), animatedY.value.toInt()) }
            .width(overlayWidth)
            .heightIn(min = 160.dp, max = 400.dp)
            .graphicsLayer { scaleX = displayScale.value; scaleY = displayScale.value; alpha = displayAlpha.value },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .glassPanel(
                    Shp.panel,
                    Modifier
                        .clip(Shp.panelClip)
                        .background(Pal.panelBackground.copy(alpha = 0.97f), RectangleShape),
                    element = SkinElement.DIALOG,
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Falls back to the generic button label while no target is resolved.
            Text(
                text = target?.serverName ?: stringResource(R.string.server_cmd_button),
                modifier = Modifier.fillMaxWidth(),
                color = Pal.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )

            // Placeholder text shown while targets or state are still loading, or when no target
            // exists.
            if (commands.isEmpty()) {
                Text(
                    text = "\u2026",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                    color = Pal.textPrimary.copy(alpha = 0.7f),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            } else {
                // weight with fill = false lets the list shrink to its content but not grow past
                // the height left inside the 400 dp cap.
                LazyColumn(
                    modifier = Modifier.weight(1f, fill = false),
                    state = listState,
                    contentPadding = PaddingValues(vertical = 14.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Neighbour keys become up and down focus links; the first row has no up link
                    // and the last has no down link.
                    itemsIndexed(
                        items = commands,
                        key = { _, cmd -> cmd.key },
                    ) { index, cmd ->
                        renderCommandRow(
                            cmd,
                            cmd.key,
                            commands.getOrNull(index - 1)?.key,
                            commands.getOrNull(index + 1)?.key,
                        )
                    }
                }
            }

            // This slot carries both failures and success notes such as the refresh confirmation,
            // all drawn in the error colour.
            val err = errorMessage.value
            if (err != null) {
                Text(
                    text = err,
                    modifier = Modifier.fillMaxWidth(),
                    color = Pal.error,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * One D-pad-focusable option line: title, optional caption and a check mark
 * when the row's state is on.
 */
@Composable
internal fun renderCommandRow(
    row: CmdRow,
    focusId: String,
    upFocusId: String?,
    downFocusId: String?,
) {
    // LEFT and RIGHT point back at the row's own id, while UP and DOWN are added only when a
    // neighbour exists. Activating the row runs its onClick.
    val baseModifier = Modifier
        .fillMaxWidth()
        .height(52.dp)
        .tvFocusable(
            focusId,
            AREA,
            navigationRules = buildMap {
                upFocusId?.let { put(NavigationDirection.UP, it) }
                downFocusId?.let { put(NavigationDirection.DOWN, it) }
                put(NavigationDirection.LEFT, focusId)
                put(NavigationDirection.RIGHT, focusId)
            },
            onActivate = row.onClick,
            shape = Shp.button,
        )

    val finalModifier = baseModifier
        .glassButton(
            Shp.button,
            false,
            Modifier
                .clip(Shp.button)
                .background(Pal.buttonBackground, RectangleShape),
        )
        .padding(horizontal = 12.dp, vertical = 6.dp)
    Row(
        modifier = finalModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = row.title, color = Pal.textPrimary, fontSize = 15.sp, maxLines = 1)
            row.caption?.let { Text(text = it, color = Pal.textSecondary, fontSize = 12.sp, maxLines = 1) }
        }
        // Both null (rows that are not toggles) and false draw no check mark.
        if (row.checked == true) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = Pal.accent,
            )
        }
    }
}
