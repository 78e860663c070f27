/*
 * Draws a dimmed full-screen overlay of clock options as focusable text rows linked UP and DOWN in
 * one chain. It keeps no state of its own: each row shows the values passed in and, on OK, hands
 * the new value to its callback, so a change appears only once the caller recomposes it with
 * updated arguments. On entering composition the focus goes to the format row, and releasing Back
 * while focus is inside calls onDismiss.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Clock options opened by MainActivity.showTimeSettingsOverlay: 12/24-hour format, the clock's font family (the keys the
 * drawer's time tile reads: default, serif, sans, monospace) and whether the clock shows on the home screen. OK on a row
 * changes it; Back closes the overlay.
 */
@Composable
fun TimeSettingsOverlay(
    visible: Boolean,
    use24Hour: Boolean,
    fontFamily: String,
    showOnHome: Boolean,
    onUse24HourChange: (Boolean) -> Unit,
    onFontFamilyChange: (String) -> Unit,
    onShowOnHomeChange: (Boolean) -> Unit,
    onDismiss: () -> Unit,
) {
    // Returning here also drops the LaunchedEffect below, so showing the overlay again requests
    // the format row's focus anew.
    if (!visible) return
    // Each pair is a stored font key and its label; the key builds the row's focus id and is the
    // value onFontFamilyChange receives.
    val fonts = listOf("default" to R.string.time_settings_font_default, "serif" to R.string.time_settings_font_serif,
        "sans" to R.string.time_settings_font_sans, "monospace" to R.string.time_settings_font_monospace)
    // This order is the navigation order: format, the four fonts in list order, then the home
    // toggle, six ids in all.
    val ids = listOf("time_settings_format") + fonts.map { "time_settings_font_${it.first}" } + "time_settings_home"
    // Finds a row's neighbours by position: for time_settings_font_serif (index 2) it gives UP to
    // time_settings_font_default and DOWN to time_settings_font_sans, while getOrNull leaves the
    // first row without UP and the last without DOWN.
    fun rules(id: String) = ids.indexOf(id).let { i ->
        listOfNotNull(ids.getOrNull(i - 1)?.let { NavigationDirection.UP to it }, ids.getOrNull(i + 1)?.let { NavigationDirection.DOWN to it }).toMap()
    }
    // Rows are plain Text, so this prefix marks the on state.
    fun mark(on: Boolean) = if (on) "[x] " else "[ ] "
    // Keyed on Unit, it runs once per entry into composition, not again when the passed values
    // change.
    LaunchedEffect(Unit) { TVFocusManager.getInstance().requestFocus("time_settings_format") }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f))
            .onKeyEvent { event ->
                if (event.key == Key.Back && event.type == KeyEventType.KeyUp) {
                    // Only the release dismisses; the press returns false and passes on unhandled.
                    onDismiss()
                    // Marks the release as consumed so no other handler acts on it.
                    true
                } else false
            },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.width(420.dp).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The title and the font heading below are not focusable and not in ids, so UP and
            // DOWN skip over them.
            Text(stringResource(R.string.time_settings_title), color = Pal.textPrimary)
            // Shows the current format instead of a checkbox; OK flips use24Hour.
            Text(
                text = stringResource(if (use24Hour) R.string.time_settings_format_24h else R.string.time_settings_format_12h),
                color = Pal.textPrimary,
                modifier = Modifier.tvFocusable("time_settings_format", "time_settings_area", 1, rules("time_settings_format"),
                    onActivate = { onUse24HourChange(!use24Hour) })
            )
            Text(stringResource(R.string.time_settings_font_section), color = Pal.textPrimary)
            // A row is marked only when fontFamily equals its key, so an unknown value leaves all
            // four unmarked; OK sends the key even when it is already selected.
            fonts.forEach { (key, label) ->
                Text(
                    text = mark(fontFamily == key) + stringResource(label),
                    color = Pal.textPrimary,
                    modifier = Modifier.tvFocusable("time_settings_font_$key", "time_settings_area", 0, rules("time_settings_font_$key"),
                        onActivate = { onFontFamilyChange(key) })
                )
            }
            // The last id in the chain, so this row has UP to the monospace row and no DOWN link.
            Text(
                text = mark(showOnHome) + stringResource(R.string.time_settings_show_on_homescreen),
                color = Pal.textPrimary,
                modifier = Modifier.tvFocusable("time_settings_home", "time_settings_area", 0, rules("time_settings_home"),
                    onActivate = { onShowOnHomeChange(!showOnHome) })
            )
        }
    }
}
