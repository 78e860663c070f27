/*
 * Draws the launcher's menu strip: a row of tabs, optional weather and clock items, and a settings
 * button with a notification dot. The constructor takes the layout flags, the shared tab and focus
 * state, the status-item settings and the callbacks. invoke then emits, in this order, the tab
 * container, an optional spacer, the weather item, the clock and the settings button. Two flags,
 * vertical and dock, choose the sizes, padding and background of each piece. Because invoke reads
 * the State values while composing, a change to any of them recomposes the strip.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.repository.NotificationRepository
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.reportPositionToOverlay
import com.talvinex.hegemonlauncher.ui.focus.reportShapeToOverlay
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.mainmenu.MENU_DOCK_WIDTH
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuLensState
import com.talvinex.hegemonlauncher.ui.mainmenu.MENU_RAIL_WIDTH
import com.talvinex.hegemonlauncher.ui.mainmenu.menuLensStableTarget
import com.talvinex.hegemonlauncher.ui.mainmenu.applyLensLayer
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.util.WeatherIconMapper
import com.talvinex.hegemonlauncher.viewmodel.WeatherUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Holds everything one strip needs, so callers build it once and compose it by calling the
 * instance. Tab drawing and tab focus are handed on to TabRowMenuItemsLambda unchanged, while the
 * status items and the settings button are built here.
 */
internal class MenuStripContent(
    private val vertical: Boolean,
    private val dock: Boolean,
    private val textColor: Color,
    private val lens: MenuLensState?,
    private val tabs: List<String>,
    private val navigationInProgress: Boolean,
    private val onSettingsClicked: () -> Unit,
    private val animatedBackgroundColor: State<Color>,
    private val hiddenTabs: Set<Int>,
    private val selectedTabState: MutableIntState,
    private val useIcons: Boolean,
    private val selectedTabIndex: Int,
    private val onTabSelected: (Int) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val internalFocusRequesters: List<FocusRequester>,
    private val isUserAction: MutableState<Boolean>,
    private val lastUserTabChange: MutableState<Long>,
    private val weatherShowOnHomescreen: State<Boolean>,
    private val homeMenuWeather: MutableState<String>,
    private val weatherUiState: State<WeatherUiState>,
    private val timeShowOnHomescreen: State<Boolean>,
    private val homeMenuTime: MutableState<String>,
    private val timeFormat24h: State<Boolean>,
    private val context: Context,
    // OK on a tab (a held OK repeats it): the menu tells a long press from it.
    private val onTabActivate: (() -> Unit)? = null,
) {

    /**
     * Emits its children straight into the caller's layout with no wrapping container. How the
     * tabs box, the weather item, the clock and the settings button sit relative to each other
     * therefore depends on where the caller places this call.
     */
    @Composable
    operator fun invoke(stripScope: MenuStripScope) {
        // Vertical strips get a fixed width: the dock width in dock mode, otherwise the rail width
        // minus 20.dp. Horizontal strips start from the scope's stripState modifier and get a
        // 40.dp height.
        val sizeModifier = if (vertical) {
            Modifier.width(if (dock) MENU_DOCK_WIDTH else MENU_RAIL_WIDTH - 20.dp)
        } else {
            stripScope.stripState.height(40.dp)
        }
        // Only the horizontal, non-dock strip gets the glass panel with the animated background
        // colour. Dock and vertical strips get panelChrome, which is an empty Modifier and so adds
        // no background.
        val backgroundModifier = if (!dock && !vertical) {
            Modifier.glassPanel(
                Shp.glass,
                Modifier.background(animatedBackgroundColor.value, Shp.panel)
            )
        } else {
            panelChrome
        }
        // The size is applied before the background, so the glass panel is drawn at the size
        // chosen above.
        val containerModifier = sizeModifier.then(backgroundModifier)
        // A focus requester is attached to the container only when the focusRequester field is
        // set.
        Box(
            modifier = if (focusRequester != null) containerModifier.focusRequester(focusRequester) else containerModifier
        ) {
            // The tabs fill the width with 4.dp vertical padding in a vertical strip, fill the
            // height in a horizontal dock, and fill the whole box in a horizontal bar.
            val tabsModifier = if (vertical) {
                Modifier.fillMaxWidth().padding(vertical = 4.dp)
            } else if (dock) {
                Modifier.fillMaxHeight()
            } else {
                Modifier.fillMaxSize()
            }
            MenuStripLayout(vertical, tabsModifier) {
                // Builds the tab renderer and invokes it at once (the trailing parentheses).
                // Selection, focus and user-action state are passed through so the renderer can
                // update them directly.
                TabRowMenuItemsLambda(
                    hiddenTabs = hiddenTabs,
                    tabs = tabs,
                    selectedTabState = selectedTabState,
                    vertical = vertical,
                    dock = dock,
                    useIcons = useIcons,
                    selectedTabIndex = selectedTabIndex,
                    navigationInProgress = navigationInProgress,
                    onTabSelected = onTabSelected,
                    lens = lens,
                    coroutineScope = coroutineScope,
                    tabFocusRequesters = tabFocusRequesters,
                    internalFocusRequesters = internalFocusRequesters,
                    isUserAction = isUserAction,
                    lastUserTabChange = lastUserTabChange,
                    textColor = textColor,
                    onTabActivate = onTabActivate,
                )()
            }
        }
        // Only a vertical rail that is not a dock gets this Spacer, which carries the scope's
        // stripState modifier, between the tabs and the status items.
        if (vertical && !dock) {
            Spacer(stripScope.stripState)
        }
        // The weather item appears only when it is enabled and its text is non-empty. An empty
        // string hides it even while the setting is on.
        if (weatherShowOnHomescreen.value && homeMenuWeather.value.length > 0) {
            val state = weatherUiState.value
            // Only a Success state supplies a weather code and a night flag for the icon mapper.
            // Every other state shows the white cloud drawable.
            val drawableResId = when (state) {
                is WeatherUiState.Success -> WeatherIconMapper.getIconRes(state.weather.weatherCode, state.weather.isNight)
                else -> R.drawable.ic_weather_cloud_white
            }
            // The icon and the text are kept as lambdas so that the vertical and horizontal
            // layouts below can share them.
            val iconContent: @Composable () -> Unit = {
                Icon(
                    painter = painterResource(drawableResId),
                    contentDescription = null,
                    tint = textColor
                )
            }
            val textContent: @Composable () -> Unit = {
                Text(
                    text = homeMenuWeather.value,
                    color = textColor
                )
            }

            // A vertical strip stacks the icon above the text. A horizontal strip places them side
            // by side with 8.dp of end padding.
            if (vertical) {
                Column(
                    modifier = Modifier.padding(0.dp, 16.dp, 0.dp, 4.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    iconContent()
                    textContent()
                }
            } else {
                Row(
                    modifier = Modifier.padding(0.dp, 0.dp, 8.dp, 0.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    iconContent()
                    textContent()
                }
            }
        }
        if (timeShowOnHomescreen.value) {
            val currentTime = homeMenuTime.value
            // An empty time string shows the placeholder "--:--". That placeholder splits into a
            // single part, so it always takes the plain-text branch.
            val displayTime = if (currentTime.length == 0) "--:--" else currentTime
            // A 12-hour time such as "9:41 PM" is shown as digits plus a smaller AM/PM marker.
            val parts = displayTime.split(" ")
            // The split counts as 12-hour only when the 24-hour setting is off and there are
            // exactly two parts, the second being "AM" or "PM". For example, "9:41 PM" gives
            // ["9:41", "PM"] and matches, while "21:41" gives one part and falls through to plain
            // text.
            val is12Hour = !timeFormat24h.value && parts.size == 2 && (parts[1] == "AM" || parts[1] == "PM")

            // In a vertical strip the digits (13.sp) sit above a smaller, slightly faded marker
            // (9.sp).
            if (is12Hour && vertical) {
                Column(
                    modifier = Modifier.padding(0.dp, 10.dp, 0.dp, 4.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = parts[0],
                        color = textColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1
                    )
                    Text(
                        text = parts[1],
                        color = textColor.copy(alpha = 0.9f),
                        fontSize = 9.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1
                    )
                }
            } else if (is12Hour) {
                val modifier = if (vertical) {
                    Modifier.padding(0.dp, 10.dp, 0.dp, 4.dp)
                } else {
                    Modifier.padding(end = 8.dp)
                }
                // Both texts are aligned on their shared baseline, then the 9.sp marker is lifted
                // 5.dp so it sits high beside the 14.sp digits.
                Row(
                    modifier = modifier,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(
                        text = parts[0],
                        modifier = Modifier.alignByBaseline(),
                        color = textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.width(3.dp))
                    Text(
                        text = parts[1],
                        modifier = Modifier.alignByBaseline().offset(y = (-5).dp),
                        color = textColor.copy(alpha = 0.9f),
                        fontSize = 9.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1
                    )
                }
            } else {
                // This branch covers 24-hour mode and any string that does not split into digits
                // plus AM/PM. The whole string is shown in one 14.sp text.
                Text(
                    text = displayTime,
                    modifier = if (vertical) {
                        Modifier.padding(0.dp, 10.dp, 0.dp, 4.dp)
                    } else {
                        Modifier.padding(end = 8.dp)
                    },
                    color = textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1
                )
            }
        }
        // The repository is created once per composition and reused across recompositions.
        // Collecting its count flow as state makes the badge update whenever the count changes.
        val notificationRepository = remember { NotificationRepository.create(context) }
        val notificationCount = notificationRepository.notificationCountFlow.collectAsState()
        // The interaction source is paired with indication = null below, so a click draws no
        // ripple. Focus visuals come from the overlay and tvFocusable modifiers instead.
        val interactionSource = remember { MutableInteractionSource() }
        // Every registration uses the id "settings_button", so the overlay, the lens and the focus
        // system all refer to the same target. LEFT goes to the last tab; with 5 tabs, "tab_" + (5
        // - 1) gives "tab_4", and with no tabs the id becomes "tab_-1". DOWN goes to the spotlight
        // carousel. An OK press is ignored while navigationInProgress is true, whereas the
        // clickable path calls onSettingsClicked unconditionally. The glass focus fill is used
        // only when there is no lens.
        val settingsModifier = Modifier
            .padding(start = if (vertical) 0.dp else 8.dp, top = if (vertical) 8.dp else 0.dp)
            .size(40.dp)
            .focusProperties { canFocus = true }
            .reportPositionToOverlay("settings_button")
            .reportShapeToOverlay("settings_button", Shp.button)
            .menuLensStableTarget(lens, "settings_button")
            .tvFocusable(
                focusId = "settings_button",
                areaId = "top_menu",
                navigationRules = mapOf(
                    NavigationDirection.LEFT to "tab_" + (tabs.size - 1),
                    NavigationDirection.DOWN to "spotlight_carousel"
                ),
                registerAsBeacon = true,
                onActivate = { if (!navigationInProgress) onSettingsClicked() },
                glassFocusFill = (lens == null)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onSettingsClicked() }
            )
        Box(
            modifier = settingsModifier,
            contentAlignment = Alignment.Center
        ) {
            // The lens layer wraps only the icon and the badge. The focus-sized outer box stays
            // unscaled, so its reported position and shape do not move with the lens.
            Box(modifier = if (lens != null) Modifier.applyLensLayer(lens, "settings_button") else Modifier) {
                Icon(
                    imageVector = Icons.Outlined.Settings,
                    contentDescription = stringResource(R.string.settings),
                    modifier = Modifier.size(20.dp),
                    tint = textColor
                )
                // The 8.dp red dot appears at the icon's top-end corner only when the notification
                // count is above zero. zIndex(1f) draws it over the icon.
                if (notificationCount.value > 0) {
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .background(Pal.error, CircleShape)
                            .align(Alignment.TopEnd)
                            .offset(x = (-1).dp, y = 1.dp)
                            .zIndex(1f)
                    )
                }
            }
        }
    }

    /**
     * An empty modifier, so the dock and vertical strips pick up no panel background here.
     */
    private val panelChrome: Modifier = Modifier

    /**
     * Always null here, so the container box is never given a focus requester.
     */
    private val focusRequester: FocusRequester? = null

    /**
     * Always null here, and it is passed as-is to the tab renderer as tabFocusRequesters.
     */
    private val tabFocusRequesters: List<FocusRequester>? = null
}
