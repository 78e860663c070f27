/*
 * Shows a remote-driven panel where a title can be added to or removed from the Trakt watchlist,
 * remote lists and Smart Lists, with a check mark on each list that already holds it. The lists
 * are loaded once by loadListSelectionData into shared MutableStates. Activating a row flips its
 * check mark at once, then a coroutine writes the change to the watchlist service, a
 * RemoteListDestinations target or the Smart List manager. The panel starts at the source button's
 * position at scale 0.1 and alpha 0, then either snaps beside the recorded anchor or slides to
 * screen centre while it fades and grows in. A dismiss signal from OverlayController sets a
 * closing flag that drives the shrink-back animation, and focus moves to the first row once lists
 * appear.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.animation.core.FastOutSlowInEasing
import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassButton
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlin.math.roundToInt
import kotlinx.coroutines.withContext
import com.talvinex.hegemonlauncher.util.AppDispatchers

/** Suspends briefly to let layout settle, then reads the source element's actual screen position. */
private suspend fun trackSourcePosition(
    centerInScreen: Boolean,
    sourceButtonFocusId: String,
    updatedSourcePosition: MutableState<IntOffset?>,
    updatedSourceSize: MutableState<IntSize?>,
) {
    // Centred overlays never need the source position, so nothing is read or written for them.
    if (centerInScreen) return
    // The function waits 300 ms and then reads the tracker once, with no retry; if no position is
    // recorded by then, both states keep their old values.
    kotlinx.coroutines.delay(300)
    val coords = ElementPositionTracker.getPosition(sourceButtonFocusId)
    if (coords != null) {
        updatedSourcePosition.value = coords.positionInWindow
        updatedSourceSize.value = coords.size
    }
}

/** Computes the side-panel position for a list-selection dropdown, then slide it into place. */
private fun CoroutineScope.positionPanelBesideSource(
    density: Density,
    sourceSize: IntSize,
    screenWidthPx: Float,
    panelWidthPx: Float,
    updatedSourcePosition: MutableState<IntOffset?>,
    animX: Animatable<Float, AnimationVector1D>,
    animY: Animatable<Float, AnimationVector1D>,
) {
    // Without a known source position the panel stays where it is and no animation starts.
    val pos = updatedSourcePosition.value ?: return
    val overlayMarginPx = with(density) { 20.dp.toPx() }
    // Places the panel 20 dp right of the source's right edge, clamped to at least 20 raw pixels
    // from both screen edges; coerceIn needs screenWidthPx − panelWidthPx ≥ 40. Example at density
    // 2 (margin 40 px): pos.x 100 and width 200 give 340, and with a 1920 px screen and a 640 px
    // panel the upper bound is 1260, so 340 stands.
    val calcX = (pos.x + sourceSize.width + overlayMarginPx)
        .coerceIn(20f, screenWidthPx - panelWidthPx - 20f)
    // The panel's top sits 50 raw pixels above the source's top, whatever the density, and is not
    // clamped vertically.
    val calcY = (pos.y - 50).toFloat()
    // Both launches go into the caller's scope and return at once, so X and Y slide in parallel
    // and this function does not wait for them.
    launch { animX.animateTo(calcX, tween(280, easing = FastOutSlowInEasing)) }
    launch { animY.animateTo(calcY, tween(280, easing = FastOutSlowInEasing)) }
}

/** Enters the panel (fade + scale + slide), adding the centred slide only for centred overlays. */
private fun CoroutineScope.animateIntoPlace(
    centerInScreen: Boolean,
    animAlpha: Animatable<Float, AnimationVector1D>,
    animScale: Animatable<Float, AnimationVector1D>,
    animX: Animatable<Float, AnimationVector1D>,
    centerTargetX: Float,
    animY: Animatable<Float, AnimationVector1D>,
    centerTargetY: Float,
) {
    // Alpha finishes in 180 ms, ahead of the 280 ms scale, so the panel is fully opaque while it
    // is still growing.
    launch { animAlpha.animateTo(1f, tween(180)) }
    launch { animScale.animateTo(1f, tween(280, easing = FastOutSlowInEasing)) }
    // Side-placed overlays keep their current X and Y here; only the fade and scale run for them.
    if (centerInScreen) {
        launch { animX.animateTo(centerTargetX, tween(280, easing = FastOutSlowInEasing)) }
        launch { animY.animateTo(centerTargetY, tween(280, easing = FastOutSlowInEasing)) }
    }
}

/**
 * Log tag for the per-row focus trace.
 */
private const val TAG = "ListSelectionOverlay"

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ListSelectionOverlay(
    movieId: String,
    sourceButtonFocusId: String,
    traktViewModel: TraktViewModel,
    traktService: TraktService,
    isShow: Boolean,
    contentRowViewModel: ContentRowViewModel?,
    onListToggled: ((String) -> Unit)? = null,
    centered: Boolean = false
) {
    FocusOverlayLayer("list_selection_overlay")

    val context = LocalContext.current
    // Both singletons are fetched once for the life of this composition and used by the loader and
    // by the Smart List write path.
    val settings = remember { SettingsDataStore.getInstance(context) }
    val smartListManager = remember { SmartListManagerProvider.getInstance() }
    val scope = rememberCoroutineScope()

    // These states are handed to loadListSelectionData and are also changed by row activation;
    // containingLists holds the ids whose rows show a check mark.
    val availableLists = remember { mutableStateOf(emptyList<String>()) }
    val containingLists = remember { mutableStateOf(emptySet<String>()) }
    val isLoading = remember { mutableStateOf(true) }
    // Maps a list id to its remote destination. An id found here takes that destination's service
    // icon, display name and write path; any other id except the watchlist is treated as a Smart
    // List.
    val remoteDestinations = remember { mutableStateOf(emptyMap<String, RemoteListDestination>()) }
    val destinations = remember { RemoteListDestinations(context, traktService) }
    // Lists the user toggled, so a late load does not overwrite their state
    val changedListIds = remember { LinkedHashSet<String>() }
    val watchlistName = remember { context.getString(R.string.spotlight_source_watchlist) }
    // In this composable isClosing only ever goes from false to true. The dismiss signal below
    // sets it, and the dismiss animation receives it.
    val isClosing = remember { mutableStateOf(false) }

    val dismissRequested = OverlayController.dismissRequested.collectAsState()
    // Keyed on the signal's value, so this reruns on every change, but only a true value acts; a
    // later false does not reopen the panel.
    LaunchedEffect(dismissRequested.value) {
        if (dismissRequested.value) {
            isClosing.value = true
        }
    }

    val scrollState = rememberScrollState()
    // The scroll state is registered under the same id that the scrolling column uses as its focus
    // id, and it is unregistered when the overlay leaves composition.
    DisposableEffect(Unit) {
        TVFocusManager.getInstance().registerScrollableWithDefaults("list_selection_overlay_scroll", scrollState, 60f)
        onDispose {
            TVFocusManager.getInstance().unregisterScrollable("list_selection_overlay_scroll")
        }
    }

    // Watchlist, remote lists (4 s timeout) and matching Smart Lists, with their check marks.
    LaunchedEffect(Unit) {
        // Runs once per overlay. The flag passed is the inverse of isShow, the same form that
        // destinations.set receives below.
        loadListSelectionData(
            traktViewModel, settings, smartListManager, destinations, watchlistName, remoteDestinations,
            availableLists, movieId, containingLists, isLoading, !isShow, changedListIds,
        )
    }

    val anchorOffset = remember { mutableStateOf<IntOffset?>(null) }
    val anchorSize = remember { mutableStateOf<IntSize?>(null) }
    // The anchor is captured from the tracker once, and again only if centered changes. Centred
    // overlays leave it null, which keeps the side-snap effect below idle.
    LaunchedEffect(centered) {
        if (centered) return@LaunchedEffect
        ElementPositionTracker.getPosition(sourceButtonFocusId)?.let {
            anchorOffset.value = it.positionInWindow
            anchorSize.value = it.size
        }
    }

    // This read happens on every recomposition and serves as a fallback until an anchor is
    // captured. The offset falls back to (0, 0) and the size to 100 × 40 px.
    val sourcePosition = ElementPositionTracker.getPosition(sourceButtonFocusId)
    val sourceOffset = sourcePosition?.positionInWindow ?: IntOffset(0, 0)
    val anchorOffsetValue = anchorOffset.value ?: sourceOffset
    val anchorSizeValue = anchorSize.value ?: sourcePosition?.size ?: IntSize(100, 40)

    val overlayWidth = 320.dp
    val itemHeight = 48.dp
    val headerHeight = 40.dp
    val itemSpacing = 8.dp
    val listVerticalPadding = 14.dp
    val listHeight = itemHeight * 3
    // The height is the sum of its parts: 32 + 40 + 3 × 48 + 2 × 8 + 2 × 14 = 260 dp, against a
    // fixed width of 320 dp.
    val overlayHeight = 32.dp + headerHeight + listHeight + itemSpacing * 2 + listVerticalPadding * 2

    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val screenWidthPx = with(density) { configuration.screenWidthDp.dp.toPx() }
    val overlayWidthPx = with(density) { overlayWidth.toPx() }
    val screenHeightPx = with(density) { configuration.screenHeightDp.dp.toPx() }
    val overlayHeightPx = with(density) { overlayHeight.toPx() }
    // maxOverlayX is the largest X at which the panel still fits across the screen. Example at
    // density 2 on a 960 × 540 dp screen: 1920 − 640 = 1280, so centerX is 640 px and centerY is
    // (1080 − 520) / 2 = 280 px.
    val maxOverlayX = screenWidthPx - overlayWidthPx
    val centerX = maxOverlayX / 2f
    val centerY = (screenHeightPx - overlayHeightPx) / 2f
    (anchorOffsetValue.x + anchorSizeValue.width + with(density) { 20.dp.toPx() }).coerceIn(20f, maxOverlayX - 20f)

    // The start values come from the first composition only; with no tracked source, the panel
    // starts from (0, 0). Scale 0.1 and alpha 0 make it grow in from a tenth of its size, unseen
    // at first.
    val overlayX = remember { Animatable(sourceOffset.x.toFloat()) }
    val overlayY = remember { Animatable(sourceOffset.y.toFloat()) }
    val overlayScale = remember { Animatable(0.1f) }
    val overlayAlpha = remember { Animatable(0f) }

    // Reruns whenever the captured anchor changes. X is snapped, not animated, to the anchor's
    // right with a 20 dp gap, or to its left if the right side would cross the screen edge.
    // Example at density 2: anchor x 1500 and width 200 give 1740; 1740 + 640 exceeds 1920, so X
    // becomes 1500 − 640 − 40 = 820.
    LaunchedEffect(anchorOffset.value) {
        val offset = anchorOffset.value ?: return@LaunchedEffect
        val gap = with(density) { 20.dp.toPx() }
        val rightOfAnchor = offset.x + anchorSizeValue.width + gap
        overlayX.snapTo(
            if (rightOfAnchor + overlayWidthPx > screenWidthPx) offset.x - overlayWidthPx - gap else rightOfAnchor
        )
        // The panel's top lines up with the anchor's top, with no vertical clamp.
        overlayY.snapTo(offset.y.toFloat())
    }

    LaunchedEffect(Unit) {
        // These use animateTo's default spring spec. Centred overlays also slide from the source
        // position to the centre, while side-placed ones get their position from the snap above.
        launch { overlayAlpha.animateTo(1f) }
        launch { overlayScale.animateTo(1f) }
        if (centered) {
            launch { overlayX.animateTo(centerX) }
            launch { overlayY.animateTo(centerY) }
        }
    }

    // Shrink back into the source button (toward the anchor's top-left corner), then clear the
    // secondary overlay and hand focus back to it
    LaunchedEffect(isClosing.value) {
        // Keyed on isClosing, so this runs at first composition while the flag is still false, and
        // again when it turns true. The anchor offset goes in as IntOffset.packedValue, a single
        // Long, and the state object goes in itself so the callee can read the flag.
        ListSelectionOverlayDismissAnimation(sourceButtonFocusId, isClosing, overlayAlpha, overlayX, anchorOffsetValue.packedValue, overlayY, overlayScale)
    }

    // The offset and graphicsLayer lambdas read the Animatables during layout and drawing, so each
    // animation frame moves, scales and fades the panel without recomposing its content.
    // graphicsLayer scales about the box's centre by default.
    Box(
        modifier = Modifier
            .offset { IntOffset(overlayX.value.roundToInt(), overlayY.value.roundToInt()) }
            .size(overlayWidth, overlayHeight)
            .graphicsLayer {
                scaleX = overlayScale.value
                scaleY = overlayScale.value
                alpha = overlayAlpha.value
            }
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .glassPanel(
                    Shp.dialog,
                    Modifier.clip(Shp.card).background(Pal.surface.copy(alpha = 0.95f)),
                    null,
                    SkinElement.DIALOG
                )
                .padding(16.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    text = stringResource(R.string.select_list),
                    modifier = Modifier.fillMaxWidth(),
                    color = Pal.onSurface,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center
                )

                // Three states, in order: loading text while isLoading is true, a notice when
                // loading ended with no lists, and otherwise the scrolling rows.
                if (isLoading.value) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            text = "Loading...",
                            color = Pal.onSurface.copy(alpha = 0.6f),
                            fontSize = 14.sp
                        )
                    }
                } else if (availableLists.value.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            text = "No lists available",
                            color = Pal.onSurface.copy(alpha = 0.6f),
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                } else {
                    // The visible list height is 3 × 48 + 2 × 8 + 2 × 14 = 188 dp, exactly three
                    // rows and their two gaps inside the vertical padding; any further rows
                    // scroll. Its focus id matches the scrollable registered above.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(listHeight + itemSpacing * 2 + listVerticalPadding * 2)
                            .verticalScroll(scrollState)
                            .tvFocusable(
                                focusId = "list_selection_overlay_scroll",
                                areaId = "list_selection_scroll_area"
                            )
                            .padding(vertical = listVerticalPadding),
                        verticalArrangement = Arrangement.spacedBy(itemSpacing)
                    ) {
                        // key(listId) ties each row's remembered name and effects to its list id
                        // rather than its position, so they stay with the row if the order
                        // changes.
                        availableLists.value.forEachIndexed { index, listId ->
                            key(listId) {
                                val isInList = containingLists.value.contains(listId)
                                // The focus id joins the list id and the index. The UP/DOWN rules
                                // and the first-focus request build ids in the same format, so all
                                // three must change together.
                                val itemFocusId = "list_item_${listId}_$index"
                                val isFocused =
                                    TVFocusManager.getInstance().currentFocusState.collectAsState().value == itemFocusId

                                // Logs only while the row is focused, and reruns when focus or
                                // membership changes.
                                LaunchedEffect(isInList, isFocused) {
                                    if (isFocused) {
                                        Log.d(
                                            TAG,
                                            "Focused $listId (in list: $isInList, ${containingLists.value.size} selected)"
                                        )
                                    }
                                }

                                // The watchlist id always shows the Trakt icon; any id missing
                                // from remoteDestinations falls back to the HEGEMON service.
                                val listService = if (listId == "trakt_watchlist") {
                                    ListService.TRAKT
                                } else {
                                    remoteDestinations.value[listId]?.service ?: ListService.HEGEMON
                                }

                                // Recomputed only when the id or the remote map changes.
                                val displayName = remember(listId, remoteDestinations.value) {
                                    if (listId == "trakt_watchlist") {
                                        watchlistName
                                    } else if (remoteDestinations.value.containsKey(listId)) {
                                        remoteDestinations.value.getValue(listId).displayName
                                    } else {
                                        var name = listId
                                        // Each prefix is tried once, in this order. Example:
                                        // "custom_sci_fi_picks" becomes "sci_fi_picks" and then
                                        // "Sci fi picks". "tmdb_trakt_x" keeps "trakt_" because
                                        // that prefix was tried before "tmdb_" was removed, giving
                                        // "Trakt x".
                                        for (prefix in listOf("trakt_", "tmdb_", "hegemon_", "custom_")) {
                                            if (name.startsWith(prefix)) {
                                                name = name.removePrefix(prefix)
                                            }
                                        }
                                        name.replace("_", " ").replaceFirstChar { it.uppercase() }
                                    }
                                }

                                val lists = availableLists.value
                                // Only neighbouring rows are linked: the first row has no UP rule
                                // and the last has no DOWN rule.
                                val navigation = buildMap {
                                    if (index > 0) {
                                        put(NavigationDirection.UP, "list_item_${lists[index - 1]}_${index - 1}")
                                    }
                                    if (index < lists.size - 1) {
                                        put(NavigationDirection.DOWN, "list_item_${lists[index + 1]}_${index + 1}")
                                    }
                                }

                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(itemHeight)
                                        .tvFocusable(
                                            focusId = itemFocusId,
                                            areaId = "list_selection_area",
                                            navigationRules = navigation,
                                            onActivate = {
                                                changedListIds.add(listId)
                                                containingLists.value = if (isInList) {
                                                    // The id is recorded in changedListIds and the check
                                                    // mark flips before any write starts, using isInList
                                                    // from the row's last composition. The coroutine
                                                    // then writes in the same direction: remove if the
                                                    // row was checked, add if it was not.
                                                    containingLists.value - listId
                                                } else {
                                                    containingLists.value + listId
                                                }
                                                scope.launch {
                                                    val remote = remoteDestinations.value[listId]
                                                    when {
                                                        listId == "trakt_watchlist" ->
                                                            if (isInList) {
                                                                traktService.removeFromWatchlist(movieId, isShow)
                                                            } else {
                                                                traktService.addToWatchlist(movieId, isShow)
                                                            }
                                                        // The last argument is the membership wanted after
                                                        // the toggle; the one before it is the same inverse
                                                        // of isShow given to the loader.
                                                        remote != null ->
                                                            destinations.set(remote, movieId, !isShow, !isInList)
                                                        else -> withContext(AppDispatchers.IO) {
                                                            // Smart List contents are read and saved on the IO
                                                            // dispatcher, and a list with no stored items counts
                                                            // as empty.
                                                            val items = smartListManager.getItems(listId).orEmpty()
                                                            // The whole item collection is written back under
                                                            // the list's looked-up name, with this title removed
                                                            // or added.
                                                            smartListManager.save(
                                                                listId,
                                                                smartListManager.lookupName(listId),
                                                                if (isInList) items - movieId else items + movieId
                                                            )
                                                        }
                                                    }
                                                    // A watchlist change re-syncs the cached watchlist
                                                    // and reloads the watchlist rows.
                                                    if (listId == "trakt_watchlist") {
                                                        traktViewModel.refreshContent("watchlist", true)
                                                        contentRowViewModel?.refreshWatchlistRow()
                                                    }
                                                    // The callback hears of a list the title was added to
                                                    if (!isInList) onListToggled?.invoke(listId)
                                                }
                                            },
                                            shape = Shp.item
                                        )
                                        .glassButton(
                                            Shp.item,
                                            false,
                                            Modifier.clip(Shp.small).background(Pal.surfaceVariant)
                                        )
                                        .padding(horizontal = 12.dp, vertical = itemSpacing),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Row(
                                        modifier = Modifier.weight(1f),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // The icon comes from the service chosen above, and the
                                        // service's enum name is its accessibility description.
                                        Image(
                                            painter = painterResource(listService.iconRes),
                                            contentDescription = listService.name,
                                            modifier = Modifier.size(18.dp).clip(Shp.small)
                                        )
                                        Spacer(modifier = Modifier.width(itemSpacing))
                                        Text(
                                            text = displayName,
                                            modifier = Modifier
                                                .weight(1f)
                                                .then(
                                                    if (isFocused) {
                                                        // Only the focused row scrolls its name, up to 30
                                                        // passes at 40 dp per second. Clipping instead of
                                                        // ellipsis keeps the moving text from ending in
                                                        // dots.
                                                        Modifier.basicMarquee(iterations = 30, velocity = 40.dp)
                                                    } else {
                                                        Modifier
                                                    }
                                                ),
                                            color = Pal.onSurface,
                                            fontSize = 14.sp,
                                            overflow = if (isFocused) TextOverflow.Clip else TextOverflow.Ellipsis,
                                            softWrap = false,
                                            maxLines = 1
                                        )
                                        Spacer(modifier = Modifier.width(itemSpacing))
                                    }
                                    // The check mark mirrors containingLists, so it changes the
                                    // moment a row is activated.
                                    if (isInList) {
                                        Icon(
                                            imageVector = Icons.Filled.Check,
                                            contentDescription = "In list",
                                            modifier = Modifier.size(20.dp),
                                            tint = Pal.accent
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    val hasLists = availableLists.value.isNotEmpty()
    // Keyed on whether any lists exist, so focus moves to the first row when the list becomes
    // non-empty and is not pulled back when later changes keep it non-empty.
    LaunchedEffect(hasLists) {
        if (availableLists.value.isNotEmpty()) {
            TVFocusManager.getInstance().requestFocus("list_item_${availableLists.value.first()}_0")
        }
    }
}
