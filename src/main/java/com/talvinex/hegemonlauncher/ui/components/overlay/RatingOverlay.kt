/*
 * Shows a panel where the user picks a rating from 1 to 10 by moving TV focus along a row of
 * stars, and submits it by activating a star. The shown rating is read from the current focus id,
 * not from separate state, so pillKey and the prefix parsing below must agree. When a source
 * button id is given, the panel grows out of that button's tracked window position and slides
 * beside it; otherwise it fades in at the screen centre. Submission goes through RatingSync and
 * its outcome appears as a message. A true value from OverlayController.requestSecondaryDismiss
 * plays the reverse animation, clears the overlay, returns focus to the source button and then
 * calls onClosed.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.rating.RatingSync
import com.talvinex.hegemonlauncher.rating.RatingTarget
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.getFocusState
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@Composable
fun RatingOverlay(
    target: RatingTarget,
    title: String,
    sourceButtonFocusId: String? = null,
    onClosed: () -> Unit = {},
) {
    FocusOverlayLayer("rating_overlay")
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A null message shows no status line; busy blocks a second submission while one is still
    // running.
    var message by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    // These strings are resolved here because stringResource is composable and cannot be called
    // inside the coroutine in submit.
    val TXT_SENT = stringResource(R.string.rating_sent)
    val TXT_FAILED = stringResource(R.string.rating_failed)
    val TXT_NO_SERVICE = stringResource(R.string.rating_no_service)

    // Sends the rating to all services and reports the combined result.
    fun submit(rating: Int) {
        if (busy) return
        busy = true
        scope.launch {
            // The result values are Booleans. An empty map means no service took the rating, and
            // any false value shows the failure text. In both cases the overlay stays open so the
            // user can pick again.
            val results = RatingSync.submit(context, target, rating)
            busy = false
            if (results.isEmpty()) {
                message = TXT_NO_SERVICE
            } else if (!results.values.all { it }) {
                message = TXT_FAILED
            } else {
                message = TXT_SENT
                // The delay keeps the sent message visible before the dismiss request.
                delay(700)
                OverlayController.dismissSecondaryOverlay()
            }
        }
    }

    // The focused star decides the shown rating.
    val selectedRating =
        TVFocusManager.getFocusState()
            .value
            ?.let { focusId ->
                focusId.removePrefix("rating_pill_").takeIf {
                    focusId.startsWith("rating_pill_")
                }
            }
            ?.toIntOrNull() ?: DEFAULT_FOCUS
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    // 400 dp matches the Box width below. 150 dp is a fixed height estimate used only for centring
    // and clamping, not a measured value.
    val popUpWidth = with(density) { 400.dp.toPx() }
    val popUpHeight = with(density) { 150.dp.toPx() }
    val screenWidth = with(density) { configuration.screenWidthDp.dp.toPx() }
    val screenHeight = with(density) { configuration.screenHeightDp.dp.toPx() }
    val gap = with(density) { 20.dp.toPx() }
    // For example, a 1920 px wide screen at density 1 gives (1920 - 400) / 2 = 760 px.
    val CenterX = (screenWidth - popUpWidth) / 2
    val CenterY = (screenHeight - popUpHeight) / 2
    val FocusedPosition =
        sourceButtonFocusId?.let {
            com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker.getPosition(
                it
            )
        }
    // The panel starts at the source button's top-left corner when the tracker knows it, otherwise
    // at the centre.
    val initialPosition =
        FocusedPosition?.positionInWindow ?: IntOffset(CenterX.toInt(), CenterY.toInt())
    var animationSourcePosition by remember { mutableStateOf<IntOffset?>(null) }
    var animationSourceSize by remember { mutableStateOf<IntSize?>(null) }
    // The re-read position and size win over those from the first composition. The 100 by 40 px
    // size is used only when neither is known.
    val sourcePosition = animationSourcePosition ?: initialPosition
    val sourceSize =
        ((animationSourceSize
            ?: FocusedPosition?.size)
            ?: IntSize(100, 40))
    // The Animatables are remembered, so their initial values come from the first composition only
    // and they survive recomposition.
    val animatedPositionX = remember {
        Animatable(initialValue = initialPosition.x.toFloat())
    }
    val animatedPositionY = remember {
        Animatable(initialValue = initialPosition.y.toFloat())
    }
    val animatedScale = remember {
        // 0.1 makes the panel appear to grow out of the button, and 0.9 gives a small pop-in at
        // the centre. The close animation shrinks back to the same value.
        Animatable(initialValue = if (sourceButtonFocusId == null) 0.9f else 0.1f)
    }
    val animatedAlpha = remember { Animatable(initialValue = 0f) }
    // Re-reads the source button position once its layout has settled.
    LaunchedEffect(Unit) {
        if (sourceButtonFocusId == null) return@LaunchedEffect
        // The wait lets the source button's tracked position settle before it is read again. If
        // the tracker returns nothing, the panel stays at its initial position.
        delay(300)
        com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker.getPosition(
                sourceButtonFocusId
            )
            ?.let {
                animationSourcePosition = it.positionInWindow
                animationSourceSize = it.size
            }
    }
    // Moves the panel next to the source button, kept inside the screen.
    LaunchedEffect(animationSourcePosition) {
        val source = animationSourcePosition ?: return@LaunchedEffect
        launch {
            animatedPositionX.animateTo(
                targetValue =
                    if (sourceButtonFocusId != null)
                        (source.x + sourceSize.width + gap).coerceIn(
                            20f,
                            screenWidth - popUpWidth - 20f,
                        )
                    else CenterX,
                animationSpec = tween(280, easing = FastOutSlowInEasing),
            )
        }
        launch {
            animatedPositionY.animateTo(
                targetValue =
                    if (sourceButtonFocusId != null)
                        (source.y - 50f).coerceIn(20f, screenHeight - popUpHeight - 20f)
                    else CenterY,
                animationSpec = tween(280, easing = FastOutSlowInEasing),
            )
        }
    }
    LaunchedEffect(Unit) {
        if (sourceButtonFocusId == null) {
            animatedPositionX.snapTo(CenterX)
            animatedPositionY.snapTo(CenterY)
        }
        // The fade (180 ms) and the scale (280 ms) run in parallel as child coroutines of this
        // effect.
        launch { animatedAlpha.animateTo(1f, tween(180)) }
        launch { animatedScale.animateTo(1f, tween(280, easing = FastOutSlowInEasing)) }
    }
    val shouldClose by OverlayController.requestSecondaryDismiss.collectAsState()
    // Closing animation back towards the source button, then focus returns to it.
    LaunchedEffect(shouldClose) {
        // The effect also runs once with the first value and does nothing while no dismiss is
        // requested.
        if (!shouldClose) return@LaunchedEffect
        launch { animatedAlpha.animateTo(0f, tween(200)) }
        if (sourceButtonFocusId != null) {
            launch {
                animatedPositionX.animateTo(
                    sourcePosition.x.toFloat(),
                    tween(240, easing = FastOutSlowInEasing),
                )
            }
            launch {
                animatedPositionY.animateTo(
                    sourcePosition.y.toFloat(),
                    tween(240, easing = FastOutSlowInEasing),
                )
            }
        }
        launch {
            animatedScale.animateTo(
                if (sourceButtonFocusId == null) 0.9f else 0.1f,
                tween(240, easing = FastOutSlowInEasing),
            )
        }
        // 250 ms outlasts the longest close tween (240 ms), so the overlay is cleared only after
        // the animation ends. Focus is then handed back to the source button, and onClosed is
        // called last.
        delay(250)
        OverlayController.clearSecondaryOverlay()
        if (sourceButtonFocusId != null)
            TVFocusManager.getInstance().requestFocusNow(sourceButtonFocusId)
        onClosed()
    }
    LaunchedEffect(Unit) {
        // The delay lets the stars register as focus targets before star 8 is focused. Until then
        // selectedRating already falls back to the same default, so the header and star fill do
        // not jump.
        delay(250)
        TVFocusManager.getInstance().requestFocusNow(pillKey(DEFAULT_FOCUS))
    }
    Box(
        modifier =
            Modifier.offset {
                    IntOffset(animatedPositionX.value.roundToInt(), animatedPositionY.value.roundToInt())
                }
                .width(400.dp)
                .graphicsLayer {
                    scaleX = animatedScale.value
                    scaleY = animatedScale.value
                    alpha = animatedAlpha.value
                },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier =
                Modifier.fillMaxWidth()
                    .glassPanel(
                        Shp.panel,
                        Modifier.clip(Shp.panelClip).background(Pal.surface.copy(alpha = 0.97f)),
                        null,
                        SkinElement.DIALOG,
                    )
                    .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                "${stringResource(R.string.rating_title)}: $selectedRating/$MAX_RATING",
                color = Pal.text,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
            Text(
                title,
                color = Pal.text.copy(alpha = 0.7f),
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.fillMaxWidth(),
            )
            Row(
                Modifier.fillMaxWidth().padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(STAR_GAP.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // idx runs from 1 to MAX_RATING. Every star up to and including the focused one is
                // drawn filled.
                repeat(MAX_RATING) { index ->
                    val idx = index + 1
                    RatingStar(
                        focusId = pillKey(idx),
                        selected = idx <= selectedRating,
                        directions = mapOf(
                            NavigationDirection.LEFT to
                                pillKey((idx - 1).coerceAtLeast(1)),
                            NavigationDirection.RIGHT to
                                pillKey((idx + 1).coerceAtMost(MAX_RATING)),
                            NavigationDirection.UP to pillKey(idx),
                            NavigationDirection.DOWN to pillKey(idx),
                        ),
                        onClick = { submit(idx) },
                    )
                }
            }
            // The message stays after a failure until another result replaces it.
            message?.let {
                Text(
                    it,
                    color = Pal.accent,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

@Composable
fun RatingStar(
    focusId: String,
    selected: Boolean,
    directions: Map<NavigationDirection, String>,
    onClick: () -> Unit,
) {
    // The box is 8 dp larger than the icon, which leaves room around the star for the focus shape.
    // AREA places every star in one focus area.
    Box(
        modifier =
            Modifier.size((8 + STAR_SIZE).dp)
                .tvFocusable(
                    focusId = focusId,
                    areaId = AREA,
                    navigationRules = directions,
                    onActivate = onClick,
                    shape = Shp.focus,
                ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            Icons.Filled.Star,
            null,
            Modifier.size(STAR_SIZE.dp),
            if (selected) STAR_ON else Pal.mutedColor.copy(alpha = 0.25f),
        )
    }
}

/**
 * The "rating_pill_" prefix here must stay identical to the one selectedRating strips and checks.
 */
fun pillKey(rating: Int) = "rating_pill_$rating"

private const val AREA = "rating_overlay_area"

/**
 * This sets both the number of stars and the denominator in the header.
 */
private const val MAX_RATING = 10

private const val STAR_SIZE = 30f

private const val STAR_GAP = 4f

/**
 * This must lie between 1 and MAX_RATING. It is both the first focused star and the rating shown
 * when no star has focus.
 */
private const val DEFAULT_FOCUS = 8

/**
 * This is the fill colour for selected stars.
 */
private val STAR_ON = Color(0xFFFFC107)
