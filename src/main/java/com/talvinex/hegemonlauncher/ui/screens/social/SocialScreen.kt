/*
 * Builds the social tab of a TV launcher, where two chips switch between a friends list and a
 * rooms list of movie sections. SocialTabContent keeps the section lists, a loaded flag, the
 * active sub tab and the last focused id in remembered state. While the tab is active it hands
 * that state to SocialTabLoop, then renders whichever list the chips select. Focus ids tie the
 * parts together: each chip's DOWN target is the first card of the first row, and focus on a card
 * id with the active row prefix scrolls that row into view.
 */
package com.talvinex.hegemonlauncher.ui.screens.social

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.p2p.rec.MediaType
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.social.RecsGlue
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRowScrollHelper
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassBackground
import com.talvinex.hegemonlauncher.ui.glass.glassButton
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import kotlinx.coroutines.launch

/**
 * Shows a status line indented 48 dp like the chip row, in the secondary palette colour at 70%
 * alpha. It covers the no-runtime, loading and empty cases below.
 */
@Composable
internal fun EmptyStateText(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 48.dp, top = 24.dp),
        color = Pal.withPaletteSecondaryAlpha(0.7f),
        fontSize = 18.sp
    )
}

@Composable
fun SocialTabContent(
    focusArea: String,
    isActive: Boolean,
    onMovieClick: (MovieRef, MediaType?) -> Unit,
    onNavigateUp: () -> Unit
) {
    val context = LocalContext.current
    // Remembered without keys, so the runtime is looked up once for this composition. When it is
    // null the loader never starts and the screen stays on the needs-sync message.
    val node: P2pRuntime? = remember { RecsGlue.runtime(context) }
    // Holds one of the chip focus ids, SUB_FRIENDS at first, so the same string both selects the
    // list and names the chip.
    val activeSubTabState = remember { mutableStateOf(SUB_FRIENDS) }
    var activeSubTab by activeSubTabState
    // Friends and rooms keep separate lists, so switching chips only changes which list is read.
    val friendsSectionsState = remember { mutableStateOf<List<SocialSection>>(emptyList()) }
    val friendsSections by friendsSectionsState
    val roomsSectionsState = remember { mutableStateOf<List<SocialSection>>(emptyList()) }
    val roomsSections by roomsSectionsState
    val hasLoadedState = remember { mutableStateOf(false) }
    val hasLoaded by hasLoadedState
    val lastFocusedIdState = remember { mutableStateOf("") }
    // These strings are resolved here during composition because stringResource is composable and
    // can't be called inside the coroutine below.
    val friendsTitle = stringResource(R.string.social_new_from_friends)
    val fromNamed = stringResource(R.string.social_from_named)
    val sentByMe = stringResource(R.string.social_sent_by_me)
    val seenCount = stringResource(R.string.social_seen_count)
    val toNamed = stringResource(R.string.social_to_named)
    val statusPending = stringResource(R.string.send_status_pending)
    val statusDelivered = stringResource(R.string.send_status_delivered)
    val statusSeen = stringResource(R.string.send_status_seen)
    val partyInProgress = stringResource(R.string.watch_party_in_progress)
    val partyScheduledFor = stringResource(R.string.watch_party_scheduled_for)
    val partyHost = stringResource(R.string.watch_party_host)
    val partySomeone = stringResource(R.string.watch_party_someone)
    val recentTitle = stringResource(R.string.social_watching_now)

    // Keyed on node and isActive, so leaving the tab cancels the running loop and returning starts
    // a new one. The early return keeps it idle when the tab is inactive or has no runtime.
    LaunchedEffect(node, isActive) {
        if (node == null || !isActive) return@LaunchedEffect
        // The loop receives the mutable state holders rather than their values, so whatever it
        // writes into the section lists or the loaded flag recomposes this screen.
        SocialTabLoop(isActive, node, context, friendsTitle, sentByMe, fromNamed, recentTitle, statusSeen, statusDelivered, statusPending, toNamed, seenCount, partyInProgress, partyScheduledFor, partySomeone, partyHost, friendsSectionsState, roomsSectionsState, hasLoadedState)
    }

    val isFriends = activeSubTab == SUB_FRIENDS
    val sections = if (isFriends) friendsSections else roomsSections
    val activeRowPrefix = if (isFriends) FRIENDS_ROW_PREFIX else ROOMS_ROW_PREFIX
    val receivedListState = rememberLazyListState()
    if (isActive) {
        // The focus stream is collected only while the tab is active, so focus moves elsewhere
        // never scroll a hidden list.
        val focusedId = TVFocusManager.getInstance().currentFocusState.collectAsState()
        // Keeps the row holding the focused card scrolled into view.
        LaunchedEffect(focusedId.value) {
            val id = focusedId.value ?: ""
            if (id.startsWith("${activeRowPrefix}_")) {
                // For example, "social_friends_row_3_item_5" loses its prefix to give "3_item_5",
                // the part before "_item_" is "3", and the list scrolls to item 3. An id whose row
                // part isn't a number is ignored.
                val row = id.removePrefix("${activeRowPrefix}_").substringBefore("_item_").toIntOrNull()
                if (row != null) receivedListState.animateScrollToItem(row)
            }
        }
    }
    // This is the first card of the first row, used as the chips' DOWN target. With no sections it
    // is null, and the chips get no DOWN rule.
    val upTarget = if (sections.firstOrNull() != null) "${activeRowPrefix}_0_item_0" else null
    val friendsTabLabel = stringResource(R.string.social_friends)
    val roomsTabLabel = stringResource(R.string.social_rooms)

    Column(
        modifier = Modifier.fillMaxSize().glassBackground(Pal.screenBackground()).padding(top = 24.dp)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 48.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            SocialTabChip(
                tabId = SUB_FRIENDS,
                label = friendsTabLabel,
                selected = isFriends,
                right = SUB_ROOMS,
                down = upTarget,
                onClick = { activeSubTab = SUB_FRIENDS }
            )
            SocialTabChip(
                tabId = SUB_ROOMS,
                label = roomsTabLabel,
                selected = !isFriends,
                left = SUB_FRIENDS,
                down = upTarget,
                onClick = { activeSubTab = SUB_ROOMS }
            )
        }
        Spacer(Modifier.height(16.dp))
        // The checks run in order: a missing runtime comes before the loading mark, and that comes
        // before the empty message, so an empty list is only reported after loading.
        when {
            node == null -> EmptyStateText(stringResource(R.string.social_needs_sync))
            !hasLoaded -> EmptyStateText("…")
            sections.isEmpty() -> EmptyStateText(
                stringResource(if (isFriends) R.string.social_empty_friends else R.string.social_empty_rooms)
            )
            else -> {
                LazyColumn(
                    state = receivedListState,
                    contentPadding = PaddingValues(bottom = (ROW_SLOT_HEIGHT + 28).dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    itemsIndexed(sections, key = SocialSectionPrefixer(activeRowPrefix)) { index, _ ->
                        SocialSectionItem(sections, sections, { movie, _ -> MovieRef.parse(movie.id)?.let { onMovieClick(it, it.type) } }, activeRowPrefix, activeSubTabState, lastFocusedIdState)(index)
                    }
                }
            }
        }
    }
}

@Composable
internal fun SocialTabChip(
    tabId: String,
    label: String,
    selected: Boolean,
    left: String? = null,
    right: String? = null,
    down: String?,
    onClick: () -> Unit
) {
    // UP always leads to "tab_4". LEFT, RIGHT and DOWN are added only when given, so the friends
    // chip moves right, the rooms chip moves left, and both move down only if a first card exists.
    val neighbors = buildMap {
        put(NavigationDirection.UP, "tab_4")
        if (left != null) put(NavigationDirection.LEFT, left)
        if (right != null) put(NavigationDirection.RIGHT, right)
        if (down != null) put(NavigationDirection.DOWN, down)
    }
    // A selected chip gets an accent background passed into glassButton, and an unselected one
    // gets a transparent background.
    val borderColor = if (selected) Pal.accent else Color.Transparent
    Box(
        modifier = Modifier
            .tvFocusable(
                focusId = tabId,
                areaId = "social_area",
                navigationRules = neighbors,
                glassFocusScale = false,
                onActivate = onClick
            )
            .glassButton(Shp.chip, selected, Modifier.background(borderColor, Shp.chip), 0f, SkinElement.CHIP)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = Pal.textPrimary,
            fontSize = 14.sp
        )
    }
}

/**
 * Computed once, when the file's top-level values are first used. It is the resolved width of a
 * tiny poster info card times its aspect ratio.
 */
val CARD_HEIGHT: Float = run {
    val width = MovieRowScrollHelper.resolveCardWidth(CardType.POSTER, CardSize.TINY, PresentationType.INFO_CARD)
    MovieRowScrollHelper.resolveAspectRatio(CardType.POSTER, CardSize.TINY, PresentationType.INFO_CARD) * width
}
/**
 * Adds 6 units to the card height for one row slot. The list pads by this value in dp.
 */
val ROW_SLOT_HEIGHT: Float = CARD_HEIGHT + 6

private const val TAG = "SocialScreen"

/**
 * These ids serve both as the chips' focus ids and as the value stored in the active sub tab
 * state.
 */
private const val SUB_FRIENDS = "social_sub_friends_chip"
private const val SUB_ROOMS = "social_sub_rooms_chip"
/**
 * Row prefixes start card focus ids of the form "<prefix>_<row>_item_<column>", which the scroll
 * and upTarget logic rely on.
 */
private const val FRIENDS_ROW_PREFIX = "social_friends_row"
private const val ROOMS_ROW_PREFIX = "social_rooms_row"

/** Echo tab (4): friends and rooms; UP from the first row hands focus back to the tab bar. */
@Composable
fun SocialScreen(
    focusArea: String?,
    isSelected: Boolean,
    onMovieClick: (MovieRef, MediaType?) -> Unit,
    onNavigateUp: () -> Unit,
) {
    // A null focus area falls back to "social_area", the same area the chips register in.
    SocialTabContent(focusArea ?: "social_area", isSelected, onMovieClick, onNavigateUp)
}
