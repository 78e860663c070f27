/*
 * Draws a clock card with the current time, date and weather, stacked in a column or, in compact
 * mode, set in one row. A coroutine stores a fresh Date once per minute in remembered state. The
 * time and date strings are rebuilt only when that Date or the 24-hour flag changes. Weather data
 * and the temperature unit are collected from WeatherViewModel's state flows. Which parts appear,
 * and their sizes, colors, border and padding, come from SimpleClockConfig, partly through the
 * private extension properties at the end.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.weather.TemperatureUnit
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.util.WeatherIconMapper
import com.talvinex.hegemonlauncher.viewmodel.WeatherUiState
import com.talvinex.hegemonlauncher.viewmodel.WeatherViewModel
import kotlinx.coroutines.delay
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * When interactive is true, the weather item becomes a focusable, clickable pill. When it is
 * false, a placeholder shows until weather loads. overlayContent is drawn only in the compact row.
 */
@Composable
fun ClockWidget(
    config: SimpleClockConfig,
    use24Hour: Boolean,
    modifier: Modifier = Modifier,
    interactive: Boolean = false,
    weatherFocusId: String = "",
    areaId: String = "",
    weatherRules: Map<NavigationDirection, String> = emptyMap(),
    onWeatherClick: () -> Unit = {},
    compact: Boolean = false,
    overlayContent: (@Composable () -> Unit)? = null,
    backlight: Boolean = false,
) {
    // Nothing to draw when every element is hidden and no extra content was passed.
    if (config.isAllHidden && overlayContent == null) return

    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so widgets under
    // the same owner read the same weather state.
    val weatherViewModel: WeatherViewModel = viewModel()
    val weatherState by weatherViewModel.uiState.collectAsState()
    val temperatureUnit by weatherViewModel.temperatureUnit.collectAsState()

    var now by remember { mutableStateOf(Date()) }
    // Refresh the clock at each minute boundary.
    LaunchedEffect(Unit) {
        while (true) {
            now = Date()
            // Waits until the next whole minute of epoch time. At 12:00:45.300 the remainder is
            // 45300 ms, so the delay is 14700 ms. Each new Date changes the remember keys below,
            // which rebuilds both strings. The loop ends when the widget leaves composition.
            delay(60_000L - System.currentTimeMillis() % 60_000L)
        }
    }

    val time = remember(now, use24Hour) {
        if (use24Hour) {
            // The 24-hour pattern formats with the device locale.
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(now)
        } else {
            val calendar = Calendar.getInstance()
            calendar.time = now
            // Calendar.HOUR runs from 0 to 11, so midnight and noon show as 12. For example, 00:05
            // gives "12:05 AM" and 13:07 gives "1:07 PM". Locale.US and the literal AM/PM keep
            // this form the same in every device locale.
            val rawHour = calendar.get(Calendar.HOUR)
            val hour12 = if (rawHour == 0) 12 else rawHour
            val minutes = calendar.get(Calendar.MINUTE)
            val amPm = if (calendar.get(Calendar.AM_PM) == Calendar.AM) "AM" else "PM"
            String.format(Locale.US, "%d:%02d %s", hour12, minutes, amPm)
        }
    }

    val date = remember(now) {
        // FULL style gives the locale's longest date form, which includes the weekday name.
        DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault()).format(now)
    }

    val shape = config.shape
    val isLightBg = LocalSkin.current.isGlass
    // A configured value of 0 gives null. Any other value goes through colorFromPalette along with
    // the packed value of Pal.surface, and the Long result is reinterpreted as the ULong that
    // Color stores.
    val backgroundColor: Color? = config.backgroundColor.takeIf { it != 0 }?.let {
        Color(SimpleClockConfig.colorFromPalette(it, Pal.surface.value.toLong()).toULong())
    }
    // This flag only chooses the card padding below. It is true when resolveStyle returns non-zero
    // or a border value is set.
    val hasCompanionUi = resolveStyle(config.background, isLightBg) != 0 ||
        config.border != 0

    val borderWidth = config.borderWidth
    // Used only by the column layout. Position 0 aligns to the start, 2 to the end, and any other
    // value centers.
    val widgetAlignment = when (config.position) {
        0 -> Alignment.Start
        2 -> Alignment.End
        else -> Alignment.CenterHorizontally
    }

    // In compact mode the sizes come from the label and subtitle sizes, not the full-layout sizes.
    val timeSize = if (compact) config.compactTimeSize else config.timeSize
    val dateSize = if (compact) config.compactDateSize else config.dateSize
    val weatherSize = if (compact) config.compactWeatherSize else config.weatherSize

    val timeContent: @Composable () -> Unit = {
        Text(
            text = time,
            color = Pal.textPrimary,
            fontSize = timeSize.sp,
            fontWeight = if (compact) FontWeight.Medium else FontWeight.Light,
            maxLines = 1,
        )
    }

    val dateContent: @Composable () -> Unit = {
        Text(
            text = date,
            color = Pal.textSecondary,
            fontSize = dateSize.sp,
            maxLines = 1,
        )
    }

    val weatherContent: @Composable () -> Unit = {
        val success = weatherState as? WeatherUiState.Success
        if (success != null || !interactive) {
            val unitSuffix = if (temperatureUnit == TemperatureUnit.FAHRENHEIT) "°F" else "°C"
            val iconRes = if (success != null) {
                WeatherIconMapper.getIconRes(
                    success.weather.weatherCode,
                    success.weather.isNight
                )
            } else {
                R.drawable.ic_weather_cloud_white
            }
            // toInt truncates toward zero, so 21.8 shows as "21°C" and -0.6 as "0°C".
            val tempStr = success?.let { "${it.weather.temperature.toInt()}$unitSuffix" } ?: "--$unitSuffix"

            // Set by tvFocusable's focus callback and read by backlightFocus, so the highlight
            // follows focus.
            var isFocused by remember { mutableStateOf(false) }

            // Extra top space when the time or date sits above the weather in the full layout.
            var interactModifier = Modifier.padding(
                top = if (!compact && (config.showTime || config.showDate)) 6.dp else 0.dp
            )
            if (interactive) {
                // Modifier order matters here. The pill clip precedes the focus and click
                // modifiers, so drawing from the modifiers after it is cut to the pill. The last
                // padding sits inside the focusable area.
                interactModifier = interactModifier
                    .backlightFocus(backlight, isFocused, weatherFocusId, Shp.pill)
                    .clip(Shp.pill)
                    .tvFocusable(
                        weatherFocusId,
                        areaId,
                        0,
                        weatherRules,
                        { focused: Boolean -> isFocused = focused },
                        false,
                        onWeatherClick,
                        null,
                        Shp.pill,
                        showClassicBorder = !backlight,
                    )
                    .trackPosition(weatherFocusId)
                    .clickable { onWeatherClick() }
                    .padding(horizontal = 10.dp, vertical = 6.dp)
            }

            Row(
                modifier = interactModifier,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has no content description, and the temperature text beside it carries
                // the value.
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.size((if (compact) config.compactIconSize else config.iconSize).dp),
                    tint = Pal.textPrimary
                )
                Text(
                    text = tempStr,
                    color = Pal.textPrimary,
                    fontSize = weatherSize.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                )
            }
        }
    }

    // A border is added only for a positive width. Its color comes from borderColor, with
    // Pal.textPrimary's packed value given as the second argument.
    val borderModifier = if (borderWidth.dp > 0.dp) {
        Modifier.border(
            borderWidth.dp,
            Color(SimpleClockConfig.colorFromPalette(config.borderColor, Pal.textPrimary.value.toLong()).toULong()),
            shape
        )
    } else Modifier

    // Padding applies only when there is a background or border to inset from. Compact mode uses
    // thin vertical padding to keep the row low.
    val cardPadding = if (!hasCompanionUi) {
        Modifier
    } else if (compact) {
        Modifier.padding(horizontal = 14.dp, vertical = 3.dp)
    } else {
        Modifier.padding(18.dp)
    }

    // Background comes first, then the shape clip, then border and padding. When backlight is set,
    // the clip is left out, so later drawing is not cut to the shape.
    val layoutModifier = modifier
        .simplePanelBackground(config.background, backgroundColor, shape)
        .then(if (backlight) Modifier else Modifier.clip(shape))
        .then(borderModifier)
        .then(cardPadding)

    // The compact row orders weather, time, date, then overlay. The column orders time, date,
    // weather and never draws overlayContent.
    if (compact) {
        Row(
            modifier = layoutModifier,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (config.showWeather) weatherContent()
            if (config.showTime) timeContent()
            if (config.showDate) dateContent()
            if (overlayContent != null) overlayContent()
        }
    } else {
        Column(
            modifier = layoutModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = widgetAlignment
        ) {
            if (config.showTime) timeContent()
            if (config.showDate) dateContent()
            if (config.showWeather) weatherContent()
        }
    }
}

// The config's Java getters under the names this widget reads. The compact row uses the label,
// subtitle and weather-icon sizes of the same size step.
private val SimpleClockConfig.showTime: Boolean get() = isShowTime
private val SimpleClockConfig.showDate: Boolean get() = isShowDate
private val SimpleClockConfig.showWeather: Boolean get() = isShowWeather
private val SimpleClockConfig.compactTimeSize: Int get() = labelSize
private val SimpleClockConfig.compactDateSize: Int get() = subtitleSize
private val SimpleClockConfig.compactWeatherSize: Int get() = subtitleSize
/**
 * toInt drops any fractional part of the weather icon size.
 */
private val SimpleClockConfig.compactIconSize: Int get() = weatherIconSize.toInt()
