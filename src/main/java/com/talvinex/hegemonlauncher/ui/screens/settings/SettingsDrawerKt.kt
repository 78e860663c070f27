/*
 * Draws the launcher's TV settings drawer: a profile pill at the top, a row with app and system
 * settings tiles, a row with clock and weather tiles, a row of TV inputs and a scrolling list of
 * notifications. SettingsDrawer collects the current focus id from TVFocusManager, weather state,
 * notifications and clock settings, then passes the focus id down so each SettingsTile decides its
 * own focused look by comparing ids. D-pad movement is declared on every tvFocusable element as a
 * map from direction to focus id, so ids such as "settings_app_tile" and "notification_<id>" must
 * match everywhere they are used. With a kids profile active, the settings row, inputs and
 * notifications are left out, and the clock and weather tiles get their own neighbour maps.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.provider.Settings
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.weather.TemperatureUnit
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.repository.NotificationRepository
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.skin.ScaledCornerShape
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.applyBorder
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import androidx.compose.foundation.shape.RoundedCornerShape
import com.talvinex.hegemonlauncher.util.TvInputs
import com.talvinex.hegemonlauncher.util.WeatherIconMapper
import com.talvinex.hegemonlauncher.viewmodel.WeatherUiState
import com.talvinex.hegemonlauncher.viewmodel.WeatherViewModel
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Height of one row of drawer tiles.
private val SETTINGS_TILE_HEIGHT = 96.dp

/**
 * Draws one notification row in the drawer list, focusable as "notification_<id>". Activating it
 * through the focus manager or clicking it calls onDismiss. Back calls onOpen when one is given
 * and consumes the key. With a null onOpen the key is left to the drawer's own handler.
 */
@Composable
fun NotificationItem(
    title: String,
    content: String,
    time: String,
    notificationId: String,
    previousTileId: String?,
    nextTileId: String?,
    nextTileIdAlt: String?,
    isOngoing: Boolean,
    onDismiss: () -> Unit,
    onOpen: (() -> Unit)?
) {
    // Driven only by onFocusChanged below, and read only to choose the container colour and
    // elevation.
    var isFocused by remember { mutableStateOf(false) }

    // nextTileId becomes UP and nextTileIdAlt becomes DOWN. The drawer passes the previous list
    // item and the following list item. Because buildMap keeps the last put for a key, an ongoing
    // row (the drawer sets this for index 0) has UP replaced by the clock tile. Example for items
    // [a, b, c]: row b gets UP "notification_a" and DOWN "notification_c"; row a gets UP
    // "settings_time_tile" and DOWN "notification_b".
    val neighbors = buildMap {
        nextTileId?.let { put(NavigationDirection.UP, it) }
        nextTileIdAlt?.let { put(NavigationDirection.DOWN, it) }
        if (isOngoing) put(NavigationDirection.UP, "settings_time_tile")
    }

    val layout = LocalSkin.current.layout
    val isFlat = LocalSkin.current.translucentSurfaces

    // Flat (translucent) skins use white when focused and an 8% tint of the primary text colour
    // otherwise. Other skins switch between the palette's focused surface and its card background.
    val containerColor = when {
        isFlat -> if (isFocused) Color.White else Pal.textPrimary.copy(alpha = 0.08f)
        isFocused -> Pal.surfaceFocused
        else -> Pal.cardBackground
    }
    val shape = RoundedCornerShape(layout.drawerTileRadius.dp)
    // Flat skins never lift the row. Other skins use 4dp when focused and 1dp otherwise.
    val elevation = if (isFlat) 0.dp else if (isFocused) 4.dp else 1.dp

    SkinCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .onFocusChanged { isFocused = it.isFocused }
            .onKeyEvent { event ->
                if (onOpen != null && event.type == KeyEventType.KeyDown && event.key == Key.Back) {
                    onOpen()
                    true
                } else {
                    false
                }
            }
            .tvFocusable(
                focusId = "notification_$notificationId",
                areaId = "settings_drawer",
                navigationRules = neighbors,
                onActivate = { onDismiss() },
                shape = Shp.focus
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onDismiss
            ),
        shape = shape,
        color = containerColor,
        elevation = elevation
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = title,
                    color = Pal.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
                // An empty content string removes the second line, so the row shrinks instead of
                // keeping a blank line.
                if (content.isNotEmpty()) {
                    Text(
                        text = content,
                        color = Pal.textPrimary.copy(alpha = 0.7f),
                        fontSize = 14.sp,
                        maxLines = 1
                    )
                }
            }
            Spacer(modifier = Modifier.width(16.dp))
            // Shown exactly as passed. The drawer supplies the notification's relative age text.
            Text(
                text = time,
                color = Pal.textPrimary.copy(alpha = 0.7f),
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Builds the whole drawer. closeDrawer calls onClose at once and then launches
 * onScreenChange("home") in the drawer's composition scope. Because the focus id is collected as
 * state, every focus move recomposes the drawer, and each tile recomputes its focused styling from
 * the new id.
 */
@Composable
fun SettingsDrawer(
    onClose: () -> Unit,
    onOpenAppSettings: () -> Unit,
    onOpenWallpaper: () -> Unit,
    onScreenChange: (String) -> Unit
) {
    // The focus id can be null. Where a non-null id is needed below, it is replaced with an empty
    // string, which matches no tile.
    val currentFocusId by TVFocusManager.getInstance().currentFocusState.collectAsState()
    val scope = rememberCoroutineScope()
    val weatherViewModel: WeatherViewModel = viewModel()
    val weatherState by weatherViewModel.uiState.collectAsState()

    val layout = LocalSkin.current.layout
    val tilePadding = layout.drawerRowInset.dp

    val closeDrawer: () -> Unit = {
        onClose()
        scope.launch { onScreenChange("home") }
    }

    DisposableEffect(Unit) {
        onDispose { }
    }

    // Keyed on Unit, so it runs once when the drawer enters composition and not on later
    // recompositions.
    LaunchedEffect(Unit) {
        settingsProfilePillFocus()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = layout.drawerPadH.dp)
            .clipToBounds()
            .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.Back) {
                    closeDrawer()
                    true
                } else {
                    false
                }
            }
    ) {
        val context = LocalContext.current

        // Remembered without keys, so the profile check and the layout choice it drives stay fixed
        // for as long as this composition lives.
        val isProfileActive = remember { Profiles.isActiveKids(context) }
        // One repository per drawer composition. Its flow is collected as state, so any change to
        // the notification list recomposes the drawer and the list below.
        val notificationRepo = remember { NotificationRepository.create(context) }
        val hegemonNotifications by notificationRepo.notificationsFlow.collectAsState()

        // Focus id of the top notification, or null when the list is empty. The clock and weather
        // tiles use it as their DOWN target when no input is available.
        val firstNotificationId =
            if (hegemonNotifications.isNotEmpty()) "notification_${hegemonNotifications.first().id}"
            else null

        var dismissedIndex by remember { mutableStateOf(0) }

        // The kids profile gets an empty list, so no input row is focusable. firstInputId is null
        // when there are no inputs, which makes SettingsTile fall back to the first notification
        // for DOWN.
        val inputs = remember { if (isProfileActive) emptyList() else TvInputs.listPassthroughInputs(context) }
        val firstInputId = if (inputs.isEmpty()) null else "settings_input_0"

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 16.dp)
        ) {
            // UP and RIGHT both point at the pill itself, so those presses leave focus on it. DOWN
            // goes to the app tile, or to the clock tile in the kids profile, where the settings
            // row is absent.
            val profileNeighbors = buildMap {
                put(NavigationDirection.UP, PROFILE_PILL_ID)
                put(NavigationDirection.RIGHT, PROFILE_PILL_ID)
                put(NavigationDirection.DOWN, if (isProfileActive) "settings_time_tile" else "settings_app_tile")
            }
            // An empty string stands in for "no focus", so the pill sees no matching id.
            profilePill(currentFocusId ?: "", profileNeighbors, closeDrawer, Modifier.align(Alignment.Center))
        }

        Divider(
            modifier = Modifier.padding(bottom = 12.dp),
            color = Pal.outline.copy(alpha = 0.5f),
            thickness = 1.dp
        )

        // Rows get descending zIndex values (3 for this row, 2 for clock and weather, 1 for
        // inputs). Upper rows therefore draw over lower ones where a focused tile's shadow spills
        // across.
        if (!isProfileActive) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(3f)
                    .height(SETTINGS_TILE_HEIGHT)
                    .padding(start = tilePadding, end = tilePadding, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Box(modifier = Modifier.weight(1f)) {
                    // This wrapper registers the same focus id and the same neighbours that
                    // SettingsTile gives "settings_app_tile" by default. It also records its
                    // position under that id through trackPosition.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .tvFocusable(
                                focusId = "settings_app_tile",
                                areaId = "settings_drawer_area",
                                navigationRules = mapOf(
                                    NavigationDirection.RIGHT to "settings_system_tile",
                                    NavigationDirection.DOWN to "settings_time_tile",
                                    NavigationDirection.UP to PROFILE_PILL_ID
                                ),
                                shape = Shp.focus
                            )
                            .trackPosition("settings_app_tile")
                    ) {
                        SettingsTile(
                            icon = R.drawable.logo_hegemon,
                            title = stringResource(R.string.app_settings),
                            onClick = onOpenAppSettings,
                            tileId = "settings_app_tile",
                            focusedTileId = currentFocusId,
                            onBack = closeDrawer,
                            notificationTargetId = firstNotificationId,
                            largeIcon = true
                        )
                    }
                }
                Box(modifier = Modifier.weight(1f)) {
                    // Opens the platform Settings screen. FLAG_ACTIVITY_NEW_TASK lets
                    // startActivity work even when the context is not an Activity. No onBack is
                    // passed, so Back on this tile reaches the drawer column's handler.
                    SettingsTile(
                        icon = R.drawable.logo_android,
                        title = stringResource(R.string.system_settings),
                        onClick = {
                            context.startActivity(
                                Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        },
                        tileId = "settings_system_tile",
                        focusedTileId = currentFocusId,
                        notificationTargetId = firstNotificationId,
                        largeIcon = true
                    )
                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .zIndex(2f)
                .height(SETTINGS_TILE_HEIGHT)
                .padding(start = tilePadding, end = tilePadding, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Box(modifier = Modifier.weight(1f)) {
                // Walks the context wrappers to the hosting MainActivity. The result may be null
                // and is passed on unchanged.
                val activity = remember(context) { context.findActivity() }
                val settingsDataStore = remember { SettingsDataStore.getInstance(context) }
                // Kept as a State instead of a delegate, so the effect key and the loop read the
                // same value. It starts as false, which means a 12-hour pattern until the store
                // emits.
                val use24HourClock = settingsDataStore.timeFormat24h.collectAsState(initial = false)
                val timeFontKey by settingsDataStore.timeFontFamily.collectAsState(initial = "default")

                var currentTime by remember { mutableStateOf("") }

                // Refreshes the clock text while the drawer is shown
                LaunchedEffect(use24HourClock.value) {
                    // The loop runs until the effect is cancelled, either because the 24-hour
                    // setting changed (the effect restarts with the new pattern) or because the
                    // drawer left composition. Each pass formats the time and then waits one
                    // second, so a minute change can show up to a second late. Example at 14:05:
                    // "hh:mm" gives "02:05" with no AM/PM marker, and "HH:mm" gives "14:05".
                    while (true) {
                        val pattern = if (use24HourClock.value) "HH:mm" else "hh:mm"
                        val formatter = DateTimeFormatter.ofPattern(pattern, Locale.getDefault())
                        currentTime = formatter.format(LocalTime.now())
                        delay(1_000)
                    }
                }

                // Any key other than the three listed, including "default", falls back to
                // FontFamily.Default.
                val timeFontFamily = when (timeFontKey) {
                    "serif" -> FontFamily.Serif
                    "sans" -> FontFamily.SansSerif
                    "monospace" -> FontFamily.Monospace
                    else -> FontFamily.Default
                }

                // Before the first tick sets currentTime, the tile shows "--:--" instead of an
                // empty line.
                val clockSubtitle = currentTime.ifEmpty { "--:--" }

                // In the kids profile the settings row is missing, so UP must go to the pill. A
                // null map lets SettingsTile apply its built-in neighbours.
                val timeNeighbors = if (isProfileActive) {
                    mapOf(
                        NavigationDirection.UP to PROFILE_PILL_ID,
                        NavigationDirection.RIGHT to "settings_weather_tile"
                    )
                } else {
                    null
                }

                SettingsTile(
                    title = "Current Time",
                    subtitle = clockSubtitle,
                    onClick = { MainActivityActions(activity, 2).invoke() },
                    tileId = "settings_time_tile",
                    focusedTileId = currentFocusId,
                    onBack = closeDrawer,
                    notificationTargetId = firstNotificationId,
                    largeIcon = false,
                    fontFamily = timeFontFamily,
                    inputTargetId = firstInputId,
                    neighbors = timeNeighbors
                )
            }
            Box(modifier = Modifier.weight(1f)) {
                // Any state other than Success, such as loading or error, shows the generic cloud
                // icon.
                val weatherIconRes = when (val state = weatherState) {
                    is WeatherUiState.Success -> WeatherIconMapper.getIconRes(state.weather.weatherCode, state.weather.isNight)
                    else -> R.drawable.ic_weather_cloud_white
                }

                val meteoSubtitle = when (val state = weatherState) {
                    is WeatherUiState.Success -> {
                        // Any unit other than Fahrenheit is labelled Celsius. toInt truncates
                        // toward zero, so 21.7 becomes "21°C" and -3.6 becomes "-3°F".
                        val unitSymbol = if (state.temperatureUnit == TemperatureUnit.FAHRENHEIT) "\u00B0F" else "\u00B0C"
                        "${state.weather.temperature.toInt()}$unitSymbol"
                    }
                    else -> "--\u00B0"
                }

                // Same reasoning as the clock tile: in the kids profile, UP goes to the pill and
                // LEFT returns to the clock.
                val weatherNeighbors = if (isProfileActive) {
                    mapOf(
                        NavigationDirection.UP to PROFILE_PILL_ID,
                        NavigationDirection.LEFT to "settings_time_tile"
                    )
                } else {
                    null
                }

                SettingsTile(
                    icon = weatherIconRes,
                    title = "Meteo",
                    subtitle = meteoSubtitle,
                    onClick = onOpenWallpaper,
                    tileId = "settings_weather_tile",
                    focusedTileId = currentFocusId,
                    notificationTargetId = firstNotificationId,
                    largeIcon = false,
                    inputTargetId = firstInputId,
                    neighbors = weatherNeighbors
                )
            }
        }

        // TV inputs (skipped when kids profile enforced)
        if (!isProfileActive) {
            Box(modifier = Modifier.zIndex(1f)) {
                // Gets the focus id, or an empty string when there is none, plus the first
                // notification id and the close callback. The Box sits at zIndex 1, below both
                // tile rows.
                TvInputsRow(inputs, currentFocusId ?: "", firstNotificationId, closeDrawer)
            }
        }

        if (!isProfileActive) {
            Text(
                text = "Notifications",
                modifier = Modifier.padding(start = 4.dp, top = 16.dp, bottom = 8.dp),
                color = Pal.textPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
        }

        val listState = rememberLazyListState()

        // Keyed on emptiness, so it fires on first composition and whenever the list flips between
        // empty and non-empty. Going from empty to non-empty scrolls to the top. Additions to a
        // list that is already non-empty do not re-run it.
        LaunchedEffect(hegemonNotifications.isEmpty()) {
            if (hegemonNotifications.isNotEmpty()) listState.scrollToItem(0)
        }

        if (!isProfileActive) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = layout.drawerListPadH.dp)
                    .clipToBounds(),
                state = listState,
                contentPadding = PaddingValues(
                    horizontal = layout.drawerNotifPadH.dp,
                    vertical = layout.drawerNotifPadV.dp
                )
            ) {
                // Items are keyed by notification id, so removing one keeps the state of the
                // others attached to the right rows. LazyColumn rejects duplicate keys, so ids
                // must be unique within the list. getOrNull gives null neighbours at either end of
                // the list.
                itemsIndexed(hegemonNotifications, key = { _, notification -> notification.id }) { index, notification ->
                    NotificationItem(
                        title = notification.title,
                        content = notification.content,
                        time = notification.getTimeAgo(),
                        notificationId = notification.id,
                        previousTileId = null,
                        nextTileId = hegemonNotifications.getOrNull(index - 1)?.let { "notification_${it.id}" },
                        nextTileIdAlt = hegemonNotifications.getOrNull(index + 1)?.let { "notification_${it.id}" },
                        isOngoing = index == 0,
                        onDismiss = {
                            dismissedIndex = index
                            DismissNotificationAction(hegemonNotifications.getOrNull(index + 1)?.let { "notification_${it.id}" }, hegemonNotifications.getOrNull(index - 1)?.let { "notification_${it.id}" }, notificationRepo, notification)()
                        },
                        onOpen = closeDrawer
                    )
                }
            }
        }
    }
}

/**
 * Draws one drawer tile: an optional icon, an optional large subtitle and a title, centred in a
 * card. Focus styling comes from comparing focusedTileId with tileId, not from local focus state,
 * so the look follows TVFocusManager. Activating through the focus manager or clicking both call
 * onClick.
 */
@Composable
fun SettingsTile(
    imageVector: ImageVector? = null,
    icon: Int? = null,
    title: String,
    subtitle: String? = null,
    onClick: () -> Unit,
    tileId: String,
    focusedTileId: String?,
    onBack: (() -> Unit)? = null,
    notificationTargetId: String? = null,
    largeIcon: Boolean = false,
    fontFamily: FontFamily = FontFamily.Default,
    inputTargetId: String? = null,
    neighbors: Map<NavigationDirection, String>? = null,
    emphasized: Boolean = false
) {
    // Matches only on the exact id. A null focusedTileId leaves every tile unfocused.
    val isFocused = focusedTileId == tileId

    // Default D-pad neighbours for the built-in tiles
    val resolvedNeighbors = neighbors ?: when (tileId) {
        "settings_time_tile" -> buildMap {
            put(NavigationDirection.UP, "settings_app_tile")
            put(NavigationDirection.RIGHT, "settings_weather_tile")
            (inputTargetId ?: notificationTargetId)?.let { put(NavigationDirection.DOWN, it) }
        }
        "settings_weather_tile" -> buildMap {
            put(NavigationDirection.UP, "settings_system_tile")
            put(NavigationDirection.LEFT, "settings_time_tile")
            (inputTargetId ?: notificationTargetId)?.let { put(NavigationDirection.DOWN, it) }
        }
        "settings_app_tile" -> mapOf(
            NavigationDirection.UP to PROFILE_PILL_ID,
            NavigationDirection.RIGHT to "settings_system_tile",
            NavigationDirection.DOWN to "settings_time_tile"
        )
        "settings_system_tile" -> mapOf(
            NavigationDirection.UP to PROFILE_PILL_ID,
            NavigationDirection.LEFT to "settings_app_tile",
            NavigationDirection.DOWN to "settings_weather_tile"
        )
        else -> emptyMap()
    }

    val layout = LocalSkin.current.layout
    val isFlat = LocalSkin.current.translucentSurfaces

    // Declared as var because the skin's card fill below may replace the unfocused colour.
    var containerColor = when {
        isFlat -> if (isFocused) Color.White else Pal.textPrimary.copy(alpha = 0.08f)
        isFocused -> Pal.surfaceFocused
        else -> Pal.cardBackground
    }

    // Animates between 2dp and 6dp as focus moves on or off this tile.
    val animatedElevation by animateDpAsState(if (isFocused) 6.dp else 2.dp)

    val skin = LocalSkin.current
    val element = SkinElement.CARD
    val config = skin.getElementStyle(element)
    val shape = ScaledCornerShape(RoundedCornerShape(layout.drawerTileRadius.dp), config.radiusScale)

    // The skin's fill only replaces the unfocused colour on non-flat skins. Focused tiles and flat
    // skins keep the colours chosen above.
    config.fill?.let { styleColor ->
        if (!isFocused && !isFlat) containerColor = styleColor
    }

    // Flat and glass skins get no card elevation. Glass draws a border through the decoration
    // below instead.
    val cardElevation = if (!isFlat && !skin.isGlass) animatedElevation else 0.dp

    // Glass skins get the skin's border in the tile shape. Other non-flat skins clip to the card
    // shape and draw a shadow of 8dp when focused and 3dp otherwise. Flat skins get no decoration.
    val decoration = when {
        skin.isGlass -> Modifier.applyBorder(skin, element, shape)
        !isFlat -> Modifier
            .clip(Shp.card)
            .shadow(
                elevation = if (isFocused) 8.dp else 3.dp,
                shape = Shp.card,
                ambientColor = Pal.shadowColor.copy(alpha = 0.3f),
                spotColor = Pal.shadowColor.copy(alpha = 0.5f)
            )
        else -> Modifier
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(SETTINGS_TILE_ASPECT)
            // The focused tile is drawn above its neighbours so its shadow is not clipped
            .zIndex(if (isFocused) 1f else 0f)
            .then(decoration)
            .tvFocusable(
                focusId = tileId,
                areaId = "settings_drawer",
                navigationRules = resolvedNeighbors,
                onFocusChanged = { },
                onActivate = { onClick() },
                shape = Shp.focus
            )
            .onKeyEvent { event ->
                if (onBack != null && event.type == KeyEventType.KeyDown && event.key == Key.Back) {
                    onBack()
                    true
                } else {
                    false
                }
            }
            .clickable { onClick() },
        shape = shape,
        backgroundColor = containerColor,
        elevation = cardElevation
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // imageVector takes precedence over icon. With neither set, the column starts directly
            // with the subtitle or title. largeIcon selects 40dp instead of 28dp.
            when {
                imageVector != null -> Icon(
                    imageVector = imageVector,
                    contentDescription = null,
                    tint = Pal.textPrimary,
                    modifier = Modifier.size(if (largeIcon) 40.dp else 28.dp)
                )
                icon != null -> Image(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(if (largeIcon) 40.dp else 28.dp)
                )
            }
            // The subtitle sits on one line with an ellipsis. Emphasized tiles use 28sp and others
            // 22sp.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = Pal.textPrimary,
                    fontFamily = fontFamily,
                    fontSize = if (emphasized) 28.sp else 22.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The title turns bold while the tile is focused.
            Text(
                text = title,
                color = Pal.textPrimary,
                fontSize = 14.sp,
                fontWeight = if (isFocused) FontWeight.Bold else FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Walk the [Context] chain to reach the enclosing [MainActivity]. Returns null if there is none.
 */
fun Context.findActivity(): MainActivity? {
    // Follows baseContext while the context is a ContextWrapper and returns the first MainActivity
    // found. Any other Activity on the way is passed through. The loop ends with null once it
    // reaches a context that is not a wrapper.
    var ctx = this
    while (ctx is ContextWrapper) {
        if (ctx is MainActivity) return ctx
        ctx = ctx.baseContext
    }
    return null
}
