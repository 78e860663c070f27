/*
 * Builds the top section of the movie detail screen: a back button, then a logo or title, a
 * genre/runtime/year row with an optional progress bar, ratings, a three-line overview, and a row
 * of Play, Trailer and Favorite buttons. Focus moves between the buttons by explicit direction
 * maps keyed by ids from FocusIdGenerator. The shared TVFocusManager focus state tells each button
 * whether it should draw its focused glass look. The favorite button registers overlay metadata
 * under its id and rechecks membership whenever the favorites tick changes or an overlay opens or
 * closes.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.billing.hasPlaybackEntitlement
import com.talvinex.hegemonlauncher.imagepreloader.PreloadedAsyncImage
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.service.FavoriteListManager
import com.talvinex.hegemonlauncher.ui.components.RatingSection
import com.talvinex.hegemonlauncher.ui.components.TraktProgressBar
import com.talvinex.hegemonlauncher.ui.components.TraktProgressColors
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayController
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayMetadataRegistry
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassIfEnabled
import com.talvinex.hegemonlauncher.ui.glass.rememberGlassContrast
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinButton
import com.talvinex.hegemonlauncher.ui.skin.SkinBrushButton
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.elementBackground
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Movie detail header
 * Display movie title, genre and rating information, and provide corresponding actions
 */
@Composable
fun MovieDetailHeader(
    detail: MovieDetail?,
    movieId: String,
    headerHeight: Dp,
    onBackPressed: () -> Unit,
    onPlayClick: () -> Unit,
    onTrailerClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    viewModel: TraktViewModel?,
    progressOverride: Double?
) {
    // Each focusable button below compares this collected id with its own id and passes the result
    // to glassIfEnabled, so only the focused button draws the focused glass style.
    val focusManager = TVFocusManager.getInstance()
    // Reading focusedId through collectAsState makes this composable recompose on every focus
    // change in the manager, not only on changes inside this header.
    val focusedId by focusManager.currentFocusState.collectAsState()

    // 初始化返回按钮焦点状态
    val backButtonFocusId = FocusIdGenerator.buildFocusId(movieId, "header_back_button")
    // Keyed on movieId, so the effect does not restart on ordinary recomposition. A new movieId
    // cancels any pending run and starts a fresh delay and focus request for the new id.
    LaunchedEffect(movieId) {
        // 延迟后请求返回按钮焦点
        kotlinx.coroutines.delay(100)
        // Focus is requested by id through the manager, so the back button must already be
        // registered under backButtonFocusId for the request to find it.
        TVFocusManager.getInstance().requestFocusNow(backButtonFocusId)
    }

    // Shows (not movies) have seasons instead of a play button
    val isShow = detail?.movie?.isMovie == false

    // The header takes 80% of the height it is given, for example 500.dp becomes 400.dp, with
    // 16.dp padding on all sides.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(headerHeight * 0.8f)
            .padding(16.dp)
    ) {
        // 返回按钮
        val contrast = rememberGlassContrast()
        // Built from the same arguments as backButtonFocusId above. It is reused as this button's
        // focus id and as the UP target of every action button.
        val backId = FocusIdGenerator.buildFocusId(movieId, "header_back_button")
        // Chooses where DOWN leads from the back button. When detail.movie.isMovie is false it
        // goes to the first season item. Otherwise, including while detail or movie is still null,
        // it goes to the play button.
        val playTid = if (isShow) "season_item_0" else "header_play_button"
        val directions = mapOf(
            NavigationDirection.DOWN to FocusIdGenerator.buildFocusId(movieId, playTid)
        )
        // The IconButton's own onClick is empty. Back is triggered only through the tvFocusable
        // onClick, which calls onBackPressed.
        IconButton(
            onClick = {},
            modifier = Modifier
                .align(Alignment.TopStart)
                .graphicsLayer { clip = false }
                .size(48.dp)
                .then(if (LocalSkin.current.buttons.useSkinShape) Modifier.clip(CircleShape) else Modifier)
                .tvFocusable(
                    focusId = backId,
                    focusGroup = "movie_detail_header_area",
                    directions = directions,
                    onClick = { onBackPressed() }
                )
                .glassIfEnabled(CircleShape, focusedId == backId, contrast)
                .elementBackground(SkinElement.BUTTON, CircleShape)
        ) {
            // Tinted through the glass contrast so the arrow stays readable against whatever glass
            // or skin background sits behind it.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.back),
                tint = contrast.resolveTextColor(Pal.textPrimary)
            )
        }

        // The 70.dp top padding places the content below the 48.dp back button, which sits at the
        // top start of the same Box.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 70.dp)
        ) {
            // Groups logo/title, metadata, ratings and overview so the action buttons can be
            // spaced separately below them.
            Column(
                modifier = Modifier.graphicsLayer { clip = false }
            ) {
                // 标题区域
                if (detail != null && !detail.logoUrl.isNullOrEmpty()) {
                    val logoWidth = 200.dp
                    val logoHeight = 80.dp
                    val density = LocalDensity.current
                    val logoWidthPx = with(density) { logoWidth.toPx() }
                    val logoHeightPx = with(density) { logoHeight.toPx() }
                    // Shown only when detail exists and logoUrl is neither null nor empty. The
                    // image is fitted into a 200.dp by 80.dp box minus 16.dp bottom padding. If
                    // detail exists without a logo, the title text is shown instead, and if detail
                    // is null neither appears.
                    PreloadedAsyncImage(
                        url = detail.logoUrl,
                        contentDescription = stringResource(R.string.logo),
                        modifier = Modifier
                            .width(logoWidth)
                            .height(logoHeight)
                            .padding(bottom = 16.dp)
                            .trackPosition("spotlight_expanded_logo"),
                        contentScale = ContentScale.Fit
                    )
                } else if (detail != null) {
                    // 如果没有logo，显示标题文字
                    Text(
                        text = detail.movie?.title ?: "",
                        modifier = Modifier.trackPosition("spotlight_expanded_title"),
                        color = Pal.textPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.displaySmall
                    )
                }

                // The space between the title block and the metadata row is fixed, whether a logo,
                // text or nothing is shown above.
                Spacer(modifier = Modifier.height(8.dp))

                // Wrapping the width keeps this column as wide as its content, so the measured row
                // width matches the visible metadata text.
                Column(
                    modifier = Modifier.wrapContentWidth(Alignment.Start)
                ) {
                    // Measured row width, used to size the progress bar
                    var rowWidthPx by remember { mutableStateOf(0) }
                    // Used below to turn the measured pixel width back into dp for the progress
                    // bar.
                    val density = LocalDensity.current

                    // Genre, runtime and year
                    Row(
                        modifier = Modifier.onSizeChanged { rowWidthPx = it.width },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Genres
                        Text(
                            text = detail?.genres?.joinToString(", ") { it.name } ?: "",
                            style = MaterialTheme.typography.bodyLarge,
                            color = Pal.textPrimary.copy(alpha = 0.8f)
                        )

                        // A null runtime counts as 0 and hides this part. For example, runtime 120
                        // adds " • 120" followed by the short minutes string.
                        if ((detail?.runtime ?: 0) > 0) {
                            Text(
                                text = " • ${detail?.runtime ?: 0} ${stringResource(R.string.minutes_short)}",
                                style = MaterialTheme.typography.bodyLarge,
                                color = Pal.textPrimary.copy(alpha = 0.8f)
                            )
                        }

                        // A null or zero year is hidden. A year of 2019 appends " • 2019" after
                        // the genres and runtime.
                        if ((detail?.year ?: 0) > 0) {
                            Text(
                                text = " • ${detail?.year ?: ""}",
                                style = MaterialTheme.typography.bodyLarge,
                                color = Pal.textPrimary.copy(alpha = 0.8f)
                            )
                        }
                    }

                    // Play progress bar
                    val currentProgress = when {
                        // An override wins only when it is positive. An override of 0.0 or null
                        // falls back to detail.progress, for example 0.42 from the detail.
                        progressOverride != null && progressOverride > 0 -> progressOverride.toFloat()
                        else -> detail?.progress
                    }

                    // The bar appears only for movies with positive progress, and only after
                    // onSizeChanged has stored a nonzero row width. On the first frame rowWidthPx
                    // is still 0, so the bar shows from the next composition.
                    if (!isShow && currentProgress != null && currentProgress > 0 && rowWidthPx > 0) {
                        // This spacer sits inside the same condition as the bar, so no gap is left
                        // when there is no progress.
                        Spacer(modifier = Modifier.height(8.dp))
                        // Sized to the metadata row. For example, 600 px at density 2.0 gives a
                        // 300.dp wide bar, 6.dp tall, with no label or percentage.
                        TraktProgressBar(
                            progress = currentProgress,
                            modifier = Modifier.width(with(density) { rowWidthPx.toDp() }),
                            height = 6.dp,
                            showLabel = false,
                            showPercent = false,
                            colors = TraktProgressColors.fromSkin()
                        )
                    }
                }

                // Separates the metadata and progress block from the rating area.
                Spacer(modifier = Modifier.height(16.dp))

                // 评分区域
                Box {
                    // Shown only once detail and detail.movie are both non-null, like the title
                    // block above.
                    val ratingMovie = detail?.movie
                    // Smart-cast needs both local checks. RatingSection receives the non-null
                    // movie and the full detail.
                    if (detail != null && ratingMovie != null) {
                        RatingSection(
                            movie = ratingMovie,
                            detail = detail
                        )
                    }
                }

                // Separates ratings from the overview box.
                Spacer(modifier = Modifier.height(16.dp))

                // Overview
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp)
                        .padding(horizontal = 16.dp)
                ) {
                    // The overview box is a fixed 80.dp tall, so longer text is cut at three lines
                    // with an ellipsis and the buttons below do not move.
                    Text(
                        text = detail?.movie?.overview ?: "",
                        modifier = Modifier.align(Alignment.CenterStart),
                        color = Pal.textPrimary.copy(alpha = 0.9f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }

            // Fixed gap between the overview and the action button row.
            Spacer(modifier = Modifier.height(24.dp))

            // The 60.dp box holds the 48.dp buttons. graphicsLayer with clip = false lets focus
            // glass drawn outside the buttons stay visible.
            Box(
                modifier = Modifier
                    .height(60.dp)
                    .graphicsLayer { clip = false }
            ) {
                // When the play button is left out for shows, the trailer button moves into the
                // first slot with the same 16.dp spacing.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 播放按钮 - 位于标题、元数据和播放进度条之后
                    if (!isShow) {
                        // This id matches the back button's DOWN target for movies, which links
                        // the two buttons vertically.
                        val playId = FocusIdGenerator.buildFocusId(movieId, "header_play_button")
                        // Entitlement is read at composition. When it is false the button stays
                        // focusable, but activating it does nothing and the icon and label are
                        // drawn at 35% alpha.
                        val playEntitled = hasPlaybackEntitlement()
                        // Each button keeps its own remembered contrast, which the focus glass and
                        // text color both use.
                        val playContrast = rememberGlassContrast()
                        val playTextColor = playContrast.resolveTextColor(Pal.textPrimary)
                        // As with the back button, the TextButton's own onClick is empty. Play is
                        // reachable only through the tvFocusable onClick, which also checks
                        // playEntitled.
                        TextButton(
                            onClick = {},
                            modifier = Modifier
                                .height(48.dp)
                                .tvFocusable(
                                    focusId = playId,
                                    focusGroup = "movie_detail_header_area",
                                    directions = mapOf(
                                        NavigationDirection.UP to FocusIdGenerator.buildFocusId(movieId, "header_back_button"),
                                        NavigationDirection.RIGHT to FocusIdGenerator.buildFocusId(movieId, "header_trailer_button"),
                                        NavigationDirection.DOWN to FocusIdGenerator.buildFocusId(movieId, "cast_member_0")
                                    ),
                                    onClick = { if (playEntitled) onPlayClick() }
                                )
                                .glassIfEnabled(CircleShape, focusedId == playId, playContrast)
                                .elementBackground(SkinElement.BUTTON, CircleShape),
                            shape = CircleShape
                        ) {
                            // Dimmed when playback is not entitled
                            Icon(
                                imageVector = Icons.Filled.PlayArrow,
                                contentDescription = stringResource(R.string.play),
                                modifier = Modifier.size(24.dp),
                                tint = if (playEntitled) playTextColor else playTextColor.copy(alpha = 0.35f)
                            )
                            // Fixed 8.dp gap between the play icon and its label.
                            Spacer(modifier = Modifier.width(8.dp))
                            // Uses the same 0.35 alpha as the icon, so the whole button looks
                            // dimmed when playback is not entitled.
                            Text(
                                text = stringResource(R.string.play),
                                color = if (!playEntitled) playTextColor.copy(alpha = 0.35f) else playTextColor
                            )
                        }
                    }

                    // 预告片按钮
                    val trailerId = FocusIdGenerator.buildFocusId(movieId, "header_trailer_button")
                    // A separate contrast instance lets the trailer text color adapt to its own
                    // glass state.
                    val trailerContrast = rememberGlassContrast()
                    // onTrailerClick is passed both as the button's onClick and as the tvFocusable
                    // onClick. A border is drawn only when the skin's BUTTON style has one, and
                    // the background stays transparent while the content color comes from the
                    // contrast.
                    SkinBrushButton(
                        onClick = { onTrailerClick() },
                        modifier = Modifier
                            .height(48.dp)
                            .tvFocusable(
                                focusId = trailerId,
                                focusGroup = "movie_detail_header_area",
                                directions = mapOf(
                                    NavigationDirection.UP to FocusIdGenerator.buildFocusId(movieId, "header_back_button"),
                                    NavigationDirection.LEFT to FocusIdGenerator.buildFocusId(movieId, "header_play_button"),
                                    NavigationDirection.RIGHT to FocusIdGenerator.buildFocusId(movieId, "header_favorite_button"),
                                    NavigationDirection.DOWN to FocusIdGenerator.buildFocusId(movieId, "cast_member_0")
                                ),
                                onClick = { onTrailerClick() }
                            )
                            .glassIfEnabled(CircleShape, focusedId == trailerId, trailerContrast),
                        shape = CircleShape,
                        border = if (LocalSkin.current.getElementStyle(SkinElement.BUTTON).hasBorder) ButtonDefaults.outlinedButtonBorder() else null,
                        colors = androidx.compose.material.ButtonDefaults.buttonColors(
                            backgroundColor = Color.Transparent,
                            contentColor = trailerContrast.resolveTextColor(Pal.textPrimary)
                        )
                    ) {
                        // The label is the only content, and its color comes from the contentColor
                        // set above.
                        Text(text = stringResource(R.string.trailer))
                    }

                    // 收藏按钮 - 位于预告片按钮右侧
                    val favoriteId = FocusIdGenerator.buildFocusId(movieId, "header_favorite_button")
                    // The favorite icon tint and glass use this contrast instance.
                    val favoriteContrast = rememberGlassContrast()
                    // Used as an effect key, so the overlay registration is redone once detail
                    // loads and supplies a movie id.
                    val favoriteMovieId = detail?.movie?.id

                    // 注册收藏按钮的浮层元数据，并在销毁时清理OverlayMetadataRegistry
                    DisposableEffect(favoriteId, favoriteMovieId) {
                        // Registers poster, title and an id under favoriteId. The id is
                        // detail.movie.id when present, otherwise the screen's movieId. When a key
                        // changes, onDispose runs first and removes the old entry before the new
                        // one is registered.
                        OverlayMetadataRegistry.register(favoriteId, detail?.movie?.posterUrl, detail?.movie?.title, detail?.movie?.id ?: movieId)
                        onDispose {
                            // Removes the entry when the header leaves composition, so the
                            // registry does not keep metadata for a button that is gone.
                            OverlayMetadataRegistry.unregister(favoriteId)
                        }
                    }

                    // FavoriteListManager.isInAnyList needs a Context, taken here during
                    // composition because the LaunchedEffect body cannot read composition locals.
                    val context = LocalContext.current
                    // A change of this tick restarts the membership check below, so the dot
                    // follows additions and removals made elsewhere.
                    val favoritesVersion by FavoriteListManager.changeTick.collectAsState()
                    // Only whether an overlay is active is used as an effect key, so the check
                    // reruns when an overlay opens or closes but not when its content changes.
                    val activeOverlay by OverlayController.current.collectAsState()
                    // A pending overlay request also triggers a recheck when it appears or clears,
                    // using the same null test.
                    val pendingOverlay by OverlayController.pendingRequest.collectAsState()
                    // Remembered per movieId, so switching titles resets it to false until the
                    // check below completes. The dot is hidden until then.
                    var isInFavorites by remember(movieId) { mutableStateOf(false) }

                    // 收藏列表或浮层变化时重新检查收藏状态
                    LaunchedEffect(
                        movieId,
                        detail?.movie?.id,
                        favoritesVersion,
                        activeOverlay == null,
                        pendingOverlay == null
                    ) {
                        // Uses the same id fallback as the overlay registration, so the check
                        // looks up the same title that was registered.
                        val movieIdForCheck = detail?.movie?.id ?: movieId
                        // The result replaces the state on every run, so removing the last list
                        // entry clears the dot as well as adding one sets it.
                        isInFavorites = FavoriteListManager.isInAnyList(context, movieIdForCheck)
                    }

                    // Its position is tracked under favoriteId, the same key used in
                    // OverlayMetadataRegistry. Activation again comes only from the tvFocusable
                    // onClick, which calls onFavoriteClick.
                    IconButton(
                        onClick = {},
                        modifier = Modifier
                            .size(48.dp)
                            .then(if (LocalSkin.current.buttons.useSkinShape) Modifier.clip(CircleShape) else Modifier)
                            .trackPosition(favoriteId)
                            .tvFocusable(
                                focusId = favoriteId,
                                focusGroup = "movie_detail_header_area",
                                directions = mapOf(
                                    NavigationDirection.UP to FocusIdGenerator.buildFocusId(movieId, "header_back_button"),
                                    NavigationDirection.LEFT to FocusIdGenerator.buildFocusId(movieId, "header_trailer_button"),
                                    NavigationDirection.DOWN to FocusIdGenerator.buildFocusId(movieId, "cast_member_0")
                                ),
                                onClick = { onFavoriteClick() }
                            )
                            .glassIfEnabled(CircleShape, focusedId == favoriteId, favoriteContrast)
                            .elementBackground(SkinElement.BUTTON, CircleShape)
                    ) {
                        // The Box lets the membership dot be stacked over the heart icon.
                        Box {
                            // The heart is the same filled icon whether or not the title is in a
                            // list. Membership is shown only by the dot.
                            Icon(
                                imageVector = Icons.Filled.Favorite,
                                contentDescription = stringResource(R.string.favorite),
                                tint = favoriteContrast.resolveTextColor(Pal.textPrimary)
                            )
                            // Dot marking that the title is already in favorites
                            if (isInFavorites) {
                                // An 8.dp accent-colored circle placed at the icon's top-end
                                // corner, nudged 1.dp left and 1.dp down, and drawn above the icon
                                // with zIndex 1.
                                Box(
                                    modifier = Modifier
                                        .size(8.dp)
                                        .background(Pal.accent, CircleShape)
                                        .align(Alignment.TopEnd)
                                        .offset(x = (-1).dp, y = 1.dp)
                                        .zIndex(1f)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/** The header's focus wiring: [focusGroup] is the area, [directions] the navigation rules, [onClick] the activation. */
private fun Modifier.tvFocusable(
    focusId: String, focusGroup: String, directions: Map<NavigationDirection, String>, onClick: () -> Unit,
): Modifier = tvFocusable(focusId, focusGroup, navigationRules = directions, onActivate = onClick)
