/*
 * Draws the Settings gear as a TV-focusable button with id simple_settings, 44 dp in large mode
 * and 36 dp otherwise. A local focused flag, set by tvFocusable's focus callback, drives the
 * backlightFocus highlight. The classic border is drawn only when backlight is off. Remote
 * activation and a click both call onSettingsClick.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp

@Composable
internal fun SettingsButton(
  large: Boolean,
  backlight: Boolean,
  weatherShown: Boolean,
  clock: SimpleClockConfig,
  downTarget: String?,
  onSettingsClick: () -> Unit,
) {
  // Kept across recompositions so the backlight follows the focus changes reported through
  // onFocusChanged.
  val focused = remember { mutableStateOf(false) }
  Box(
    modifier = (
      (if (large) Modifier.padding(horizontal = 28.dp) else Modifier)
        .size(if (large) 44.dp else 36.dp)).backlightFocus(
      backlight,
      focused.value,
      "simple_settings",
      Shp.button
    )
      .clip(Shp.button)
      .tvFocusable(
        focusId = "simple_settings",
        areaId = "simple_launcher",
        priority = 0,
        navigationRules = buildMap<NavigationDirection, String> {
          // LEFT goes to the weather widget only when weather is shown and the clock is not fully
          // hidden; with weatherShown true but clock.isAllHidden true, the map gets no LEFT entry.
          if (weatherShown && !clock.isAllHidden) {
            put(NavigationDirection.LEFT, "simple_weather")
          }
          // A null downTarget leaves DOWN out of the rules.
          if (downTarget != null) put(NavigationDirection.DOWN, downTarget)
        },
        onFocusChanged = remember { { isFocused: Boolean -> focused.value = isFocused } },
        autoActivate = false,
        onActivate = onSettingsClick,
        shape = Shp.button,
        showClassicBorder = !backlight
      )
      .trackPosition("simple_settings")
      .clickable(onClick = remember(onSettingsClick) { { onSettingsClick() } }),
    contentAlignment = Alignment.Center
  ) {
    // The icon is 24 dp in large mode and 22 dp otherwise.
    Icon(
      imageVector = Icons.Default.Settings,
      contentDescription = stringResource(R.string.settings),
      modifier = Modifier.size(if (large) 24.dp else 22.dp),
      tint = Pal.iconTint
    )
  }
}
