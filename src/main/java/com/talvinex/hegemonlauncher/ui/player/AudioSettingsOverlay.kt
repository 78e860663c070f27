/*
 * Shows a right-side panel for choosing the audio track and setting audio language preferences.
 * The three preferences are read from SettingsDataStore as flows, and changes are written back
 * through coroutines launched in the overlay's scope. The list has a title, a system-language
 * toggle, an optional language dropdown, an auto-subtitles toggle, and one row per track, sorted
 * so the target language comes first. Every focusable row gets a string focus id and a map from
 * D-pad directions to neighbour ids in "audio_overlay_area", so those map entries must stay in
 * step with the ids the rows are given. The chosen track is only reported through
 * onAudioTrackSelected; the overlay keeps no selection of its own.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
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
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.border
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.glass.glassFieldBackground
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.util.AudioTrack
import com.talvinex.hegemonlauncher.util.SubtitleLanguages
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Side panel overlay for choosing the audio track and the audio language preferences.
 */

// Audio language dropdown component
@Composable
fun AudioLanguageDropdown(
    languageCode: String,
    onLanguageSelected: (String) -> Unit,
    focusId: String,
    priorities: Map<NavigationDirection, String>
) {
    // Flipped by each activation through the focus system, and reset to false when the menu is
    // dismissed or an item is picked.
    var expanded by remember { mutableStateOf(false) }
    var isFocused by remember { mutableStateOf(false) }

    Column {
        Text(
            text = stringResource(R.string.overlay_preferred_language),
            modifier = Modifier.padding(bottom = 4.dp),
            color = Pal.textSecondary,
            style = MaterialTheme.typography.bodyMedium
        )

        Box {
            // Language display
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .tvFocusable(
                        focusId = focusId,
                        areaId = "audio_overlay_area",
                        navigationRules = priorities,
                        onFocusChanged = { isFocused = it },
                        onActivate = { expanded = !expanded },
                        shape = Shp.medium
                    )
                    .glassPanel(Shp.large, Modifier.background(Pal.surface, Shp.medium))
                    .padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Uses Locale.ROOT so the upper-cased code does not change with the device locale;
                // for example "eng" shows as "ENG - " followed by whatever name SubtitleLanguages
                // gives for it.
                Text(
                    text = "${languageCode.uppercase(Locale.ROOT)} - ${SubtitleLanguages.getLanguageName(languageCode)}",
                    color = Pal.textPrimary
                )

                // Dropdown arrow
                Text(text = if (expanded) "▲" else "▼", color = Pal.textSecondary)
            }

            // The width is 40% of the available width and the height is capped at 400 dp, so a
            // long language list stays bounded.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.fillMaxWidth(0.4f).heightIn(max = 400.dp)
            ) {
                // Picking an item only reports the code and closes the menu. The shown text
                // changes only when the caller passes a new languageCode, which here happens once
                // the stored preference emits its new value.
                SubtitleLanguages.getCommonSubtitleLanguages().forEach { langCode ->
                    DropdownMenuItem(
                        text = { Text("${langCode.uppercase(Locale.ROOT)} - ${SubtitleLanguages.getLanguageName(langCode)}") },
                        onClick = {
                            onLanguageSelected(langCode)
                            expanded = false
                        }
                    )
                }
            }
        }
    }
}

// Setting toggle component
@Composable
private fun SettingToggle(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    focusId: String,
    priorities: Map<NavigationDirection, String>
) {
    var isFocused by remember { mutableStateOf(false) }
    // Counter that starts at 0; each activation increments it, which restarts the LaunchedEffect
    // keyed on it.
    var toggleTrigger by remember { mutableStateOf(0) }

    // A focus click bumps the trigger; the effect then flips the setting
    LaunchedEffect(toggleTrigger) {
        // Skips the first run, when the counter is still 0, so that showing the row does not flip
        // the setting. Later runs invert the current value: with checked true, one activation
        // moves the counter to 1 and calls onCheckedChange(false).
        if (toggleTrigger > 0) {
            onCheckedChange(!checked)
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .tvFocusable(
                focusId = focusId,
                areaId = "audio_overlay_area",
                navigationRules = priorities,
                onFocusChanged = { isFocused = it },
                onActivate = { toggleTrigger++ },
                shape = Shp.medium
            )
            .padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, color = Pal.textPrimary, style = MaterialTheme.typography.bodyMedium)
        // A direct touch or click on the Switch calls onCheckedChange with the new value itself
        // and does not go through the trigger counter.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.padding(end = 10.dp),
            colors = SwitchDefaults.colors(
                checkedThumbColor = Pal.textPrimary,
                checkedTrackColor = SkinHolder.colors.switchTrack,
                uncheckedThumbColor = Pal.outline,
                uncheckedTrackColor = Pal.surfaceVariant
            )
        )
    }
}
@Composable
private fun AudioTrackItem(
    track: AudioTrack,
    isSelected: Boolean,
    onClick: () -> Unit,
    focusId: String,
    priorities: Map<NavigationDirection, String>
) {
    val isFocused = remember { mutableStateOf(false) }
    // Selected rows use the selected surface colour; the focus state then passes through
    // glassFieldBackground to give the final card colour.
    val containerColor = if (isSelected) Pal.surfaceSelected else Pal.surface
    // Selected but unfocused items get an outline
    val borderColor = if (isSelected && !isFocused.value) Pal.outline else Color.Transparent

    // Border colour cases: selected and unfocused gets the outline, selected and focused is
    // transparent, and unselected is always transparent.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(SkinHolder.current.borderWidth, borderColor, Shp.medium)
            .tvFocusable(
                focusId = focusId,
                areaId = "audio_overlay_area",
                navigationRules = priorities,
                onFocusChanged = { isFocused.value = it },
                onActivate = onClick,
                shape = Shp.medium
            ),
        shape = Shp.medium,
        colors = CardDefaults.cardColors(containerColor = glassFieldBackground(isFocused.value, containerColor))
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = track.displayLabel,
                    color = Pal.textPrimary,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                    style = MaterialTheme.typography.bodyLarge
                )
                Text(
                    text = track.summary,
                    modifier = Modifier.padding(top = 4.dp),
                    color = Pal.textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The check mark shows only on the row whose id matches the selected id.
            if (isSelected) {
                Icon(imageVector = Icons.Default.Check, contentDescription = "Selected", tint = Pal.accent)
            }
        }
    }
}

@Composable
fun AudioSettingsOverlay(
    movieTitle: String,
    availableAudioTracks: List<AudioTrack>,
    selectedAudioTrackId: String?,
    isVisible: Boolean,
    onAudioTrackSelected: (String) -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val settingsDataStore = SettingsDataStore.getInstance(context)
    val coroutineScope = rememberCoroutineScope()

    // Holds the id that had focus before the overlay opened, so that focus can be handed back when
    // the overlay closes.
    var savedFocusId by remember { mutableStateOf<String?>(null) }

    // Auto-focus audio language toggle when overlay becomes visible; restore the previous focus when hidden
    LaunchedEffect(isVisible) {
        if (isVisible) {
            // Captured before focus moves into the panel; otherwise the saved id would be one of
            // the overlay's own rows.
            savedFocusId = TVFocusManager.getInstance().getCurrentFocusedId()
            TVFocusManager.getInstance().registerArea(
                TVFocusArea(
                    areaId = "audio_overlay_area",
                    defaultFocusId = "audio_overlay_toggle_lang"
                )
            )
            // The effect is keyed on isVisible, so if visibility flips during this wait the
            // coroutine is cancelled and the focus request below never runs.
            delay(100)
            TVFocusManager.getInstance().requestFocus(0L, "audio_overlay_toggle_lang")
        } else {
            // Also runs on the first composition while the overlay is hidden. In that case
            // savedFocusId is still null, so only the default-focus request is made.
            TVFocusManager.getInstance().requestDefaultFocus("audio_overlay_area")
            // With no saved id, focus is left wherever the default request put it; otherwise the
            // saved id is requested after a 50 ms wait.
            savedFocusId?.let { id ->
                delay(50)
                TVFocusManager.getInstance().requestFocusNow(id)
            }
        }
    }

    // The initial values (true, "eng", true) are used until the data store emits, so the first
    // frame can show these defaults rather than the stored choices.
    val useSystemLanguage by settingsDataStore.audioUseSystemLanguage.collectAsState(initial = true)
    val preferredLanguage by settingsDataStore.audioPreferredLanguage.collectAsState(initial = "eng")
    val autoEnableSubtitles by settingsDataStore.autoEnableSubtitlesWhenAudioDifferent.collectAsState(initial = true)

    // Sort audio tracks: target language first, then by language, then 5.1 tracks first
    val sortedTracks = remember(availableAudioTracks, useSystemLanguage, preferredLanguage) {
        // The target language is either the default from SubtitleLanguages or the stored
        // preference converted by toTwoLetterCode. It is compared with track.lang for equality, so
        // a track counts as matching only if its lang is in that same form.
        val targetLang = if (useSystemLanguage) {
            SubtitleLanguages.getDefaultSubtitleLanguage()
        } else {
            SubtitleLanguages.toTwoLetterCode(preferredLanguage)
        }

        // Sort order is: tracks matching the target first, then by lang (null lang sorts before
        // non-null), then tracks whose channels contain "5.1". For example, with target "en", the
        // list [fr stereo, en stereo, en 5.1] becomes [en 5.1, en stereo, fr stereo]. A null
        // channels value counts as not 5.1.
        availableAudioTracks.sortedWith(
            compareByDescending<AudioTrack> { track ->
                track.lang == targetLang
            }.thenBy { it.lang }
                // Prefer 5.1 channel audio
                .thenByDescending { track ->
                    track.channels?.contains("5.1") ?: false
                }
        )
    }

    // The panel slides in from, and out to, a distance of its own full width to the right while
    // fading.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn() + slideInHorizontally(initialOffsetX = { it }),
        exit = fadeOut() + slideOutHorizontally(targetOffsetX = { it })
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.fillMaxSize()) {
                Box(modifier = Modifier.align(Alignment.CenterEnd).playerSidePanel()) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize().padding(24.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // 1. Movie title
                        item {
                            Text(
                                text = movieTitle,
                                modifier = Modifier.padding(bottom = 24.dp),
                                color = Pal.textSecondary,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }

                        // 2. Use System Language Toggle
                        item {
                            // Moving DOWN from this toggle goes to the dropdown only when the
                            // dropdown exists, which is when the system language is off. LEFT maps
                            // to the toggle itself, so a left press stays on this row.
                            SettingToggle(
                                label = stringResource(R.string.overlay_use_system_language),
                                checked = useSystemLanguage,
                                onCheckedChange = { enabled ->
                                    coroutineScope.launch { settingsDataStore.setAudioUseSystemLanguage(enabled) }
                                },
                                focusId = "audio_overlay_toggle_lang",
                                priorities = mapOf(
                                    NavigationDirection.DOWN to if (useSystemLanguage) "audio_overlay_toggle_auto" else "audio_overlay_lang_dropdown",
                                    NavigationDirection.LEFT to "audio_overlay_toggle_lang"
                                )
                            )
                        }

                        // 3. Audio Language Dropdown, only when the system language is not used
                        if (!useSystemLanguage) {
                            // This item exists only when the system language is off. That is why
                            // the neighbouring toggles choose their UP and DOWN targets based on
                            // useSystemLanguage.
                            item {
                                AudioLanguageDropdown(
                                    languageCode = preferredLanguage,
                                    onLanguageSelected = { lang ->
                                        coroutineScope.launch { settingsDataStore.setAudioPreferredLanguage(lang) }
                                    },
                                    focusId = "audio_overlay_lang_dropdown",
                                    priorities = mapOf(
                                        NavigationDirection.UP to "audio_overlay_toggle_lang",
                                        NavigationDirection.DOWN to "audio_overlay_toggle_auto",
                                        NavigationDirection.LEFT to "audio_overlay_lang_dropdown"
                                    )
                                )
                            }
                        }

                        // 4. Automatically enable subtitles when audio language is different
                        item {
                            // Moving UP mirrors the first toggle's DOWN rule, and moving DOWN
                            // enters the track list at the first sorted track.
                            SettingToggle(
                                label = stringResource(R.string.overlay_auto_enable_subs),
                                checked = autoEnableSubtitles,
                                onCheckedChange = { enabled ->
                                    coroutineScope.launch { settingsDataStore.setAutoEnableSubtitlesWhenAudioDifferent(enabled) }
                                },
                                focusId = "audio_overlay_toggle_auto",
                                priorities = mapOf(
                                    NavigationDirection.UP to if (useSystemLanguage) "audio_overlay_toggle_lang" else "audio_overlay_lang_dropdown",
                                    NavigationDirection.DOWN to "audio_overlay_track_0",
                                    NavigationDirection.LEFT to "audio_overlay_toggle_auto"
                                )
                            )
                        }

                        // 5. Available audio tracks
                        items(sortedTracks.size) { index ->
                            val track = sortedTracks[index]
                            // Focus ids follow the sorted position, not the order of
                            // availableAudioTracks, so "audio_overlay_track_0" is always the first
                            // sorted track. Moving UP from index 0 returns to the auto-subtitles
                            // toggle, and moving DOWN on the last index maps to itself. A null
                            // selectedAudioTrackId matches no track, so no row shows as selected.
                            AudioTrackItem(
                                track = track,
                                isSelected = track.id == selectedAudioTrackId,
                                onClick = { onAudioTrackSelected(track.id) },
                                focusId = "audio_overlay_track_$index",
                                priorities = mapOf(
                                    NavigationDirection.UP to if (index == 0) "audio_overlay_toggle_auto" else "audio_overlay_track_${index - 1}",
                                    NavigationDirection.DOWN to if (index == sortedTracks.size - 1) "audio_overlay_track_$index" else "audio_overlay_track_${index + 1}",
                                    NavigationDirection.LEFT to "audio_overlay_track_$index"
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
