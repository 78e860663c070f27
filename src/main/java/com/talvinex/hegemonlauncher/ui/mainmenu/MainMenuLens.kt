/*
 * Draws a circular glass lens that springs between menu entries and enlarges the entries it passes
 * over. rememberMenuLens builds a MenuLensState seeded from MenuLensMemory. It animates that
 * state's progress from the current center toward the focused entry's center, and stores the
 * center back when the state is disposed. MenuLens draws the lens at the interpolated center.
 * applyLensLayer reads the same from, to and progress values to scale each entry by its distance
 * from the lens.
 */
package com.talvinex.hegemonlauncher.ui.mainmenu

import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.glass.LocalLiveBackdrop
import com.talvinex.hegemonlauncher.ui.glass.glass
import com.talvinex.hegemonlauncher.ui.glass.liveBlurBehind
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.effects.skinEffects
import kotlin.math.abs
import kotlin.math.roundToInt

private const val LENS_MIN_MAGNIFY = 1.3f
private val LENS_DIAMETER = 42.dp
private val LENS_ICON_HALF = 18.dp

/** 렌즈가 지나가는 엔트리를 부풀리고 렌즈 이동 방향으로 살짝 밀어냄. */
fun Modifier.applyLensLayer(lens: MenuLensState, key: String): Modifier = graphicsLayer {
    // Entries with no recorded center, and every entry before the lens is placed, are drawn
    // unchanged.
    val src = lens.centers[key] ?: return@graphicsLayer
    if (!lens.isPlaced) return@graphicsLayer

    // A lift with no x component means the distance is measured along x, and the push happens
    // along y.
    val horizontal = lens.lift.x == 0f
    // The spring can overshoot 1, so progress is clamped before interpolating between from and to.
    val p = lens.progress.value.coerceIn(0f, 1f)
    val progress = lens.from + (lens.to - lens.from) * p
    val axis = if (horizontal) progress.x - src.x else progress.y - src.y
    // Reach of the effect: with peak 1.3, pull is 18 + 1.3 * 21 = 45.3 dp, so entries farther than
    // that get no enlargement.
    val pull = LENS_ICON_HALF.toPx() + lens.peak * LENS_DIAMETER.toPx() / 2f
    val scale = (1f - abs(axis) / pull).coerceIn(0f, 1f)
    // smoothstep
    val eased = (3f - scale * 2f) * (scale * scale)
    val peak = lens.peak.coerceAtLeast(LENS_MIN_MAGNIFY)

    scaleX = (peak - 1f) * eased + 1f
    scaleY = (peak - 1f) * eased + 1f
    // Pivots on the side away from the lens: a lens a full pull to the right gives origin 0, so
    // the entry grows toward it.
    val origin = 0.5f - (axis / pull).coerceIn(-1f, 1f) * 0.5f
    transformOrigin = if (horizontal) TransformOrigin(origin, 0.5f) else TransformOrigin(0.5f, origin)

    val shake = lens.pulse() * eased
    translationX = 5.dp.toPx() * lens.lift.x * shake
    translationY = 5.dp.toPx() * lens.lift.y * shake
}

/** 포커스 엔트리를 따라다니는 원형 유리 렌즈. */
@Composable
fun MenuLens(lens: MenuLensState, skin: ResolvedSkin, diameter: Dp = LENS_DIAMETER) {
    if (!lens.isPlaced) return
    val backdrop = LocalLiveBackdrop.current
    val shape = CircleShape
    val effects = Modifier
        .wrapContentSize(Alignment.TopStart, unbounded = true)
        .offset {
            // The lambda form of offset reads the center while placing the layout, so each
            // animation frame moves the box without recomposing.
            val center = lens.interpolatedCenter()
            val half = diameter.toPx() / 2f
            IntOffset((center.x - half).roundToInt(), (center.y - half).roundToInt())
        }
        .size(diameter)
        .graphicsLayer {
            scaleX = lens.peak
            scaleY = lens.peak
        }

    // A live backdrop takes priority, then the skin's focus effects, then the plain glass style.
    val styled = when {
        backdrop != null -> effects
            .liveBlurBehind(backdrop, shape)
            .background(
                Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.26f), Color.White.copy(alpha = 0.08f))),
                shape
            )
            .border(
                1.5.dp,
                Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.6f), Color.White.copy(alpha = 0.14f))),
                shape
            )
        skin.focusEffects.isNotEmpty() -> effects.skinEffects(skin.focusEffects, shape, true, true)
        else -> effects.glass(shape, skin.glassStyle, true, intensity = skin.focusScale)
    }

    Box(modifier = styled)
}

/**
 * 활성 엔트리로 스프링 이동하는 렌즈 상태. 폐기될 때 현재 위치를 [MenuLensMemory]에 남겨
 * 다음 구성에서 그 자리부터 시작한다.
 */
@Composable
fun rememberMenuLens(
    screenWidth: Float,
    activeKey: String?,
    lift: Offset,
): MenuLensState {
    // A change in width or lift creates fresh state that starts from the last saved center.
    val state = remember(screenWidth, lift) {
        MenuLensState(screenWidth, MenuLensMemory.getLast(), lift)
    }

    DisposableEffect(state) {
        onDispose { MenuLensMemory.setLast(state.interpolatedCenter()) }
    }

    // Target is null for a missing or non-focusable key or an unknown center; a null target leaves
    // the lens where it is.
    val target = activeKey
        ?.takeIf { MainMenu.isFocusableEntry(it) }
        ?.let { state.centers[it] }

    LaunchedEffect(target) {
        val goal = target ?: return@LaunchedEffect
        val now = state.interpolatedCenter()

        // 아직 놓이지 않았거나 거의 같은 자리면 애니메이션 없이 바로 놓음.
        if (!state.isPlaced || (goal - now).getDistance() < 1f) {
            // from and to are equal, so any progress value yields goal.
            state.from = goal
            state.to = goal
            state.progress.snapTo(1f)
            state.markPlaced()
            return@LaunchedEffect
        }

        // 현재 위치에서 목표까지 스프링으로 이동.
        state.from = now
        state.to = goal
        state.progress.snapTo(0f)
        state.progress.animateTo(
            targetValue = 1f,
            animationSpec = spring(dampingRatio = 0.72f, stiffness = 320f)
        )
    }
    return state
}
