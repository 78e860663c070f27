/*
 * Draws the pause-screen overlay. It shows a synopsis that auto-scrolls while the side panel is
 * closed, a cast and crew list on the right with rows focusable for TV remote navigation, and a
 * person panel whenever the panel level is not CONTROLS. Level and selected index are read from
 * PauseInfoPanelState flows, and row focus writes back through selectRow and
 * showDetailIfRowsReady. That shared state therefore decides both which person is shown and where
 * focus returns. Row focus ids are a common prefix plus the row index, which ties each row's
 * navigation rules to the focus requests made when the level changes.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.coil.CoilImage
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import java.util.Locale

/**
 * Row focus ids are this prefix plus the list index, so the first row's id matches
 * PAUSE_INFO_FIRST_ITEM_ID and the two constants must change together.
 */
internal const val PAUSE_INFO_ITEM_PREFIX = "player_cast_item_"
internal const val PAUSE_INFO_FIRST_ITEM_ID = "player_cast_item_0"

/** Canonical department sort order — highest-priority departments first. */
private val CREW_DEPARTMENT_ORDER: List<String> = listOf(
    "Directing", "Writing", "Production", "Camera", "Editing", "Sound",
    "Art", "Visual Effects", "Costume & Make-Up", "Lighting", "Crew"
)

/**
 * loadPauseInfoPeople ranks crew by their index in this list; departments not listed rank after
 * all of these.
 */
fun getCrewDepartmentOrder(): List<String> = CREW_DEPARTMENT_ORDER

@Composable
internal fun AutoScrollingSynopsis(overview: String, isActive: Boolean) {
    val scrollState = rememberScrollState()
    // Keying on overview and isActive restarts the loop when either changes; going inactive jumps
    // back to the top and ends the effect.
    LaunchedEffect(overview, isActive) {
        if (!isActive) {
            scrollState.scrollTo(0)
            return@LaunchedEffect
        }
        // Wait for maxValue to be computed after layout
        snapshotFlow { scrollState.maxValue }.first { it > 0 || scrollState.maxValue == 0 }
        // Loops until the effect is cancelled; while the text fits and maxValue is zero, it
        // rechecks every 500 ms in case layout changes the scroll range.
        while (true) {
            val max = scrollState.maxValue
            if (max <= 0) {
                delay(500)
                continue
            }
            delay(3000L)
            // Downward speed is fixed at 30 ms per pixel: a 400 px overflow waits 3 s at the top,
            // scrolls down over 12000 ms, pauses 2 s, then returns to the top in 600 ms.
            scrollState.animateScrollTo(max, tween(durationMillis = (30 * max), easing = LinearEasing))
            delay(2000L)
            scrollState.animateScrollTo(0, tween(durationMillis = 600))
        }
    }
    Text(
        overview, color = Pal.textPrimary.copy(alpha = 0.9f), lineHeight = 24.sp,
        style = MaterialTheme.typography.bodyLarge,
        modifier = Modifier.verticalScroll(scrollState)
    )
}

@Composable
private fun CastCrewList(people: List<PauseInfoPerson>, level: PauseInfoPanelState.Level) {
    val listState = rememberLazyListState()
    // Starts at -1 so the list does not scroll until a row first gains focus.
    var focusedIndex by remember { mutableIntStateOf(-1) }
    LaunchedEffect(focusedIndex) {
        // Keeps up to two rows visible above the focused one: focusing row 5 puts row 3 at the
        // top, while rows 0 to 2 scroll to the start.
        if (focusedIndex >= 0) listState.scrollToItem(maxOf(focusedIndex - 2, 0))
    }
    LaunchedEffect(level) {
        // Returning to CONTROLS animates the list back to its first row.
        if (level == PauseInfoPanelState.Level.CONTROLS) listState.animateScrollToItem(0)
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState, verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Keys combine index and id, so a person listed twice, such as an actor in two roles,
        // still gets distinct keys.
        itemsIndexed(people, key = { index, person -> "${index}_${person.id}" }) { index, person ->
            CastPersonItem(
                person = person, index = index, size = people.size,
                isSelected = level == PauseInfoPanelState.Level.DETAIL &&
                        index == PauseInfoPanelState.getSelectedIndex(),
                onFocused = { focusedIndex = index; PauseInfoPanelState.selectRow(index) }
            )
        }
    }
}

@Composable
private fun CastPersonItem(
    person: PauseInfoPerson, index: Int, size: Int,
    isSelected: Boolean, onFocused: () -> Unit
) {
    var focused by remember { mutableStateOf(false) }
    // Up and down point to the neighbouring rows' focus ids and are remembered per index and list
    // size; the first and last rows and both horizontal directions get no neighbour id.
    val directions = remember(index, size) {
        buildMap {
            put(NavigationDirection.UP, if (index > 0) "$PAUSE_INFO_ITEM_PREFIX${index - 1}" else "")
            put(NavigationDirection.DOWN, if (index < size - 1) "$PAUSE_INFO_ITEM_PREFIX${index + 1}" else "")
            put(NavigationDirection.LEFT, "")
            put(NavigationDirection.RIGHT, "")
        }
    }
    // The background is strongest for the focused row and fainter for the DETAIL-level selection.
    // Gaining focus reports the row through onFocused, and activating the row passes this person's
    // id to showDetailIfRowsReady.
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth()
            .clip(MaterialTheme.shapes.small)
            .background(
                if (focused) Pal.textPrimary.copy(alpha = 0.12f)
                else if (isSelected) Pal.textPrimary.copy(alpha = 0.07f) else Color.Transparent,
                MaterialTheme.shapes.small
            )
            .tvFocusable(
                focusId = "$PAUSE_INFO_ITEM_PREFIX$index", areaId = "player_controls",
                navigationRules = directions,
                onFocusChanged = { focused = it; if (it) onFocused() },
                onActivate = { PauseInfoPanelState.showDetailIfRowsReady(person.id) }
            )
            .padding(horizontal = 8.dp, vertical = 6.dp)
    ) {
        PersonAvatar(person.profilePath, person.name, focused)
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = person.name, color = if (focused) Pal.textPrimary else Pal.textPrimary.copy(alpha = 0.85f),
                fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
            // The role line is left out when it is blank, for example for a crew member whose jobs
            // were all blank.
            if (person.role.isNotBlank()) Text(
                person.role, color = Pal.textPrimary.copy(alpha = if (focused) 0.75f else 0.55f),
                overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

@Composable
private fun PersonAvatar(profilePath: String?, name: String, isFocused: Boolean) {
    val modifier = Modifier.size(44.dp).clip(CircleShape)
    // Any non-blank path goes to the image loader; a null or blank path shows a letter placeholder
    // instead.
    if (!profilePath.isNullOrBlank()) {
        CoilImage(
            imageModel = { profilePath },
            modifier = modifier,
            imageOptions = ImageOptions(alignment = Alignment.Center, contentScale = ContentScale.Crop)
        )
    } else {
        // Placeholder with the first letter of the name
        Box(
            modifier = modifier.background(Pal.textPrimary.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center
        ) {
            // Takes the first character after trimming, uppercased in the root locale so the
            // result does not depend on the device language.
            Text(
                name.trim().take(1).uppercase(Locale.ROOT), color = Pal.textPrimary.copy(alpha = 0.7f),
                fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
private fun PauseInfoSectionTitle(title: String) {
    // Section titles are uppercased in the root locale and drawn small and dimmed with wide letter
    // spacing.
    Text(
        title.uppercase(Locale.ROOT), color = Pal.textPrimary.copy(alpha = 0.45f), fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold, letterSpacing = 1.6.sp
    )
}

@Composable
fun PlayerPauseInfoOverlay(
    isVisible: Boolean, overview: String?, people: List<PauseInfoPerson>,
    isLoadingPeople: Boolean, modifier: Modifier = Modifier
) {
    val level by PauseInfoPanelState.getLevel().collectAsState()
    val selectedIdx by PauseInfoPanelState.getSelectedFlow().collectAsState()
    // Holds the level from the previous run of the level effect, so that effect can tell which
    // transition just happened.
    var previousLevel by remember { mutableStateOf(level) }
    val panelOpen = level != PauseInfoPanelState.Level.CONTROLS
    // The cast column's padding animates over 300 ms: 40 dp top and 32 dp bottom with the panel
    // open, 56 dp and 190 dp with it closed.
    val castTop by animateDpAsState(if (panelOpen) 40.dp else 56.dp, tween(300), label = "castTop")
    val castBottom by animateDpAsState(if (panelOpen) 32.dp else 190.dp, tween(300), label = "castBottom")
    
    // Reset the panel state when the overlay is hidden
    LaunchedEffect(isVisible) {
        if (!isVisible) PauseInfoPanelState.reset()
    }
    LaunchedEffect(level) {
        val prev = previousLevel
        previousLevel = level
        if (level == PauseInfoPanelState.Level.CAST && prev == PauseInfoPanelState.Level.DETAIL) {
            // Moving from DETAIL back to CAST asks the focus manager to focus the currently
            // selected row through requestFocusWithRetry.
            TVFocusManager.getInstance().requestFocusWithRetry(60L, 20, "$PAUSE_INFO_ITEM_PREFIX${PauseInfoPanelState.getSelectedIndex()}")
        } else if (level == PauseInfoPanelState.Level.CONTROLS && prev == PauseInfoPanelState.Level.CAST) {
            // Waits 320 ms, just longer than the 300 ms padding animations, before focusing the
            // info button when the panel closes from CAST.
            delay(320)
            TVFocusManager.getInstance().requestFocusWithRetry(60L, 20, "player_info_btn")
        }
    }
    AnimatedVisibility(visible = isVisible, modifier = modifier, enter = fadeIn(tween(250)), exit = fadeOut(tween(200))) {
        Box(modifier = Modifier.fillMaxSize().background(Pal.background.copy(alpha = 0.82f))) {
            // A null or blank overview shows no synopsis section at all.
            if (!overview.isNullOrBlank()) {
                AnimatedVisibility(
                    visible = !panelOpen, modifier = Modifier.align(Alignment.TopStart),
                    enter = fadeIn(tween(300)), exit = fadeOut(tween(200))
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(0.52f).fillMaxHeight()
                            .padding(start = 48.dp, top = 116.dp, end = 24.dp, bottom = 200.dp)
                    ) {
                        PauseInfoSectionTitle(stringResource(R.string.player_pause_synopsis))
                        Spacer(Modifier.height(12.dp))
                        // Scrolling runs only while the overlay is visible and the panel is
                        // closed; otherwise the text is held at the top.
                        AutoScrollingSynopsis(overview, isActive = isVisible && !panelOpen)
                    }
                }
            }
            // An out-of-range selected index yields null, which keeps the person panel hidden.
            val person = people.getOrNull(selectedIdx)
            AnimatedVisibility(
                visible = panelOpen && person != null, modifier = Modifier.align(Alignment.TopStart),
                enter = fadeIn(tween(300)) + slideInHorizontally(tween(300)) { -it / 4 },
                exit = fadeOut(tween(200)) + slideOutHorizontally(tween(200)) { -it / 4 }
            ) {
                // Keep showing the last selected person while the panel animates out
                var lastSelected by remember { mutableStateOf(person) }
                if (person != null) lastSelected = person
                lastSelected?.let {
                    PausePersonPanel(
                        it, level,
                        Modifier.fillMaxWidth(0.58f).fillMaxHeight().padding(48.dp, 40.dp, 24.dp, 32.dp)
                    )
                }
            }
            Box(
                modifier = Modifier.align(Alignment.TopEnd).fillMaxWidth(0.36f).fillMaxHeight()
                    .padding(top = castTop, end = 48.dp, bottom = castBottom)
            ) {
                Column(modifier = Modifier.fillMaxSize()) {
                    PauseInfoSectionTitle(stringResource(R.string.player_pause_cast_crew))
                    Spacer(Modifier.height(12.dp))
                    // People already loaded are shown even while loading continues; with no people
                    // and no loading, the column shows only its title.
                    if (people.isNotEmpty()) {
                        CastCrewList(people, level)
                    } else if (isLoadingPeople) {
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(28.dp),
                                color = Pal.textPrimary.copy(alpha = 0.4f)
                            )
                        }
                    }
                }
            }
        }
    }
}
