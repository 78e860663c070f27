/*
 * Renders the up-next part of the internal player settings: a smart-detection toggle, steppers for
 * the TV and movie fallback timing in seconds, and dropdowns for the countdown length and the
 * overlay corner. Every value shown comes in as a parameter. Every change is saved in a coroutine
 * launched on the caller's scope, so the screen changes only after the caller recomposes it with
 * the stored value. Each control registers a focus id with tvFocusable inside areaId and lists its
 * D-pad neighbours, which forms a grid. The leftmost control in each row sends LEFT back to the
 * settings menu item at menuIndex. The only state remembered here is the open flag of each
 * dropdown.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.components.SettingToggle
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassDropdownMenu
import com.talvinex.hegemonlauncher.ui.glass.glassBackground
import com.talvinex.hegemonlauncher.ui.glass.glassSurface
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The caller owns every setting value and currentFocusId, and this function only reads them and
 * launches writes. currentFocusId is compared with each control's focus id to pick that control's
 * highlight colour. menuIndex builds the id app_settings_menu_item_<menuIndex>, which the LEFT
 * rule of each row's leftmost control points to.
 */
@Composable
internal fun internalPlayerSettingsContent(
    coroutineScope: CoroutineScope,
    settingsDataStore: SettingsDataStore,
    areaId: String,
    menuIndex: Int,
    smartAutoplayEnabled: Boolean,
    hasMediaServer: Boolean,
    upNextSmartDetection: Boolean,
    upNextFallbackTvSeconds: Int,
    currentFocusId: String,
    upNextFallbackMovieSeconds: Int,
    upNextCountdownDuration: Int,
    upNextOverlayPosition: String,
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = stringResource(R.string.settings_player_up_next),
            modifier = Modifier.padding(bottom = 12.dp),
            color = Pal.textPrimary,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold),
        )
        Text(
            text = stringResource(R.string.settings_player_up_next_desc),
            modifier = Modifier.padding(bottom = 16.dp),
            color = Pal.textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )

        // The toggle above this section depends on which autoplay options are shown
        val smartDetectionUpTarget = if (smartAutoplayEnabled) {
            // Example: with smartAutoplayEnabled true and hasMediaServer false, UP goes to
            // prefer_resolution_toggle. With smartAutoplayEnabled false, it goes to
            // smart_autoplay_toggle whatever hasMediaServer is.
            if (hasMediaServer) "prefer_media_server_toggle" else "prefer_resolution_toggle"
        } else {
            "smart_autoplay_toggle"
        }
        // The write runs in a launched coroutine, so the toggle flips only when
        // upNextSmartDetection comes back changed from the caller. DOWN enters the stepper grid at
        // the TV minus button.
        SettingToggle(
            title = stringResource(R.string.settings_player_smart_detection) + " (beta)",
            isChecked = upNextSmartDetection,
            onCheckedChange = { newValue ->
                coroutineScope.launch { settingsDataStore.setUpNextSmartDetection(newValue) }
            },
            focusId = "settings_up_next_smart_detection_toggle",
            areaId = areaId,
            navigationRules = mapOf(
                NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex",
                NavigationDirection.UP to smartDetectionUpTarget,
                NavigationDirection.DOWN to "settings_up_next_tv_minus",
            ),
        )
        Text(
            text = stringResource(R.string.settings_player_smart_detection_desc),
            modifier = Modifier.padding(start = 4.dp, top = 4.dp, bottom = 16.dp),
            color = Pal.textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )

        // Fallback timing for TV episodes
        Text(
            text = stringResource(R.string.settings_player_fallback_timing_tv),
            modifier = Modifier.padding(bottom = 8.dp),
            color = Pal.textPrimary,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
        )
        // Holds the minus button, the value and the plus button. The value text has weight 1, so
        // it takes the width left after the two 40 dp squares and the two 8 dp gaps, which pushes
        // the plus button to the right edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The highlight comes from comparing currentFocusId with this button's id. A match
            // gives Pal.buttonFocused and anything else gives Pal.buttonBackground, and that
            // colour is passed as the fallback fill. The four-argument glassSurface call resolves
            // to the private overload at the end of this file.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .tvFocusable(
                        focusId = "settings_up_next_tv_minus",
                        areaId = areaId,
                        navigationRules = mapOf(
                            NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex",
                            NavigationDirection.UP to "settings_up_next_smart_detection_toggle",
                            NavigationDirection.RIGHT to "settings_up_next_tv_plus",
                            NavigationDirection.DOWN to "settings_up_next_movie_minus",
                        ),
                        onActivate = {
                            coroutineScope.launch {
                                // The new value is the parameter minus one, read in this
                                // composition. For example, a shown 30 is saved as 29 and appears
                                // once the caller passes 29 back in. No bound is applied in this
                                // function.
                                settingsDataStore.setUpNextFallbackTvSeconds(upNextFallbackTvSeconds - 1)
                            }
                        },
                        shape = Shp.control,
                    )
                    .glassSurface(
                        Shp.control,
                        false,
                        Modifier.background(
                            if (currentFocusId == "settings_up_next_tv_minus") Pal.buttonFocused else Pal.buttonBackground,
                            Shp.control,
                        ),
                        0.12f,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "\u2212",
                    color = Pal.textPrimary,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // The integer is formatted through settings_player_seconds_value. The same resource
            // also formats the movie value and the countdown length, so all three read alike.
            Text(
                text = stringResource(R.string.settings_player_seconds_value, upNextFallbackTvSeconds),
                modifier = Modifier.weight(1f),
                color = Pal.textPrimary,
                style = MaterialTheme.typography.bodyLarge,
            )
            // There is no RIGHT entry here. UP goes to the toggle and DOWN goes to the movie plus
            // button, so vertical moves stay in the plus column.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .tvFocusable(
                        focusId = "settings_up_next_tv_plus",
                        areaId = areaId,
                        navigationRules = mapOf(
                            NavigationDirection.LEFT to "settings_up_next_tv_minus",
                            NavigationDirection.UP to "settings_up_next_smart_detection_toggle",
                            NavigationDirection.DOWN to "settings_up_next_movie_plus",
                        ),
                        onActivate = {
                            coroutineScope.launch {
                                // This works like the minus button but adds one, so a shown 30 is
                                // saved as 31.
                                settingsDataStore.setUpNextFallbackTvSeconds(upNextFallbackTvSeconds + 1)
                            }
                        },
                        shape = Shp.control,
                    )
                    .glassSurface(
                        Shp.control,
                        false,
                        Modifier.background(
                            if (currentFocusId == "settings_up_next_tv_plus") Pal.buttonFocused else Pal.buttonBackground,
                            Shp.control,
                        ),
                        0.12f,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "+",
                    color = Pal.textPrimary,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
        Spacer(Modifier.height(12.dp))

        // Fallback timing for movies
        Text(
            text = stringResource(R.string.settings_player_fallback_timing_movies),
            modifier = Modifier.padding(bottom = 8.dp),
            color = Pal.textPrimary,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
        )
        // The layout matches the TV row. The ids differ only by the movie prefix, and the UP rules
        // point back at the matching TV button.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // From the minus column, DOWN goes to the countdown dropdown and UP goes back to the
            // TV minus button.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .tvFocusable(
                        focusId = "settings_up_next_movie_minus",
                        areaId = areaId,
                        navigationRules = mapOf(
                            NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex",
                            NavigationDirection.UP to "settings_up_next_tv_minus",
                            NavigationDirection.RIGHT to "settings_up_next_movie_plus",
                            NavigationDirection.DOWN to "settings_up_next_countdown_dropdown",
                        ),
                        onActivate = {
                            coroutineScope.launch {
                                // Saves the shown movie value minus one, so 45 becomes 44, through
                                // setUpNextFallbackMovieSeconds. The label updates only when
                                // upNextFallbackMovieSeconds comes back changed.
                                settingsDataStore.setUpNextFallbackMovieSeconds(upNextFallbackMovieSeconds - 1)
                            }
                        },
                        shape = Shp.control,
                    )
                    .glassSurface(
                        Shp.control,
                        false,
                        Modifier.background(
                            if (currentFocusId == "settings_up_next_movie_minus") Pal.buttonFocused else Pal.buttonBackground,
                            Shp.control,
                        ),
                        0.12f,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "\u2212",
                    color = Pal.textPrimary,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            Text(
                text = stringResource(R.string.settings_player_seconds_value, upNextFallbackMovieSeconds),
                modifier = Modifier.weight(1f),
                color = Pal.textPrimary,
                style = MaterialTheme.typography.bodyLarge,
            )
            // DOWN also goes to the countdown dropdown. That dropdown's UP returns to the movie
            // minus button, so moving up from it lands in the minus column whichever button was
            // left.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .tvFocusable(
                        focusId = "settings_up_next_movie_plus",
                        areaId = areaId,
                        navigationRules = mapOf(
                            NavigationDirection.LEFT to "settings_up_next_movie_minus",
                            NavigationDirection.UP to "settings_up_next_tv_plus",
                            NavigationDirection.DOWN to "settings_up_next_countdown_dropdown",
                        ),
                        onActivate = {
                            coroutineScope.launch {
                                // Saves the shown movie value plus one, so 45 becomes 46.
                                settingsDataStore.setUpNextFallbackMovieSeconds(upNextFallbackMovieSeconds + 1)
                            }
                        },
                        shape = Shp.control,
                    )
                    .glassSurface(
                        Shp.control,
                        false,
                        Modifier.background(
                            if (currentFocusId == "settings_up_next_movie_plus") Pal.buttonFocused else Pal.buttonBackground,
                            Shp.control,
                        ),
                        0.12f,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "+",
                    color = Pal.textPrimary,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
        Spacer(Modifier.height(12.dp))

        // Countdown duration dropdown
        Text(
            text = stringResource(R.string.settings_player_countdown_duration),
            modifier = Modifier.padding(bottom = 8.dp),
            color = Pal.textPrimary,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
        )
        // The open flag for the countdown menu, remembered across recompositions. Activating the
        // row sets it, and both a dismiss request and choosing an item clear it.
        var countdownExpanded by remember { mutableStateOf(false) }
        // The Box holds the trigger row and its menu together as siblings, so the menu is composed
        // alongside the control that opens it.
        Box(modifier = Modifier.fillMaxWidth()) {
            // The row is the focus target. Activating it opens the menu instead of changing a
            // value. While focused, its fill is the current skin's accent colour rather than the
            // stepper colours. Padding comes last in the chain, so the fill covers the whole row
            // and only the text and the icon are inset.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .tvFocusable(
                        focusId = "settings_up_next_countdown_dropdown",
                        areaId = areaId,
                        navigationRules = mapOf(
                            NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex",
                            NavigationDirection.UP to "settings_up_next_movie_minus",
                            NavigationDirection.DOWN to "settings_up_next_position_dropdown",
                        ),
                        onActivate = { countdownExpanded = true },
                        shape = Shp.control,
                    )
                    .glassSurface(
                        Shp.control,
                        false,
                        Modifier.background(
                            if (currentFocusId == "settings_up_next_countdown_dropdown") {
                                SkinHolder.current.accentColor
                            } else {
                                Pal.surface
                            },
                            Shp.control,
                        ),
                        0.12f,
                    )
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Shows whatever duration is stored, even one the menu does not offer. For
                // example, 12 appears here while no menu item is highlighted.
                Text(
                    text = stringResource(R.string.settings_player_seconds_value, upNextCountdownDuration),
                    color = Pal.textPrimary,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Icon(
                    imageVector = Icons.Default.ArrowDropDown,
                    contentDescription = stringResource(R.string.settings_player_select),
                    tint = Pal.textPrimary,
                )
            }
            // The menu width is 90% of the width offered to it. Its background comes from the
            // private glassBackground helper, which uses Pal.surface with the control shape.
            GlassDropdownMenu(
                expanded = countdownExpanded,
                onDismissRequest = { countdownExpanded = false },
                modifier = glassBackground(Pal.surface).then(Modifier.fillMaxWidth(0.9f)),
            ) {
                // The items get the dismiss callback, so a choice closes the menu in the same
                // click that launches the save.
                UpNextCountdownMenuItems(
                    coroutineScope = coroutineScope,
                    settingsDataStore = settingsDataStore,
                    selectedSeconds = upNextCountdownDuration,
                    onDismiss = { countdownExpanded = false },
                )
            }
        }
        Spacer(Modifier.height(12.dp))

        // Overlay position dropdown
        Text(
            text = stringResource(R.string.settings_player_overlay_position),
            modifier = Modifier.padding(bottom = 8.dp),
            color = Pal.textPrimary,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
        )
        // Maps the stored key to its label. Any other key, such as center, falls back to the
        // bottom right label, so the button always names one of the four corners.
        val currentPositionLabel = when (upNextOverlayPosition) {
            "bottom_right" -> stringResource(R.string.settings_player_position_bottom_right)
            "top_left" -> stringResource(R.string.settings_player_position_top_left)
            "bottom_left" -> stringResource(R.string.settings_player_position_bottom_left)
            "top_right" -> stringResource(R.string.settings_player_position_top_right)
            else -> stringResource(R.string.settings_player_position_bottom_right)
        }
        // This flag is separate from the countdown menu's flag, so each dropdown opens and closes
        // on its own.
        var positionExpanded by remember { mutableStateOf(false) }
        Box(modifier = Modifier.fillMaxWidth()) {
            // UP returns to the countdown dropdown. DOWN leaves this section by moving focus to
            // internal_player_server_button. Like the countdown row, it opens its menu on
            // activation and uses the accent fill while focused.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .tvFocusable(
                        focusId = "settings_up_next_position_dropdown",
                        areaId = areaId,
                        navigationRules = mapOf(
                            NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex",
                            NavigationDirection.UP to "settings_up_next_countdown_dropdown",
                            NavigationDirection.DOWN to "internal_player_server_button",
                        ),
                        onActivate = { positionExpanded = true },
                        shape = Shp.control,
                    )
                    .glassSurface(
                        Shp.control,
                        false,
                        Modifier.background(
                            if (currentFocusId == "settings_up_next_position_dropdown") {
                                SkinHolder.current.accentColor
                            } else {
                                Pal.surface
                            },
                            Shp.control,
                        ),
                        0.12f,
                    )
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = currentPositionLabel,
                    color = Pal.textPrimary,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Icon(
                    imageVector = Icons.Default.ArrowDropDown,
                    contentDescription = stringResource(R.string.settings_player_select),
                    tint = Pal.textPrimary,
                )
            }
            GlassDropdownMenu(
                expanded = positionExpanded,
                onDismissRequest = { positionExpanded = false },
                modifier = glassBackground(Pal.surface).then(Modifier.fillMaxWidth(0.9f)),
            ) {
                // The stored key is passed unchanged. A key outside the four corners therefore
                // highlights no item, even though the button shows bottom right.
                UpNextPositionMenuItems(
                    coroutineScope = coroutineScope,
                    settingsDataStore = settingsDataStore,
                    selectedPosition = upNextOverlayPosition,
                    onDismiss = { positionExpanded = false },
                )
            }
        }
    }
}

/** Glass surface whose fallback fill is drawn at the given tint alpha. */
@Composable
private fun Modifier.glassSurface(shape: androidx.compose.ui.graphics.Shape, selected: Boolean, fallback: Modifier, tintAlpha: Float): Modifier =
    glassSurface(shape, selected, fallback)

/** Background of the up-next dropdown menus. */
@Composable
private fun glassBackground(color: androidx.compose.ui.graphics.Color): Modifier =
    Modifier.glassBackground(color, Shp.control)

/** The countdown lengths offered, in seconds; the stored one is shown in the accent colour. */
@Composable
private fun UpNextCountdownMenuItems(
    coroutineScope: CoroutineScope,
    settingsDataStore: SettingsDataStore,
    selectedSeconds: Int,
    onDismiss: () -> Unit,
) {
    // The choices are fixed at 5, 10, 15 and 20 seconds, and the item equal to selectedSeconds is
    // drawn in Pal.accent. On click, setUpNextCountdownDuration is launched with settingsDataStore
    // and onDismiss runs at once, without waiting for the save to finish.
    listOf(5, 10, 15, 20).forEach { seconds ->
        androidx.compose.material3.DropdownMenuItem(
            text = {
                Text(
                    text = stringResource(R.string.settings_player_seconds_value, seconds),
                    color = if (seconds == selectedSeconds) Pal.accent else Pal.textPrimary,
                )
            },
            onClick = {
                coroutineScope.launch { setUpNextCountdownDuration(settingsDataStore, seconds) }
                onDismiss()
            },
        )
    }
}

/** The four overlay corners; the stored one is shown in the accent colour. */
@Composable
private fun UpNextPositionMenuItems(
    coroutineScope: CoroutineScope,
    settingsDataStore: SettingsDataStore,
    selectedPosition: String,
    onDismiss: () -> Unit,
) {
    // Pairs each stored key with its label resource, and the keys match the when branches in
    // internalPlayerSettingsContent. The clicked key goes to saveUpNextOverlayPosition in a
    // launched coroutine, and the menu closes at once through onDismiss.
    listOf(
        "top_left" to R.string.settings_player_position_top_left,
        "top_right" to R.string.settings_player_position_top_right,
        "bottom_left" to R.string.settings_player_position_bottom_left,
        "bottom_right" to R.string.settings_player_position_bottom_right,
    ).forEach { (position, label) ->
        androidx.compose.material3.DropdownMenuItem(
            text = {
                Text(
                    text = stringResource(label),
                    color = if (position == selectedPosition) Pal.accent else Pal.textPrimary,
                )
            },
            onClick = {
                coroutineScope.launch { saveUpNextOverlayPosition(settingsDataStore, position) }
                onDismiss()
            },
        )
    }
}
