/*
 * Draws the player's subtitle panel as a focusable list for a TV remote. SubtitleSettingsOverlay
 * reads the three subtitle settings as Compose state and animates the panel in and out. Inside,
 * SubtitleSettingsLazyContent emits the rows in a fixed order, and each row names its up and down
 * neighbours by focus id, so rows and rules have to be changed together. Toggles write the inverse
 * of the state they show back to SettingsDataStore, and track rows report a source id through
 * onSubtitleSelected.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassFieldBackground
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.util.SubtitleSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

/** The id a subtitle source is selected by: the embedded track's "group_track" id, or the add-on subtitle's URL. */
internal fun SubtitleSource.sourceId(): String = when (this) {
    is SubtitleSource.Embedded -> subtitle.id
    is SubtitleSource.Addon -> subtitle.url
}

/**
 * The subtitle settings panel (drawn where PlayerUI reads its flag): the smart-match and language settings, then
 * "Off" and every subtitle source; OK on one selects it. Focus is moved in and restored by [subtitleSettingsOverlayEffect].
 */
@Composable
fun SubtitleSettingsOverlay(
    movieTitle: String,
    availableSubtitles: List<SubtitleSource>,
    selectedSubtitleId: String,
    isVisible: Boolean,
    onSubtitleSelected: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // One SettingsDataStore is obtained for the panel; its flows feed the toggles below and its
    // setters are called from coroutineScope.
    val settingsDataStore = SettingsDataStore.getInstance(LocalContext.current)
    val coroutineScope = rememberCoroutineScope()
    // These two remembered states outlive the panel's visibility changes and are handed to both
    // the effect and the content.
    val savedFocusId = remember { mutableStateOf<String?>(null) }
    val openingSyncOverlay = remember { mutableStateOf(false) }
    // Keyed on isVisible, so the effect restarts on every show and every hide.
    LaunchedEffect(isVisible) { subtitleSettingsOverlayEffect(isVisible, savedFocusId, openingSyncOverlay) }
    // The initial values are shown until the store emits: smart match on, system language on,
    // preferred "eng".
    val smartMatch = settingsDataStore.subtitleSmartMatchEnabled.collectAsState(true)
    val useSystemLanguage = settingsDataStore.subtitleUseSystemLanguage.collectAsState(true)
    val preferredLanguage = settingsDataStore.subtitlePreferredLanguage.collectAsState("eng")
    // Both offsets use the full width (it), so the panel slides in from beyond the right edge and
    // leaves the same way.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn() + slideInHorizontally(initialOffsetX = { it }),
        exit = fadeOut() + slideOutHorizontally(targetOffsetX = { it }),
    ) {
        // The content is built from the collected states and run on the AnimatedVisibility scope,
        // so it is composed only while the panel is shown or still animating out.
        SubtitleSettingsOverlayContent(movieTitle, smartMatch, coroutineScope, settingsDataStore, useSystemLanguage,
            preferredLanguage, false, {}, onDismiss, selectedSubtitleId, onSubtitleSelected, availableSubtitles,
            openingSyncOverlay, savedFocusId)(this)
    }
}

/**
 * The panel's list: title, the smart-match and system-language toggles, the preferred language while the system's is
 * not used, the header, "Off" and the sources ("subtitle_overlay_track_<i>").
 */
internal class SubtitleSettingsLazyContent(
    private val sortedSubtitles: List<SubtitleSource>,
    private val movieTitle: String,
    private val coroutineScope: CoroutineScope,
    private val settingsDataStore: SettingsDataStore,
    private val smartMatchEnabled: State<Boolean>,
    private val useSystemLanguage: State<Boolean>,
    private val preferredLanguage: State<String>,
    private val syncSupported: Boolean,
    private val onShowSync: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val openingSyncOverlay: MutableState<Boolean>,
    private val savedFocusId: MutableState<String?>,
    private val selectedSubtitleId: String,
    private val onSubtitleSelected: (String) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * Item order is focus order: the focus ids referenced in the navigation maps below assume
     * exactly this sequence.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item(content = subtitleSettingsTitle)
        scope.item { Text(movieTitle, color = Pal.textSecondary, style = MaterialTheme.typography.bodyMedium) }
        scope.item(content = subtitleTitleSpacer)
        scope.item {
            // The toggle writes the opposite of the value it last drew. The row redraws only when
            // the store's flow emits the new value.
            SubtitleSettingRow(stringResource(R.string.overlay_smart_match), smartMatchEnabled.value, "subtitle_overlay_toggle_smart",
                mapOf(NavigationDirection.DOWN to "subtitle_overlay_toggle_lang")) {
                coroutineScope.launch { settingsDataStore.setSubtitleSmartMatch(!smartMatchEnabled.value) }
            }
        }
        // The subtitle language: the system's, or the one picked below while that is off.
        scope.item {
            // DOWN skips to "Off" when the language dropdown below is not composed, and goes to
            // the dropdown when it is.
            SubtitleSettingRow(stringResource(R.string.overlay_use_system_language), useSystemLanguage.value, "subtitle_overlay_toggle_lang",
                mapOf(NavigationDirection.UP to "subtitle_overlay_toggle_smart",
                    NavigationDirection.DOWN to if (useSystemLanguage.value) "subtitle_overlay_track_none" else "subtitle_overlay_lang_dropdown")) {
                coroutineScope.launch { settingsDataStore.setSubtitleUseSystemLanguage(!useSystemLanguage.value) }
            }
        }
        // The dropdown exists only while the system language is off, which is why the neighbouring
        // rows switch their targets on the same flag.
        if (!useSystemLanguage.value) {
            scope.item {
                // LEFT points back at itself, so Left cannot move focus out of the dropdown.
                AudioLanguageDropdown(preferredLanguage.value, { lang -> coroutineScope.launch { settingsDataStore.setSubtitlePreferredLanguage(lang) } },
                    "subtitle_overlay_lang_dropdown", mapOf(NavigationDirection.UP to "subtitle_overlay_toggle_lang",
                        NavigationDirection.DOWN to "subtitle_overlay_track_none", NavigationDirection.LEFT to "subtitle_overlay_lang_dropdown"))
            }
        }
        scope.item(content = subtitleSpacerLarge)
        scope.item(content = subtitlesHeader)
        // No subtitles: an empty id turns the text tracks off; it is the selected row while none is chosen.
        scope.item {
            // UP mirrors the language toggle's DOWN choice, so moving up from "Off" lands on
            // whichever row sits directly above it.
            SubtitleSettingRow(stringResource(R.string.subtitle_track_off), selectedSubtitleId.isEmpty(), "subtitle_overlay_track_none",
                mapOf(NavigationDirection.UP to if (useSystemLanguage.value) "subtitle_overlay_toggle_lang" else "subtitle_overlay_lang_dropdown",
                    NavigationDirection.DOWN to "subtitle_overlay_track_0"), isTrack = true) { onSubtitleSelected("") }
        }
        // Indexes follow sortedSubtitles as given, and each focus id is built from the index.
        scope.items(sortedSubtitles.size) { index ->
            val source = sortedSubtitles[index]
            // A row is selected when its sourceId equals selectedSubtitleId. DOWN is clamped, so
            // with 3 sources index 2 points at itself and focus stays on the last row.
            SubtitleSettingRow(source.getLabel(), source.sourceId() == selectedSubtitleId, "subtitle_overlay_track_$index",
                mapOf(NavigationDirection.UP to if (index == 0) "subtitle_overlay_track_none" else "subtitle_overlay_track_${index - 1}",
                    NavigationDirection.DOWN to "subtitle_overlay_track_${minOf(index + 1, sortedSubtitles.size - 1)}"),
                isTrack = true, source = source) { onSubtitleSelected(source.sourceId()) }
        }
    }
}

/**
 * One row type serves both toggles (isTrack false, drawn with a Switch) and subtitle choices
 * (isTrack true, drawn with a check mark).
 */
@Composable
private fun SubtitleSettingRow(
    label: String, checked: Boolean, focusId: String, rules: Map<NavigationDirection, String>, isTrack: Boolean = false,
    source: SubtitleSource? = null, onClick: () -> Unit,
) {
    // Focus is tracked per row and drives only the background colour.
    val isFocused = remember { mutableStateOf(false) }
    // The map plus operator replaces any LEFT entry in rules, so every row keeps focus on Left.
    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).tvFocusable(focusId = focusId, areaId = "subtitle_overlay_area",
            navigationRules = rules + (NavigationDirection.LEFT to focusId), onFocusChanged = { isFocused.value = it }, onActivate = onClick,
            shape = Shp.medium),
        shape = Shp.medium,
        colors = CardDefaults.cardColors(containerColor = glassFieldBackground(isFocused.value, if (checked && isTrack) Pal.surfaceSelected else Pal.surface)),
    ) {
        Row(Modifier.fillMaxWidth().padding(12.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(label, color = Pal.textPrimary, fontWeight = if (checked && isTrack) FontWeight.Bold else FontWeight.Normal)
                // Badges appear only for source rows; "Off" and the toggles pass no source.
                if (source != null) Row(Modifier.padding(top = 4.dp), Arrangement.spacedBy(8.dp)) { SubtitleSourceBadges(source) }
            }
            // Touching the Switch runs the same onClick as OK on the row, so both paths flip the
            // setting the same way.
            if (!isTrack) Switch(checked = checked, onCheckedChange = { onClick() })
            else if (checked) Icon(Icons.Default.Check, contentDescription = "Selected", tint = Pal.accent)
        }
    }
}

/**
 * A source's badges under its name: ADDON for an add-on's subtitle, EMBEDDED for a track of the stream (the extractor
 * lists none that carries an add-on's "[URL:"), then a track's language unless its name ("ENG - ...") already shows it.
 */
@Composable
private fun SubtitleSourceBadges(source: SubtitleSource) {
    // Only an embedded track's label is checked; add-on subtitles never show the language badge.
    val name = (source as? SubtitleSource.Embedded)?.subtitle?.label
    val addon = source is SubtitleSource.Addon
    Text(if (addon) "\uD83D\uDCE6 ADDON" else "\uD83C\uDFAC EMBEDDED", color = Color(if (addon) 0xFF90CAF9 else 0xFFB0B0B0),
        style = MaterialTheme.typography.labelSmall)
    // Uppercased with Locale.ROOT so the comparison with the label does not depend on the device
    // locale.
    val lang = source.getLanguage().uppercase(Locale.ROOT)
    // Example: language "eng" with label "ENG - Forced" has " - " and starts with "ENG", so no
    // badge is shown. A label "English" lacks " - ", so an "ENG" badge is added.
    if (!addon && (name == null || !name.contains(" - ") || !name.startsWith(lang))) {
        Text(lang, color = Pal.textSecondary, style = MaterialTheme.typography.labelSmall)
    }
}
