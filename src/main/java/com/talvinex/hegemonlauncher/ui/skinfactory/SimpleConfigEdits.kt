/*
 * Gives the simple-screen config classes, which expose is-prefixed flags and full constructors,
 * Kotlin-style copy functions and plain boolean property names, plus thin wrappers the factory
 * overlays call. Each copy defaults every parameter to the receiver's current value and passes all
 * of them positionally to the constructor. The order it passes is exactly what the constructor
 * receives. The FactoryDialog overloads only turn a width number into dp before calling
 * showFactoryDialog. colorFromPalette sends the fallback Color's packed value to the static
 * palette lookup as a Long and builds a Color from the same packed form on return.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleClockConfig
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleDockConfig
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleIdleConfig

// Named-argument copies and flag names for the simple-screen configs edited by the factory overlays.

fun SimpleClockConfig.copy(
    showTime: Boolean = isShowTime, showDate: Boolean = isShowDate, showWeather: Boolean = isShowWeather,
    position: Int = this.position, withSettings: Boolean = isWithSettings, size: Int = this.size,
    background: Int = this.background, backgroundColor: Int = this.backgroundColor, border: Int = this.border,
    borderColor: Int = this.borderColor, corners: Int = this.corners,
) = SimpleClockConfig(showTime, showDate, showWeather, position, withSettings, size, background, backgroundColor,
    border, borderColor, corners)

/**
 * Plain names for the clock's is-prefixed flags, so overlay code can read config.showTime under
 * the same name it passes to copy.
 */
val SimpleClockConfig.showTime: Boolean get() = isShowTime
val SimpleClockConfig.showDate: Boolean get() = isShowDate
val SimpleClockConfig.showWeather: Boolean get() = isShowWeather
val SimpleClockConfig.withSettings: Boolean get() = isWithSettings

/**
 * The same pattern as the clock copy: any omitted argument keeps the receiver's value, and the
 * constructor gets them in the order background, backgroundColor, border, borderColor, corners,
 * size, height, position, focusBacklight, showAddButton.
 */
fun SimpleDockConfig.copy(
    background: Int = this.background, backgroundColor: Int = this.backgroundColor, border: Int = this.border,
    borderColor: Int = this.borderColor, corners: Int = this.corners, size: Int = this.size,
    height: Int = this.height, position: Int = this.position, focusBacklight: Boolean = isFocusBacklight,
    showAddButton: Boolean = isShowAddButton,
) = SimpleDockConfig(background, backgroundColor, border, borderColor, corners, size, height, position,
    focusBacklight, showAddButton)

/**
 * Read-side names that match the copy parameters showAddButton and focusBacklight.
 */
val SimpleDockConfig.showAddButton: Boolean get() = isShowAddButton
val SimpleDockConfig.focusBacklight: Boolean get() = isFocusBacklight

/**
 * The constructor takes enabled last, so the copy reorders it. For example, copy(enabled = false)
 * builds SimpleIdleConfig(dim, hide, percent, false) and leaves the three numbers unchanged.
 */
fun SimpleIdleConfig.copy(
    enabled: Boolean = isEnabled, dimAfterMinutes: Int = this.dimAfterMinutes,
    hideAfterMinutes: Int = this.hideAfterMinutes, dimmedPercent: Int = this.dimmedPercent,
) = SimpleIdleConfig(dimAfterMinutes, hideAfterMinutes, dimmedPercent, enabled)

/**
 * Lets idle overlays read and copy the flag under one name.
 */
val SimpleIdleConfig.enabled: Boolean get() = isEnabled

/** The factory dialog of [showFactoryDialog], sized in dp. */
@Composable
fun FactoryDialog(widthDp: Int, content: @Composable ColumnScope.() -> Unit) = showFactoryDialog(widthDp.dp, content)

/**
 * A Float overload of the Int one above that keeps fractions, so 520.5f becomes 520.5.dp.
 */
@Composable
fun FactoryDialog(width: Float, content: @Composable ColumnScope.() -> Unit) = showFactoryDialog(width.dp, content)

/** A dock palette entry as a colour; [fallback] where the palette has no such entry. */
fun SimpleClockConfig.colorFromPalette(index: Int, fallback: Color): Color =
    Color(SimpleClockConfig.colorFromPalette(index, fallback.value.toLong()).toULong())

/** The option list of [FactoryOptionsList], in the clock editor's terms. */
@Composable
internal fun twoColumnOptions(
    rows: List<OptRow>, focusZonePrefix: String, focusArea: String, focusedId: String?, width: Dp, height: Dp,
    expanded: Int?, onExpandedChange: (Int?) -> Unit, backId: String?,
) = FactoryOptionsList(rows, focusZonePrefix, focusArea, focusedId, width, height, expanded, onExpandedChange, backId)
