/*
 * Draws a color picker overlay driven by directional focus: a preview header, HSL slider rows
 * (plus an alpha row when the model allows it), rows of custom and preset swatches, and Done/Reset
 * buttons. Every focusable element registers in one focus area under a string key built here, with
 * an explicit map naming its up/down/left/right target, so focus movement follows these maps
 * rather than screen layout. Within this code the model is only read; choices leave through the
 * onPreset, onDone and onReset callbacks. Swatches and the alpha bar paint a checkerboard under
 * the color so that transparency stays visible.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.editor.ColorPickerModel
import com.talvinex.hegemonlauncher.ui.skin.palette.ColorMath
import kotlin.math.roundToInt

/**
 * Focus ids for the dialog; every slider, swatch and button below passes COLOR_AREA as its area so
 * they share one focus area, and the other keys are the targets named in the navigation maps.
 */
internal const val COLOR_AREA = "overlay_skin_factory_color_area"
internal const val COLOR_H = "overlay_sf_color_h"
internal const val COLOR_S = "overlay_sf_color_s"
internal const val COLOR_L = "overlay_sf_color_l"
internal const val COLOR_A = "overlay_sf_color_a"
internal const val COLOR_RESET = "overlay_sf_color_reset"
internal const val COLOR_DONE = "overlay_sf_color_done"
/**
 * Custom and preset swatches share this one key space: custom colors take indices 0 until the
 * custom count, and presets continue from there.
 */
fun presetKey(index: Int) = "overlay_sf_color_preset_$index"

/**
 * Renders one row of swatches whose keys start at customCount, so a row can sit after another row
 * in the shared key space; neighborsFor is called with that shifted index, not the position in
 * colors.
 */
@Composable
fun presetRow(
    colors: List<Long>,
    customCount: Int,
    selectedChannelKey: String?,
    onPreset: (color: Long) -> Unit,
    neighborsFor: (index: Int) -> Map<NavigationDirection, String>,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        colors.forEachIndexed { i, color ->
            val baseKey = customCount + i
            // The swatch whose key equals the focused key gets the thicker accent border.
            val isSelected = selectedChannelKey == presetKey(baseKey)
            // Vertical neighbours come from the caller, horizontal ones link the swatches of this row.
            val neighbors = buildMap<NavigationDirection, String> {
                // The caller's map goes in first so the row's own LEFT/RIGHT entries below replace
                // any horizontal entries it supplied; the first swatch gets no LEFT and the last
                // gets no RIGHT.
                putAll(neighborsFor(baseKey))
                if (i > 0) put(NavigationDirection.LEFT, presetKey(baseKey - 1))
                if (i < colors.lastIndex) put(NavigationDirection.RIGHT, presetKey(baseKey + 1))
            }
            // Both focus activation and a pointer click report the swatch's color through
            // onPreset.
            Swatch(
                color = color,
                modifier = Modifier
                    .size(48.dp)
                    .border(
                        if (isSelected) 3.dp else 1.dp,
                        if (isSelected) FactoryColors.accent else FactoryColors.divider,
                        FactoryColors.skin.metrics.r8,
                    )
                    .tvFocusable(
                        focusId = presetKey(baseKey),
                        areaId = COLOR_AREA,
                        navigationRules = neighbors,
                        autoActivate = false,
                        onActivate = { onPreset(color) },
                    )
                    .clickable { onPreset(color) },
                shape = FactoryColors.skin.metrics.r8,
            )
        }
    }
}

/**
 * Lays out one focusable slider row: label, the channel's gradient bar and the formatted current
 * value, with arrow glyphs around the bar while it holds focus.
 */
@Composable
fun channelSlider(
    label: String,
    channel: ColorPickerModel.Channel,
    model: ColorPickerModel,
    revision: Int,
    isFocused: Boolean,
    focusKey: String,
    neighbors: Map<NavigationDirection, String>,
) {
    // onActivate is empty, so activating a slider row does nothing here; the row only takes focus
    // and follows its neighbor map.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        modifier = Modifier
            .fillMaxWidth()
            .factoryItem(FactoryColors.cardShape, isFocused, FactoryColors.row)
            .tvFocusable(
                focusId = focusKey,
                areaId = COLOR_AREA,
                navigationRules = neighbors,
                autoActivate = false,
                onActivate = {},
            )
            .padding(horizontal = 16.dp, vertical = 6.dp),
    ) {
        Text(
            text = label,
            color = if (isFocused) FactoryColors.text else FactoryColors.textDim,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.width(120.dp),
        )
        // The arrows appear only on the focused row and take space, so the bar narrows while the
        // row is focused.
        if (isFocused) {
            Text(
                text = "\u25c0",
                color = FactoryColors.accent,
                fontSize = 16.sp,
            )
        }
        ChannelGradientBar(
            model = model,
            channel = channel,
            revision = revision,
            modifier = Modifier.weight(1f).height(26.dp),
        )
        if (isFocused) {
            Text(
                text = "\u25b6",
                color = FactoryColors.accent,
                fontSize = 16.sp,
            )
        }
        // The fixed 64 dp width keeps the bar the same size as the value text changes length.
        Text(
            text = model.formatChannel(channel),
            color = FactoryColors.text,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.width(64.dp),
        )
    }
}

/**
 * Draws a horizontal gradient previewing the whole range of one channel, with the other channels
 * held at the model's current values, and places a thumb at the current value; revision is not
 * read in this body.
 */
@Composable
fun ChannelGradientBar(
    model: ColorPickerModel,
    channel: ColorPickerModel.Channel,
    revision: Int,
    modifier: Modifier,
) {
    // Seven stops give f values 0, 1/6, 2/6 and so on up to 1.
    val steps = 7
    val colors = (0 until steps).map { i ->
        val f = i / (steps - 1f)
        val c = when (channel) {
            ColorPickerModel.Channel.HUE ->
                ColorMath.hslToArgb(f * 360f, 1f, 0.5f, 255)
            ColorPickerModel.Channel.SATURATION ->
                ColorMath.hslToArgb(model.hue, f, model.lightness, 255)
            ColorPickerModel.Channel.LIGHTNESS ->
                ColorMath.hslToArgb(model.hue, model.saturation, f, 255)
            ColorPickerModel.Channel.ALPHA ->
                ColorMath.hslToArgb(model.hue, model.saturation, model.lightness, (f * 255f).roundToInt())
        }
        Color(c)
    }
    // Normalises the current value to a 0..1 fraction of the bar: a hue of 90 gives 0.25, while
    // the other channels are used as they are.
    val pos = when (channel) {
        ColorPickerModel.Channel.HUE -> model.hue / 360f
        ColorPickerModel.Channel.SATURATION -> model.saturation
        ColorPickerModel.Channel.LIGHTNESS -> model.lightness
        ColorPickerModel.Channel.ALPHA -> model.alpha
    }.coerceIn(0f, 1f)
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .drawBehind {
                // Only the alpha bar needs the checkerboard; the gradient is drawn over it so the
                // translucent stops let it show through.
                if (channel == ColorPickerModel.Channel.ALPHA) drawCheckerboard()
                drawRect(Brush.horizontalGradient(colors))
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        // Filled part up to the current value, with the thumb at its end.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(pos.coerceAtLeast(0.001f)),
            contentAlignment = Alignment.CenterEnd,
        ) {
            // The thumb is a black 5 dp bar with a white 2 dp core so it stays visible on light
            // and dark gradients; requiredWidth keeps its 5 dp even when the filled box is
            // narrower, as it is at a value near 0, where the 0.001 floor above still leaves a box
            // to align the thumb to.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .requiredWidth(5.dp)
                    .background(Color.Black),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(2.dp)
                        .background(Color.White),
                )
            }
        }
    }
}

/**
 * Maps a focused key back to its slider channel; any swatch or button key, or null, gives null.
 */
fun channelForKey(key: String?): ColorPickerModel.Channel? = when (key) {
    COLOR_H -> ColorPickerModel.Channel.HUE
    COLOR_S -> ColorPickerModel.Channel.SATURATION
    COLOR_L -> ColorPickerModel.Channel.LIGHTNESS
    COLOR_A -> ColorPickerModel.Channel.ALPHA
    else -> null
}

/**
 * Fills the clipped shape with a checkerboard and then the color, so a translucent ARGB value
 * shows the pattern through it.
 */
@Composable
fun Swatch(
    color: Long,
    modifier: Modifier,
    shape: RoundedCornerShape,
) {
    Box(
        modifier = modifier
            .clip(shape)
            .drawBehind {
                drawCheckerboard()
                drawRect(Color(color))
            },
    )
}

/**
 * Builds the whole overlay over a scrim: a header showing the current color, the slider rows, an
 * optional custom row, the preset row and the two buttons, with each element's navigation map
 * linking them top to bottom.
 */
@Composable
internal fun ColorPickerDialog(
    title: String,
    model: ColorPickerModel,
    revision: Int,
    focusedKey: String?,
    presets: List<Long>,
    customColors: List<Long>,
    onPreset: (color: Long) -> Unit,
    onDone: () -> Unit,
    onReset: () -> Unit,
    modifier: Modifier,
) {
    val allowAlpha = model.allowAlpha
    // The key of the lowest slider row, which the first swatch row uses as its UP target.
    val selectedKey = if (allowAlpha) COLOR_A else COLOR_L

    Box(
        modifier = modifier.background(FactoryColors.scrim),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .width(760.dp)
                .factoryPanel(color = FactoryColors.panel)
                .padding(horizontal = 28.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = title,
                color = FactoryColors.text,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(18.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Swatch(
                    color = model.argbColor,
                    modifier = Modifier.size(120.dp, 56.dp),
                    shape = FactoryColors.skin.metrics.r8,
                )
                Column {
                    Text(
                        text = formatArgb(model.argbColor),
                        color = FactoryColors.text,
                        fontSize = 26.sp,
                        fontWeight = FontWeight.SemiBold,
                    )

                    // A one-line summary of every channel's formatted value, with alpha included
                    // only when it has its own slider.
                    Text(
                        text = model.formatChannel(ColorPickerModel.Channel.HUE) + "  " +
                            model.formatChannel(ColorPickerModel.Channel.SATURATION) + "  " +
                            model.formatChannel(ColorPickerModel.Channel.LIGHTNESS) +
                            if (allowAlpha) "  " + model.formatChannel(ColorPickerModel.Channel.ALPHA) else "",
                        color = FactoryColors.textDim,
                        fontSize = 15.sp,
                    )
                }
            }

            // The sliders form a vertical chain H, S, L, then A when alpha is allowed; the last
            // slider's DOWN goes to presetKey(0), the first custom swatch if any exist, otherwise
            // the first preset.
            channelSlider(
                label = stringResource(R.string.skin_color_hue),
                channel = ColorPickerModel.Channel.HUE,
                model = model,
                revision = revision,
                isFocused = focusedKey == COLOR_H,
                focusKey = COLOR_H,
                neighbors = mapOf(
                    NavigationDirection.DOWN to COLOR_S,
                ),
            )
            channelSlider(
                label = stringResource(R.string.skin_p_palette_saturation),
                channel = ColorPickerModel.Channel.SATURATION,
                model = model,
                revision = revision,
                isFocused = focusedKey == COLOR_S,
                focusKey = COLOR_S,
                neighbors = mapOf(
                    NavigationDirection.UP to COLOR_H,
                    NavigationDirection.DOWN to COLOR_L,
                ),
            )
            channelSlider(
                label = stringResource(R.string.skin_p_palette_lightness),
                channel = ColorPickerModel.Channel.LIGHTNESS,
                model = model,
                revision = revision,
                isFocused = focusedKey == COLOR_L,
                focusKey = COLOR_L,
                neighbors = mapOf(
                    NavigationDirection.UP to COLOR_S,
                    NavigationDirection.DOWN to if (allowAlpha) COLOR_A else presetKey(0),
                ),
            )
            if (allowAlpha) {
                channelSlider(
                    label = stringResource(R.string.skin_color_opacity),
                    channel = ColorPickerModel.Channel.ALPHA,
                    model = model,
                    revision = revision,
                    isFocused = focusedKey == COLOR_A,
                    focusKey = COLOR_A,
                    neighbors = mapOf(
                        NavigationDirection.UP to COLOR_L,
                        NavigationDirection.DOWN to presetKey(0),
                    ),
                )
            }

            // Custom colors occupy keys 0 until customCount, which pushes every preset key up by
            // this amount.
            val customCount = customColors.size
            if (customCount > 0) {
                Text(
                    text = stringResource(R.string.skin_color_custom),
                    color = FactoryColors.textDim,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // DOWN goes to the preset in the same column, clamped to the last preset: with 3
                // custom and 2 presets, custom index 2 goes to presetKey(3 + 1). With no presets,
                // lastIndex is -1 and the coerce yields presetKey(customCount).
                presetRow(
                    colors = customColors,
                    customCount = 0,
                    selectedChannelKey = focusedKey,
                    onPreset = onPreset,
                    neighborsFor = { index ->
                        mapOf(
                            NavigationDirection.UP to selectedKey,
                            NavigationDirection.DOWN to presetKey(customCount + minOf(index, presets.lastIndex).coerceAtLeast(0)),
                        )
                    },
                )
            }

            Text(
                text = stringResource(R.string.skin_color_presets),
                color = FactoryColors.textDim,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // neighborsFor receives the shifted key, so index - customCount is the column; UP goes
            // to the custom swatch in that column, clamped to the last one: with 3 custom, preset
            // column 4 (key 7) goes up to presetKey(2). With no custom row, UP goes to the lowest
            // slider.
            presetRow(
                colors = presets,
                customCount = customCount,
                selectedChannelKey = focusedKey,
                onPreset = onPreset,
                neighborsFor = { index ->
                    mapOf(
                        NavigationDirection.UP to
                            if (customCount > 0) presetKey(minOf(index - customCount, customCount - 1)) else selectedKey,
                        NavigationDirection.DOWN to COLOR_DONE,
                    )
                },
            )

            Row(
                modifier = Modifier.padding(top = 2.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Both buttons point UP to presetKey(customColors.size), the first preset, and
                // link to each other horizontally.
                FactoryButton(
                    stringResource(R.string.skin_color_done),
                    focusedKey == COLOR_DONE,
                    onDone,
                    COLOR_DONE,
                    mapOf(
                        NavigationDirection.UP to presetKey(customColors.size),
                        NavigationDirection.RIGHT to COLOR_RESET,
                    ),
                    true,
                    COLOR_AREA,
                )
                FactoryButton(
                    stringResource(R.string.skin_factory_reset),
                    focusedKey == COLOR_RESET,
                    onReset,
                    COLOR_RESET,
                    mapOf(
                        NavigationDirection.UP to presetKey(customColors.size),
                        NavigationDirection.LEFT to COLOR_DONE,
                    ),
                    false,
                    COLOR_AREA,
                )
            }
        }
    }
}

/**
 * Prints 6 hex digits when the alpha byte is 0xFF and 8 otherwise: 0xFF336699 gives "#336699",
 * 0x80336699 gives "#80336699".
 */
fun formatArgb(argb: Long): String {
    val a = (argb shr 24) and 0xFF
    return if (a == 0xFFL) {
        "#%06X".format(argb and 0xFFFFFF)
    } else {
        "#%08X".format(argb)
    }
}

/**
 * Fills the area with one color, then covers alternate 10 px cells (pixels, not dp) with a second
 * color; cells that run past the edge are cut off by the clip both callers apply before
 * drawBehind.
 */
fun DrawScope.drawCheckerboard() {
    val cell = 10f
    drawRect(Color(0xFF8A8F99))
    var y = 0f
    var row = 0
    while (y < size.height) {
        // Even rows start one cell in and odd rows at 0, and each step moves two cells, so the
        // squares alternate between rows.
        var x = if (row % 2 == 0) cell else 0f
        while (x < size.width) {
            drawRect(Color(0xFFC9CDD4), topLeft = Offset(x, y), size = Size(cell, cell))
            x += cell * 2
        }
        y += cell
        row++
    }
}
