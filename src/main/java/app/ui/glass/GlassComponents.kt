/*
 * Builds a glass-styled slider from Compose pieces. GlassBody is the root: it wires focus,
 * semantics and pointer dragging, then runs SliderTrackContent with the same interaction source,
 * colors and range. GlassScaffold stacks the track drawn by GlassIndicator under the thumb from
 * GlassSheet, and moves the thumb in from the start edge by the track width times the fraction.
 * GlassSheet raises its shadow while the interaction source reports any active interaction. The dp
 * constants at the top set the thumb, tick, inset and elevation sizes, and inverseLerpClamped maps
 * a value within a range to a fraction from 0 to 1.
 */
package app.ui.glass

import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.glass.ValueRangeLambda

object GlassComponents {
    /**
     * A Float tween spec lasting 100 milliseconds.
     */
    val ContainerShape = TweenSpec<Float>(durationMillis = 100)
    val BorderWidth = 1.dp
    val IconSize = 24.dp
    val ContentPadding = 10.dp
    val ItemSpacing = 6.dp
    val SmallSpacing = 4.dp

    /**
     * GlassScaffold applies this after the caller's modifier, so the track is at least 144 dp wide
     * and at most 48 dp tall.
     */
    val ContainerModifier: Modifier = Modifier.widthIn(min = 144.dp).heightIn(max = 48.dp)

    @Composable
    fun GlassBody(
        value: Float,
        onValueChange: (Float) -> Unit,
        modifier: Modifier,
        enabled: Boolean = true,
        valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
        colors: GlassSliderColors,
    ) {
        // Used by focusable here and also passed to the track content, so both read the same
        // stream of interactions.
        val interactionSource = remember { MutableInteractionSource() }
        // The pointer handler restarts only when enabled, the range or the direction changes, so
        // callbacks and the value, which changes during a drag, go through state to reach the latest.
        val onValueChangeState = rememberUpdatedState(onValueChange)
        val valueState = rememberUpdatedState(value)
        // Holds null, so the drag handler is given no callback to run when a drag ends.
        val onValueChangeFinishedState = rememberUpdatedState<(() -> Unit)?>(null)
        // A remembered empty list, so the track content receives no tick positions.
        val tickFractions = remember { emptyList<Float>() }
        // Twice ContentPadding, which is 20 dp; this is the minimum width and height of the touch
        // area.
        val touchSize = ContentPadding * 2
        // Only the progress semantics get the coerced value. For a value of 1.4 in the range 0..1,
        // they report 1.0, while the track content still receives 1.4.
        val coercedValue = value.coerceIn(valueRange.start, valueRange.endInclusive)
        val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
        // The 20 dp minimum size comes before semantics, focus and pointer input, so those act
        // over at least that area. The first semantics block carries the set-progress action
        // without merging children; the second merges descendants. pointerInput is keyed on
        // enabled, range and direction, so a change to any of them restarts the drag handler.
        BoxWithConstraints(
            modifier
                .then(SliderTouchTargetModifier)
                .sizeIn(minWidth = touchSize, minHeight = touchSize)
                .semantics(mergeDescendants = false, properties = SliderSetProgressSemantics(enabled, valueRange, coercedValue, onValueChange))
                .semantics(mergeDescendants = true, properties = ValueRangeLambda(value, valueRange, 3))
                .focusable(enabled, interactionSource)
                .pointerInput(enabled, valueRange, isRtl, SliderDragHandler(enabled, valueRange, onValueChangeState, valueState, isRtl, onValueChangeFinishedState)),
        ) {
            // Here this is the BoxWithConstraints scope, passed as the receiver of the track
            // content.
            SliderTrackContent(valueRange, value, tickFractions, interactionSource, enabled, colors, onValueChangeState).invoke(this)
        }
    }

    /**
     * Draws the round thumb inside a BoxScope, inset from the start edge by offset and centred
     * vertically.
     */
    @Composable
    fun BoxScope.GlassSheet(
        offset: Dp,
        interactionSource: MutableInteractionSource,
        colors: GlassSliderColors,
        enabled: Boolean,
        thumbSize: Dp,
    ) {
        Box(Modifier.padding(start = offset).align(Alignment.CenterStart)) {
            // Filled by ThumbInteractionCollector. The effect restarts with a fresh collector
            // whenever the interaction source changes.
            val interactions = remember { mutableStateListOf<Interaction>() }
            LaunchedEffect(interactionSource, block = ThumbInteractionCollector(interactionSource, interactions))
            // The shadow is 6 dp while the list holds any interaction and 1 dp otherwise; a
            // disabled thumb drops to 0 dp below.
            val elevation = if (interactions.isNotEmpty()) ItemSpacing else BorderWidth
            val thumbColor by rememberUpdatedState(if (enabled) colors.thumbColor else colors.disabledThumbColor)
            // The ripple is unbounded with a radius of IconSize, 24 dp, so it spreads past the 20
            // dp thumb that GlassScaffold requests.
            Spacer(
                Modifier
                    .size(thumbSize, thumbSize)
                    .indication(interactionSource, ripple(bounded = false, radius = IconSize))
                    .hoverable(interactionSource)
                    .shadow(if (enabled) elevation else 0.dp, CircleShape)
                    .background(thumbColor, CircleShape)
            )
        }
    }

    /**
     * Draws the track and its ticks on one canvas. The colors object picks inactive and active
     * shades by the enabled flag, and TrackDrawLambda receives both along with the fraction and
     * the pixel sizes.
     */
    @Composable
    fun GlassIndicator(
        modifier: Modifier,
        colors: GlassSliderColors,
        enabled: Boolean,
        fraction: Float,
        tickFractions: List<Float>,
        trackInsetPx: Float,
        tickSizePx: Float,
    ) {
        val inactiveTrackColor = colors.trackColor(enabled, false)
        val activeTrackColor = colors.trackColor(enabled, true)
        val inactiveTickColor = colors.tickColor(enabled, false)
        val activeTickColor = colors.tickColor(enabled, true)
        Canvas(
            modifier,
            TrackDrawLambda(trackInsetPx, inactiveTrackColor, tickSizePx, fraction, activeTrackColor, tickFractions, inactiveTickColor, activeTickColor),
        )
    }

    @Composable
    fun GlassRange(
        onValueChange: (Float) -> Unit,
        valueRange: ClosedFloatingPointRange<Float>,
        targetRange: ClosedFloatingPointRange<Float>,
        state: MutableFloatState,
        value: Float,
    ) {
        // SideEffect runs after each successful composition, so RangeSyncEffect sees the current
        // range, target range, value and state every time.
        SideEffect(RangeSyncEffect(valueRange, onValueChange, value, state, targetRange))
    }

    @Composable
    fun GlassScaffold(
        enabled: Boolean,
        fraction: Float,
        tickFractions: List<Float>,
        colors: GlassSliderColors,
        widthPx: Float,
        interactionSource: MutableInteractionSource,
        modifier: Modifier,
    ) {
        // ContainerModifier follows the caller's modifier and adds the width and height bounds.
        Box(modifier.then(ContainerModifier)) {
            val density = LocalDensity.current
            val tickSizePx = with(density) { SmallSpacing.toPx() }
            val trackInsetPx = with(density) { ContentPadding.toPx() }
            // The width arrives in pixels and goes back to dp for the thumb offset. For example,
            // 400 px at density 2 becomes 200 dp, and a fraction of 0.25 moves the thumb 50 dp in
            // from the start.
            val width = with(density) { widthPx.toDp() }
            // The track is composed first, so the thumb draws over it.
            GlassIndicator(Modifier.fillMaxSize(), colors, enabled, fraction, tickFractions, trackInsetPx, tickSizePx)
            GlassSheet(width * fraction, interactionSource, colors, enabled, ContentPadding * 2)
        }
    }

    /**
     * Returns where x lies between a and b, clamped to 0..1. With a 0 and b 10, x 2.5 gives 0.25
     * and x 15 gives 1.5, clamped to 1. With a 10 and b 0, x 2.5 gives 0.75. When a equals b it
     * returns 0 instead of dividing by zero.
     */
    fun inverseLerpClamped(
        a: Float,
        b: Float,
        x: Float
    ): Float {
        val norm = if (b - a == 0f) 0f else (x - a) / (b - a)
        return norm.coerceIn(0f, 1f)
    }
}
