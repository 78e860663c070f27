/*
 * Builds the options overlay that grows out of a focused card on a TV screen: the card's poster
 * beside a two-column grid of action buttons. Shared state comes from OverlayController, which
 * says whether the overlay has settled and which element must close, and from TVFocusManager,
 * which handles close requests, focus registration and focus moves. The panel animates between a
 * 160 dp square and its expanded size. Closing shrinks it first and only then calls
 * OverlayController.close. The button list is rebuilt on each composition and drives the panel
 * height, the focus ids and the D-pad neighbour map, so all three stay in step.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.graphics.drawable.Drawable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.skydoves.landscapist.glide.GlideImageState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.billing.hasPlaybackEntitlement
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassButton
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.elementShape
import kotlinx.coroutines.delay
import kotlin.math.min

// Card options panel measures, in dp: two 160 dp button columns 10 apart beside a 160 dp image.
private val ButtonSpacing = 10.dp
/**
 * Side of the collapsed square panel, and the poster's fixed height.
 */
private val CardSize = 160.dp
/**
 * Horizontal gap between the poster and the button grid, counted into both width constants below.
 */
private val PosterButtonsGap = 16.dp
/**
 * Evaluates to 10 + 2 × 160 + 16 = 346 dp: two button columns with one gap between them, plus a
 * trailing 16 dp gap.
 */
private val ButtonsColumnWidth = ButtonSpacing * (2 - 1) + 160.dp * 2 + PosterButtonsGap
/**
 * Applied on every side of the outer overlay box, inside its card-shaped clip.
 */
internal val OverlayPadding = 12.dp
/**
 * Evaluates to 24 + 160 + 16 + 346 + 16 = 562 dp, the expanded panel width; CardOptions also
 * derives the poster's start gap from it.
 */
internal val OverlayMinWidth = 24.dp + CardSize + PosterButtonsGap + ButtonsColumnWidth + PosterButtonsGap

/**
 * Has no fields of its own; CardOptions reads its shared state from OverlayController and
 * TVFocusManager.
 */
object OverlayTemplates {

    /**
     * Options card for a focused element: the poster on the left and a two-column grid of actions
     * on the right. In a kids profile only the play action is offered.
     */
    @Composable
    fun CardOptions(
        elementId: String,
        title: String,
        imageUrl: String?,
        onDismiss: () -> Unit,
        onPlay: (() -> Unit)? = null,
        onDetails: (() -> Unit)? = null,
        onToggleWatched: (() -> Unit)? = null,
        isWatched: Boolean = false,
        onToggleFollow: (() -> Unit)? = null,
        isFollowing: Boolean = false,
        isMovie: Boolean = true,
        onAddToList: (() -> Unit)? = null,
        onSendTo: (() -> Unit)? = null,
        onServerCommand: (() -> Unit)? = null,
        onRating: (() -> Unit)? = null,
        onWatchParty: (() -> Unit)? = null,
        watchPartyEnabled: Boolean = true,
        onRemoveProgress: (() -> Unit)? = null,
        onJustForKids: (() -> Unit)? = null,
        movieId: String? = null,
    ) {
        // A global close request from the focus manager dismisses this overlay. The 120 ms wait
        // holds the flag true briefly before resetCloseOverlay; resetting it means a later request
        // produces a fresh true that restarts this effect.
        val closeOverlayTrigger by TVFocusManager.getInstance().closeOverlayTrigger.collectAsState()
        LaunchedEffect(closeOverlayTrigger) {
            if (closeOverlayTrigger) {
                onDismiss()
                delay(120)
                TVFocusManager.getInstance().resetCloseOverlay()
            }
        }

        // Every action except play is dropped when the active profile is a kids one, and play
        // itself is only kept for kids profiles (see playAction), so a kids profile sees at most
        // the play button.
        val isKids = Profiles.isActiveKids(LocalContext.current)
        val detailsAction = if (!isKids) onDetails else null
        val watchedAction = if (!isKids) onToggleWatched else null
        val followAction = if (!isKids) onToggleFollow else null
        val addToListAction = if (!isKids) onAddToList else null
        val sendToAction = if (!isKids) onSendTo else null
        val serverAction = if (!isKids) onServerCommand else null
        val ratingAction = if (!isKids) onRating else null
        val watchPartyAction = if (!isKids) onWatchParty else null
        val removeProgressAction = if (!isKids) onRemoveProgress else null
        val kidsAction = if (!isKids) onJustForKids else null

        // The outer box clips to the card shape and pads by OverlayPadding. The sized panel inside
        // is anchored at the start edge, so width growth extends toward the end side and height
        // growth is split above and below.
        Box(
            modifier = Modifier.clip(Shp.card).padding(OverlayPadding),
            contentAlignment = Alignment.CenterStart,
        ) {
            // overlayAtRest switches on the expanded layout; overlayShouldClose holds the id of
            // the element whose overlay must collapse, so only the matching card reacts.
            val overlayAtRest by OverlayController.overlayAtRest.collectAsState()
            val overlayShouldClose by OverlayController.overlayShouldClose.collectAsState()
            val cardSize = CardSize
            val isClosing = overlayShouldClose == elementId
            val playAction = if (isKids) onPlay else null
            // Follow is only counted for series, matching the follow condition in the button list,
            // so buttonCount equals buttons.size.
            val followCounted = if (!isMovie) followAction else null

            // Two buttons per row, 60dp per row plus vertical padding.
            val buttonCount = listOfNotNull(
                playAction,
                detailsAction,
                watchedAction,
                followCounted,
                addToListAction,
                kidsAction,
                sendToAction,
                ratingAction,
                serverAction,
                watchPartyAction,
                removeProgressAction,
            ).size
            // Row count is ceil(count / 2) through integer division: 5 buttons give (6 / 2) × 60 +
            // 24 = 204 dp, and 11 buttons give 6 × 60 + 24 = 384 dp.
            val buttonsHeight = ((buttonCount + 1) / 2 * 60 + 24).dp

            // Expanded height is 1.65 × 160 = 264 dp unless the grid needs more: 204 dp for 5
            // buttons keeps 264 dp, while 384 dp for 11 buttons wins. Collapsed or closing, the
            // panel returns to the 160 dp square.
            val targetHeight = if (isClosing || !overlayAtRest) cardSize
                else (0.65f * cardSize + cardSize).coerceAtLeast(buttonsHeight)
            // The 16:9 width, 1.7777778 × 160 ≈ 284 dp, is below OverlayMinWidth (562 dp), so the
            // expanded width always comes out as OverlayMinWidth.
            val targetWidth = if (isClosing || !overlayAtRest) cardSize
                else (1.7777778f * cardSize).coerceAtLeast(OverlayMinWidth)
            // The panel background and the button grid share this alpha, so both fade out while
            // the panel shrinks.
            val targetAlpha = if (isClosing || !overlayAtRest) 0f else 0.95f

            // Width and height share one 320 ms curve so the panel resizes as one piece; alpha
            // settles faster, at 240 ms.
            val overlayWidth by animateDpAsState(targetWidth, tween(320, easing = FastOutSlowInEasing))
            val overlayHeight by animateDpAsState(targetHeight, tween(320, easing = FastOutSlowInEasing))
            val panelAlpha by animateFloatAsState(targetAlpha, tween(240))

            // Keyed on overlayShouldClose, so it restarts whenever a new close target is
            // published. The 340 ms delay outlasts the 320 ms size tween.
            LaunchedEffect(overlayShouldClose) {
                if (overlayShouldClose != elementId) return@LaunchedEffect
                // Let the collapse animation finish before the overlay is removed.
                delay(340)
                OverlayController.close(elementId)
            }

            // This box takes the animated size. Its children are stacked: the glass backdrop
            // first, with the content row drawn on top.
            Box(
                modifier = Modifier.size(overlayWidth, overlayHeight),
                contentAlignment = Alignment.Center,
            ) {
                // matchParentSize makes the backdrop follow the animated size without influencing
                // it; its fill colour carries panelAlpha.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .glassPanel(
                            Shp.glass,
                            Modifier.background(Pal.panel.copy(alpha = panelAlpha), Shp.dialog),
                            null,
                            SkinElement.DIALOG,
                        )
                )

                // Keyed on imageUrl, so a new image starts again from a square ratio until its
                // drawable loads.
                var imageAspectRatio by remember(imageUrl) { mutableFloatStateOf(1f) }
                // The ratio is clamped to 0.5–1 before scaling. A 2:3 poster gives 0.667 × 160 ≈
                // 107 dp; a 16:9 still clamps to 1 and gives 160 dp; anything narrower than 1:2
                // stays at 80 dp.
                val imageWidth by animateDpAsState(imageAspectRatio.coerceIn(0.5f, 1f) * cardSize, tween(200))
                // Centers poster and buttons horizontally once the card is expanded.
                val centeredGap = ((OverlayMinWidth - imageWidth - PosterButtonsGap - ButtonsColumnWidth) / 2)
                    .coerceAtLeast(12.dp)
                // centeredGap reduces to (200 dp − imageWidth) / 2, with a floor of 12 dp: 20 dp
                // for a 160 dp image, about 47 dp for a 107 dp poster. Collapsed, the poster sits
                // 12 dp in.
                val imageStartPadding by animateDpAsState(
                    if (isClosing || !overlayAtRest) 12.dp else centeredGap,
                    tween(320, easing = FastOutSlowInEasing),
                )

                Row(
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Unbounded wrapContentHeight lets the poster keep its full 160 dp height even
                    // when the row offers less, aligned to the bottom of the space it is given.
                    Box(
                        modifier = Modifier
                            .padding(start = imageStartPadding)
                            .wrapContentHeight(Alignment.Bottom, unbounded = true)
                            .size(imageWidth, cardSize)
                    ) {
                        // A null or blank URL leaves an empty poster slot of the current width.
                        if (imageUrl != null && !imageUrl.isBlank()) {
                            GlideImage(
                                imageModel = { imageUrl },
                                modifier = Modifier.fillMaxSize(),
                                imageOptions = ImageOptions(
                                    alignment = Alignment.Center,
                                    contentScale = ContentScale.Crop,
                                ),
                                onImageStateChanged = { state ->
                                    if (state is GlideImageState.Success) {
                                        // The loaded drawable's intrinsic size sets the ratio. A
                                        // non-positive height, which a drawable reports when it
                                        // has no intrinsic size, is skipped, so no division by
                                        // zero or negative ratio occurs.
                                        val drawable = state.data as? Drawable
                                        if (drawable != null && drawable.intrinsicHeight > 0) {
                                            imageAspectRatio =
                                                drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                                        }
                                    }
                                },
                            )
                        }
                    }

                    // Fixed gap, matching the PosterButtonsGap term inside OverlayMinWidth.
                    Spacer(Modifier.width(PosterButtonsGap))

                    // A fixed ButtonsColumnWidth keeps the grid's width stable while the panel
                    // animates, and the graphicsLayer alpha fades the whole grid with the panel.
                    Box(
                        modifier = Modifier
                            .width(ButtonsColumnWidth)
                            .fillMaxHeight()
                            .graphicsLayer { alpha = panelAlpha },
                        contentAlignment = Alignment.Center,
                    ) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(ButtonSpacing),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // One entry per visible action. enabled only changes the label colour
                            // below; onClick is attached either way.
                            data class ButtonSpec(
                                val focusId: String,
                                val label: String,
                                val trackPos: Boolean,
                                val enabled: Boolean = true,
                                val onClick: () -> Unit,
                            )

                            // Focus ids are scoped by movieId when it is given, else by elementId.
                            // For example, movieId 42 gives overlay_movie_42_play, and elementId
                            // row_3 gives overlay_row_3_play. Every button and the overlay area
                            // follow the same pattern.
                            val playId = movieId?.let { "overlay_movie_${it}_play" } ?: "overlay_${elementId}_play"
                            val detailsId = movieId?.let { "overlay_movie_${it}_details" } ?: "overlay_${elementId}_details"
                            val watchedId = movieId?.let { "overlay_movie_${it}_watched" } ?: "overlay_${elementId}_watched"
                            val followId = movieId?.let { "overlay_movie_${it}_follow" } ?: "overlay_${elementId}_follow"
                            val addToListId = movieId?.let { "overlay_movie_${it}_addtolist" } ?: "overlay_${elementId}_addtolist"
                            val sendToId = movieId?.let { "overlay_movie_${it}_sendto" } ?: "overlay_${elementId}_sendto"
                            val kidsId = movieId?.let { "overlay_movie_${it}_kids" } ?: "overlay_${elementId}_kids"
                            val serverId = movieId?.let { "overlay_movie_${it}_server" } ?: "overlay_${elementId}_server"
                            val ratingId = movieId?.let { "overlay_movie_${it}_rating" } ?: "overlay_${elementId}_rating"
                            val watchPartyId = movieId?.let { "overlay_movie_${it}_watchparty" } ?: "overlay_${elementId}_watchparty"
                            val removeProgressId = movieId?.let { "overlay_movie_${it}_removeprogress" } ?: "overlay_${elementId}_removeprogress"
                            val overlayAreaId = movieId?.let { "overlay_movie_${it}_area" } ?: "overlay_${elementId}_area"
                            // With movie-scoped ids, the element-scoped play id still has to resolve inside the overlay.
                            val alternateFocusId = if (movieId != null) "overlay_${elementId}_play" else null

                            // Registers the element-scoped play id as a target in the overlay area
                            // and marks it as the alternate focus. Runs only when movieId is set,
                            // and any exception is swallowed.
                            LaunchedEffect(alternateFocusId) {
                                if (alternateFocusId != null && !alternateFocusId.isBlank()) {
                                    try {
                                        TVFocusManager.getInstance().registerFocusTarget(alternateFocusId, overlayAreaId)
                                        TVFocusManager.getInstance().setAlternateFocus(alternateFocusId)
                                    } catch (e: Throwable) {
                                        // Focus registration is best effort.
                                    }
                                }
                            }

                            // Entitlement feeds only the play spec's enabled flag, which greys its
                            // label.
                            val playbackEntitled = hasPlaybackEntitlement()

                            // The order here is the grid order, read left to right and top to
                            // bottom. Each condition mirrors an entry in buttonCount, so the panel
                            // height matches the rows drawn.
                            val buttons = buildList {
                                if (isKids && onPlay != null) {
                                    add(ButtonSpec(playId, stringResource(R.string.play), false, playbackEntitled) { onPlay() })
                                }
                                if (detailsAction != null) {
                                    add(ButtonSpec(detailsId, stringResource(R.string.details), false) { detailsAction() })
                                }
                                if (watchedAction != null) {
                                    val label = stringResource(
                                        if (isWatched) R.string.mark_as_unwatched else R.string.mark_as_watched
                                    )
                                    add(ButtonSpec(watchedId, label, false) { watchedAction() })
                                }
                                // Follow is series-only; for movies it is left out even when a
                                // callback is supplied.
                                if (!isMovie && followAction != null) {
                                    val label = stringResource(
                                        if (isFollowing) R.string.unfollow_series else R.string.follow_series
                                    )
                                    add(ButtonSpec(followId, label, false) { followAction() })
                                }
                                if (addToListAction != null) {
                                    // trackPos is true for add to list, just for kids, send to,
                                    // rating, server command and watch party; those buttons get
                                    // trackPosition under their focus id.
                                    add(ButtonSpec(addToListId, stringResource(R.string.add_to_list), true) { addToListAction() })
                                }
                                if (kidsAction != null) {
                                    add(ButtonSpec(kidsId, stringResource(R.string.kids_just_for_kids), true) { kidsAction() })
                                }
                                if (sendToAction != null) {
                                    add(ButtonSpec(sendToId, stringResource(R.string.send_to), true) { sendToAction() })
                                }
                                if (ratingAction != null) {
                                    add(ButtonSpec(ratingId, stringResource(R.string.rating_button), true) { ratingAction() })
                                }
                                if (serverAction != null) {
                                    add(ButtonSpec(serverId, stringResource(R.string.server_cmd_button), true) { serverAction() })
                                }
                                // Watch party stays in the grid when watchPartyEnabled is false
                                // and is drawn with the disabled label colour.
                                if (watchPartyAction != null) {
                                    add(
                                        ButtonSpec(
                                            watchPartyId,
                                            stringResource(R.string.watch_party),
                                            true,
                                            watchPartyEnabled,
                                        ) { watchPartyAction() }
                                    )
                                }
                                if (removeProgressAction != null) {
                                    add(ButtonSpec(removeProgressId, stringResource(R.string.remove_progress), false) { removeProgressAction() })
                                }
                            }

                            // chunked(2) yields rows of two, with a shorter final row when the
                            // count is odd; index restores the flat position used by the neighbour
                            // map.
                            buttons.chunked(2).forEachIndexed { rowIndex, rowButtons ->
                                Row(horizontalArrangement = Arrangement.spacedBy(ButtonSpacing)) {
                                    rowButtons.forEachIndexed { columnIndex, spec ->
                                        val index = rowIndex * 2 + columnIndex
                                        // A skin setting chooses between the skin's button shape
                                        // and the theme's extraSmall shape; elementShape then
                                        // derives the focus outline from it.
                                        val buttonShape = if (LocalSkin.current.buttons.useSkinShape) {
                                            Shp.button
                                        } else {
                                            MaterialTheme.shapes.extraSmall
                                        }
                                        val element = SkinElement.BUTTON
                                        val focusShape = elementShape(element, buttonShape)

                                        // D-pad neighbours within the two-column grid.
                                        val neighbors = buildMap {
                                            // A button in column 1 links left, a button in column
                                            // 0 links right when a partner exists, and UP always
                                            // points two entries back.
                                            val column = index % 2
                                            if (column > 0) {
                                                put(NavigationDirection.LEFT, buttons[index - 1].focusId)
                                            }
                                            if (column < 1) {
                                                val right = index + 1
                                                if (right < buttons.size) {
                                                    put(NavigationDirection.RIGHT, buttons[right].focusId)
                                                }
                                            }
                                            val up = index - 2
                                            if (up >= 0) {
                                                put(NavigationDirection.UP, buttons[up].focusId)
                                            }
                                            val down = index + 2
                                            // DOWN exists unless the button is on the last row.
                                            // With 5 buttons, index 3 targets min(5, 4) = 4, so
                                            // the right button above a lone final button drops
                                            // onto it, and index 4 gets no DOWN.
                                            if (index / 2 < (buttons.size - 1) / 2) {
                                                put(NavigationDirection.DOWN, buttons[min(down, buttons.lastIndex)].focusId)
                                            }
                                        }

                                        // The 48 dp height plus 10 dp row spacing roughly matches
                                        // the 60 dp per row assumed in buttonsHeight. onActivate
                                        // from the focus manager and the TextButton's own onClick
                                        // both call spec.onClick, so either path runs the same
                                        // action.
                                        var buttonModifier = Modifier
                                            .widthIn(min = LocalSkin.current.buttons.minWidth)
                                            .height(48.dp)
                                            .glassButton(buttonShape, false, Modifier, 0.1f, element)
                                            .tvFocusable(
                                                focusId = spec.focusId,
                                                areaId = overlayAreaId,
                                                navigationRules = neighbors,
                                                autoActivate = false,
                                                onActivate = { spec.onClick() },
                                                shape = focusShape,
                                            )
                                        // trackPosition is applied last, and only for specs
                                        // flagged trackPos.
                                        if (spec.trackPos) {
                                            buttonModifier = buttonModifier.trackPosition(spec.focusId)
                                        }

                                        TextButton(
                                            onClick = { spec.onClick() },
                                            modifier = buttonModifier,
                                            shape = focusShape,
                                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
                                        ) {
                                            // Labels wrap to two lines and then ellipsize;
                                            // disabled specs use a faint disabled colour but keep
                                            // their click handler.
                                            Text(
                                                text = spec.label,
                                                color = if (spec.enabled) Pal.textPrimary else Pal.textDisabled.copy(alpha = 0.35f),
                                                fontSize = 14.sp,
                                                textAlign = TextAlign.Center,
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 2,
                                            )
                                        }
                                    }
                                }
                            }

                            // Move focus to the first action once the card has finished expanding.
                            LaunchedEffect(overlayAtRest) {
                                // Keyed only on overlayAtRest, so it reruns when the card settles
                                // or starts collapsing, not when the button list changes. With no
                                // buttons, no focus is requested, and any exception from the wait
                                // or request is swallowed.
                                val firstFocusId = buttons.firstOrNull()?.focusId
                                if (overlayAtRest && firstFocusId != null) {
                                    try {
                                        delay(150)
                                        TVFocusManager.getInstance().requestFocus(50L, firstFocusId)
                                    } catch (e: Throwable) {
                                        // Focus request is best effort.
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
