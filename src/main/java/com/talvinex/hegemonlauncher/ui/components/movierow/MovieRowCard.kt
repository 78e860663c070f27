package com.talvinex.hegemonlauncher.ui.components.movierow

import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.position.trackElementPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable

/**
 * One card of a [MovieRow]: the poster (or backdrop for landscape and banner cards) with the
 * title underneath while no image is known, the watch-status badge where the layout shows it and
 * the row's optional overlay. OK opens the title; a long OK press or the MENU key opens the card options.
 */
@Composable
internal fun MovieRowCard(
    movie: Movie,
    focusId: String,
    groupId: String,
    width: Dp,
    height: Dp,
    cardType: CardType,
    cardSize: CardSize,
    isFocused: Boolean,
    isViewport: Boolean,
    enterDirection: Int,
    watchStatusHolder: WatchStatusHolder,
    navigation: Map<NavigationDirection, String>,
    overlay: (@Composable (Movie, Boolean) -> Unit)?,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    contextRoomIdHex: String? = null,
) {
    val shape = cardShape(cardType)
    // The card options (held OK / MENU on the focused card) find the title under the card's focus id.
    DisposableEffect(focusId, movie, contextRoomIdHex) { OverlayRegistrationEffect(focusId, focusId, false, movie, movie.releaseDate.take(4), contextRoomIdHex).invoke(this) }
    Box(
        modifier = Modifier
            .size(width, height)
            .onPreviewKeyEvent { event ->
                val native = event.nativeKeyEvent
                val menuKey = native.keyCode == KeyEvent.KEYCODE_MENU
                val longOk = native.isLongPress &&
                    (native.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || native.keyCode == KeyEvent.KEYCODE_ENTER)
                if (event.type == KeyEventType.KeyDown && (menuKey || longOk)) {
                    onLongClick()
                    true
                } else {
                    false
                }
            }
            .tvFocusable(
                focusId = focusId,
                areaId = groupId,
                navigationRules = navigation,
                onActivate = onClick,
                shape = shape,
            )
            .trackElementPosition(focusId)
            .clip(shape)
            .background(Color(0xFF1E1E1E)),
    ) {
        CardArt(movie, cardType)
        if (LocalShowWatchStatus.current) {
            WatchStatusBadge(
                status = watchStatusHolder.getStatus(movie.id),
                modifier = Modifier.align(Alignment.TopEnd).padding(6.dp),
            )
        }
        overlay?.invoke(movie, isFocused)
    }
}

/** Circle cards are round; every other card has rounded corners. */
internal fun cardShape(cardType: CardType): Shape =
    if (cardType == CardType.CIRCLE) CircleShape else RoundedCornerShape(8.dp)

/**
 * The card's picture: the backdrop for landscape and banner cards, the poster for the others (each falling back to
 * the other), or the title while neither is known.
 */
@Composable
internal fun BoxScope.CardArt(movie: Movie, cardType: CardType) {
    val imageUrl = when (cardType) {
        CardType.LANDSCAPE, CardType.BANNER -> movie.backdropUrl.ifEmpty { movie.posterUrl }
        else -> movie.posterUrl.ifEmpty { movie.backdropUrl }
    }
    if (imageUrl.isNotEmpty()) {
        GlideImage(
            imageModel = { imageUrl },
            modifier = Modifier.fillMaxSize(),
            imageOptions = ImageOptions(contentScale = ContentScale.Crop),
        )
    } else {
        Text(
            text = movie.title,
            color = Color.White,
            fontSize = 14.sp,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.align(Alignment.Center).padding(8.dp),
        )
    }
}
