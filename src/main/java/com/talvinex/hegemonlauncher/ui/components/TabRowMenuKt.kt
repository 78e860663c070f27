/*
 * Draws the launcher's tab menu strip and the clock and temperature text inside it. Display
 * settings come from SettingsDataStore and weather from WeatherViewModel, and the cached values in
 * MenuInfoCache let a new menu start out in the state the last one left. AnimatedTabRowMenu reads
 * MainMenu.style to choose between a fixed-thickness Column strip and a 48 dp Row bar, and between
 * a docked (wrapped) and a full-span form. It then hands its modifiers and state to
 * LensedMenuBody, which may put a focus lens behind the strip. MenuStripBody lays the items out
 * and gives them a MenuStripScope whose getStripState supplies equal weights when the items are
 * spread.
 */
@file:JvmName("TabRowMenuKt")

package com.talvinex.hegemonlauncher.ui.components

import android.os.SystemClock
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.weather.TemperatureUnit
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.glass.GlassContrast
import com.talvinex.hegemonlauncher.ui.glass.glassBackground
import com.talvinex.hegemonlauncher.ui.glass.glassContrast
import com.talvinex.hegemonlauncher.ui.glass.rememberGlassContrast
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuLens
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenu
import com.talvinex.hegemonlauncher.ui.mainmenu.dockSurface
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuLensState
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide
import com.talvinex.hegemonlauncher.ui.mainmenu.menuLensBounds
import com.talvinex.hegemonlauncher.ui.mainmenu.menuThickness
import com.talvinex.hegemonlauncher.ui.mainmenu.rememberMenuLens
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.viewmodel.WeatherUiState
import com.talvinex.hegemonlauncher.viewmodel.WeatherViewModel
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Builds the menu's state in a fixed order: settings, clock, weather, long-press tracking, focus
 * registration, layout modifiers, optional lens. It then hands all of this to LensedMenuBody, with
 * MenuStripContent as the strip's content.
 */
@Composable
fun AnimatedTabRowMenu(
    tabs: List<*>,
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit,
    onSettingsClicked: () -> Unit,
    compact: Boolean,
    onLongPress: () -> Unit,
    onDismiss: () -> Unit,
    visibleKeys: Set<String>,
    hasFocus: Boolean,
    maxItems: Int,
    modifier: Modifier,
    accent: Color,
) {
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Remembered with no key, so the store is looked up once for the life of this composition and
    // always with the application context.
    val dataStore = remember {
        SettingsDataStore.getOrCreate(context.applicationContext)
    }
    val weatherViewModel: WeatherViewModel = viewModel()
    val contrast = rememberGlassContrast()
    val borderColor = GlassContrast.resolveTextColor(contrast, Pal.text)

    // The initial values come from MenuInfoCache, so a new menu shows the last known settings
    // before the flows emit, and the time or weather does not blink off and back on.
    val showTime by dataStore.timeShowOnHomescreen.collectAsState(initial = MenuInfoCache.showTime)
    val showWeather by dataStore.weatherShowOnHomescreen.collectAsState(initial = MenuInfoCache.showWeather)
    val is24Hour by dataStore.timeFormat24h.collectAsState(initial = MenuInfoCache.is24Hour)

    // Keep the cache in sync so the next menu instance starts with the current settings
    SideEffect {
        MenuInfoCache.showTime = showTime
        MenuInfoCache.showWeather = showWeather
        MenuInfoCache.is24Hour = is24Hour
    }

    val weatherState by weatherViewModel.uiState.collectAsState()
    val temperatureUnit by weatherViewModel.temperatureUnit.collectAsState()

    // This is only the starting value, because the remember has no key. If no time is cached it is
    // computed at once, so the clock is not blank during the first second of the loop below.
    var currentTime by remember {
        mutableStateOf(if (showTime) MenuInfoCache.time.ifEmpty { formatTime(is24Hour) } else "")
    }
    var currentWeather by remember {
        mutableStateOf(if (showWeather) MenuInfoCache.weather else "")
    }

    // The effect restarts when showTime or is24Hour changes, which cancels the old loop. The delay
    // comes before each update, so the first new string appears about 1000 ms after a restart.
    LaunchedEffect(showTime, is24Hour) {
        if (showTime) {
            while (true) {
                delay(1000)
                currentTime = formatTime(is24Hour)
            }
        } else {
            currentTime = ""
        }
    }

    // Fahrenheit is derived as temperature × 9 / 5 + 32 and then truncated: 21 °C gives 69.8,
    // which shows as "69°F", and -10 °C gives "14°F". Celsius is shown unchanged. Any state other
    // than Success gives an empty string.
    LaunchedEffect(showWeather, weatherState, temperatureUnit) {
        currentWeather = if (showWeather) {
            // Local copies are needed because the smart cast to Success does not work on a
            // delegated state property.
            val state = weatherState
            val unit = temperatureUnit
            if (state is WeatherUiState.Success) {
                val temp = if (unit == TemperatureUnit.CELSIUS) {
                    state.weather.temperature
                } else {
                    (state.weather.temperature * 9.0 / 5.0 + 32.0).toInt()
                }
                val unitSymbol = if (unit == TemperatureUnit.CELSIUS) "°C" else "°F"
                "$temp$unitSymbol"
            } else {
                ""
            }
        } else {
            ""
        }
    }

    // These two values are shared by every tab through onTabActivate and persist across
    // recompositions. They only detect repeats; plain tab selection is handled elsewhere.
    var pressConsumed by remember { mutableStateOf(false) }
    var lastPressTime by remember { mutableStateOf(0L) }
    // A held OK repeats the tab's activation (every 50 ms): a repeat is a long press, taken once per hold.
    val onTabActivate: () -> Unit = {
        val now = SystemClock.uptimeMillis()
        if (now - lastPressTime > 300) pressConsumed = false
        else if (!pressConsumed) {
            // Worked trace: presses at 0 and 50 ms are 50 ms apart, which is within the 300 ms
            // window, so onLongPress fires once. At 100 ms the flag is already set, so nothing
            // happens. A press 900 ms later clears the flag and begins a new hold.
            pressConsumed = true
            onLongPress()
        }
        lastPressTime = now
    }

    // Makes one FocusRequester per tab index. The list is rebuilt only when the tab count changes.
    val focusRequesters = remember(tabs.size) { List(tabs.size) { FocusRequester() } }

    LaunchedEffect(visibleKeys) {
        MenuInfoCache.visibleKeys = visibleKeys
    }

    // The focus registration below is keyed only on the tab count. These updated states let it
    // read the newest visible keys and selection at the moment it runs, without re-registering
    // each time they change.
    val latestVisibleKeys by rememberUpdatedState(visibleKeys)
    val latestSelectedIndex by rememberUpdatedState(selectedIndex)

    DisposableEffect(tabs.size) {
        // Keys are the tabs' toString values, limited to the visible ones. The index passed is
        // selectedIndex as it stands.
        val keys = tabs.map { it.toString() }.filter { it in latestVisibleKeys }
        TVFocusManager.getInstance().registerMenuTabs(keys, latestSelectedIndex)
        // Unregistering happens when the menu leaves composition, and also before a new
        // registration when the tab count changes.
        onDispose { TVFocusManager.getInstance().unregisterMenuTabs() }
    }

    LaunchedEffect(tabs.size, visibleKeys) {
        TVFocusManager.getInstance().invalidateComposeElements()
    }

    val focusManager = TVFocusManager.getInstance()
    val focusedId by focusManager.currentFocusState.collectAsState()
    val previouslyFocusedId by remember {
        derivedStateOf { TVFocusManager.getInstance().getCurrentFocusedId() }
    }
    // This runs on every recomposition, because it sits outside any effect.
    focusManager.linkFocus(previouslyFocusedId, "mood_carousel_area")

    LaunchedEffect(tabs.size) {
        TVFocusManager.getInstance().scrollToItem(tabs.size, "", 0)
    }

    // The color moves to a new accent over 800 ms. It paints only the non-docked Column background
    // and is also passed to the strip content.
    val animatedBackgroundColor = animateColorAsState(
        targetValue = accent,
        animationSpec = tween(800),
        label = "menuBackgroundColorAnimation",
    )

    val style = MainMenu.style.value
    // autoHide selects the Column strip with a fixed thickness. docked selects wrap-content sizing
    // and the dock surface in place of full-span sizing.
    val autoHide = style.side.isHorizontal()
    val docked = style.dock
    val autoHideOrDocked = autoHide || docked

    val skin = LocalSkin.current
    // An effects skin uses its effects scale and a pill skin uses focusScale. Any other skin uses
    // 1, which means no growth.
    val focusScale = if (skin.focusIsEffects) skin.focusEffectsScale
    else if (skin.focusIsPill) skin.focusScale else 1f

    // A lens is built only when the menu is docked and the focus scale really grows an item. For
    // example, 1.0 or 1.005 gives null, while 1.1 gives a lens.
    val lensState = if (docked && focusScale > 1.01f) {
        val focusId = focusedId
        val side = style.side
        // Direction the lens slides in from, pointing away from the menu's edge
        val direction = when (side) {
            MenuSide.LEFT -> Offset(1f, 0f)
            MenuSide.RIGHT -> Offset(-1f, 0f)
            MenuSide.BOTTOM -> Offset(0f, -1f)
            else -> Offset(0f, 1f)
        }
        rememberMenuLens(focusScale, focusId, direction)
    } else {
        null
    }

    // Sizing: a Column strip is menuThickness wide and either wraps or fills its height. A Row bar
    // is 48 dp tall and either wraps or fills its width.
    val outerModifier = modifier.then(
        if (autoHide) {
            Modifier.width(menuThickness(style))
                .then(if (docked) Modifier.wrapContentHeight() else Modifier.fillMaxHeight())
        } else {
            Modifier.height(48.dp)
                .then(if (docked) Modifier.wrapContentWidth() else Modifier.fillMaxWidth())
        }
    )

    // A docked menu gets outer padding (6/8 dp for the Column, 4 dp for the Row) before
    // dockSurface, so the surface is inset from the edges.
    val dockModifier = if (docked) {
        (if (autoHide) Modifier.padding(horizontal = 6.dp, vertical = 8.dp) else Modifier.padding(4.dp))
            .dockSurface(style)
    } else {
        Modifier
    }

    // Only the full-height Column gets the glass panel tinted with the animated accent. Docked
    // menus rely on dockSurface, and the Row bar has no panel here.
    val innerModifier = if (autoHide && !docked) {
        Modifier.padding(6.dp).then(
            Modifier.glassBackground(
                Shp.glass,
                Modifier.background(
                    color = animatedBackgroundColor.value,
                    shape = Shp.panel,
                ),
            )
        )
    } else {
        Modifier
    }

    // The order matters: size, then surface, then glass, then contrast, then padding. Because the
    // inner padding comes last, it falls inside the backgrounds and does not shrink them.
    val menuModifier = outerModifier
        .then(dockModifier)
        .then(innerModifier)
        .glassContrast(contrast)
        .padding(
            if (!docked) {
                if (autoHide) PaddingValues(4.dp) else PaddingValues(8.dp)
            } else {
                if (autoHide) PaddingValues(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 8.dp)
                else PaddingValues(horizontal = 8.dp)
            }
        )

    LensedMenuBody(autoHide, menuModifier, !docked, lensState, skin) {
        // Hidden indices are the tabs whose string is not visible; tabs [a, b, c] with visible {a,
        // c} give {1}. The time and weather states are re-created for each new string. The
        // returned scope function is invoked with this strip scope.
        MenuStripContent(
            autoHide, docked, borderColor, lensState, tabs.map { it.toString() }, false, onSettingsClicked,
            animatedBackgroundColor, tabs.indices.filter { tabs[it].toString() !in visibleKeys }.toSet(),
            remember { mutableIntStateOf(selectedIndex) }, compact, selectedIndex, onTabSelected, coroutineScope,
            focusRequesters, remember { mutableStateOf(false) }, remember { mutableStateOf(0L) },
            rememberUpdatedState(showWeather), remember(currentWeather) { mutableStateOf(currentWeather) },
            rememberUpdatedState(weatherState), rememberUpdatedState(showTime),
            remember(currentTime) { mutableStateOf(currentTime) }, rememberUpdatedState(is24Hour), context,
            onTabActivate,
        )(this)
    }
}

/**
 * With both a lens and a skin, the menu modifier plus the lens bounds go on a wrapping Box.
 * MenuLens is drawn first, so it sits under the strip. Otherwise the strip takes the modifier
 * directly.
 */
@Composable
fun LensedMenuBody(
    autoHide: Boolean,
    bodyGlassModifier: Modifier,
    spread: Boolean,
    lensState: MenuLensState?,
    skin: ResolvedSkin?,
    content: @Composable MenuStripScope.() -> Unit,
) {
    if (lensState != null && skin != null) {
        Box(bodyGlassModifier.menuLensBounds(lensState)) {
            MenuLens(
                lens = lensState,
                skin = skin,
            )
            // The inner strip fills the Box across the cross axis: full width for a Column, full
            // height for a Row.
            MenuStripBody(
                autoHide,
                if (autoHide) Modifier.fillMaxWidth() else Modifier.fillMaxHeight(),
                spread,
                content,
            )
        }
    } else {
        MenuStripBody(autoHide, bodyGlassModifier, spread, content)
    }
}

/**
 * When spread, each item that applies getStripState gets weight 1, so the items share the length
 * equally. The Row also spaces its children evenly, while an unspread Row centers them. An
 * unspread Column stacks its children from the top.
 */
@Composable
fun MenuStripBody(
    autoHide: Boolean,
    bodyGlassModifier: Modifier,
    spread: Boolean,
    content: @Composable MenuStripScope.() -> Unit,
) {
    if (autoHide) {
        Column(
            bodyGlassModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The scope object is created inside ColumnScope, so weight here resolves to the
            // Column version. The Row branch below works the same way.
            val scope = object : MenuStripScope {
                override fun getStripState(): Modifier = if (spread) Modifier.weight(1f) else Modifier
            }
            scope.content()
        }
    } else {
        Row(
            bodyGlassModifier,
            horizontalArrangement = if (spread) Arrangement.SpaceEvenly else Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val scope = object : MenuStripScope {
                override fun getStripState(): Modifier = if (spread) Modifier.weight(1f, true) else Modifier
            }
            scope.content()
        }
    }
}

/**
 * Lays out content as a Column or a Row without giving it any MenuStripScope, so the children
 * cannot take weights. Both forms pack from the start.
 */
@Composable
fun MenuStripLayout(
    vertical: Boolean,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    if (vertical) {
        Column(
            modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) { content() }
    } else {
        Row(
            modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) { content() }
    }
}

/**
 * The time is read when the function is called. 24-hour mode uses "HH:mm" in the default locale.
 * 12-hour mode maps Calendar.HOUR 0 to 12, so 00:05 gives "12:05 AM" and 13:07 gives "01:07 PM".
 * It formats with Locale.US.
 */
fun formatTime(is24Hour: Boolean): String {
    return if (is24Hour) {
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
    } else {
        val cal = Calendar.getInstance()
        var hours = cal.get(Calendar.HOUR)
        if (hours == 0) hours = 12
        val minutes = cal.get(Calendar.MINUTE)
        val amPm = if (cal.get(Calendar.AM_PM) == Calendar.AM) "AM" else "PM"
        "%02d:%02d %s".format(Locale.US, hours, minutes, amPm)
    }
}
