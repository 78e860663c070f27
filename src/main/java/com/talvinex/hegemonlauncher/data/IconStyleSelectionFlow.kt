/*
 * Builds one complete IconStyleSelection from each preferences snapshot and gives every missing
 * key a default, so each upstream emission yields exactly one value downstream.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import com.talvinex.hegemonlauncher.iconstyle.AppImageMode
import com.talvinex.hegemonlauncher.iconstyle.IconStyleSelection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps the stored preferences to the current icon style selection. */
private class IconStyleSelectionFlow(
    private val upstream: Flow<Preferences>,
) : Flow<IconStyleSelection> {
    override suspend fun collect(collector: FlowCollector<IconStyleSelection>) {
        // The flow is cold, so each collector subscribes to upstream on its own, and all keys are
        // read from one snapshot so the fields stay consistent with each other.
        upstream.collect { prefs ->
            val enabled = prefs[SettingsDataStore.iconStyleEnabledKey] ?: false
            val globalStyle = prefs[SettingsDataStore.iconStyleGlobalKey] ?: ""
            val overridesRaw = prefs[SettingsDataStore.iconStyleOverridesKey]
            val overrides = IconStyleSelection.parseOverrides(overridesRaw)
            val revision = prefs[SettingsDataStore.iconStyleRevisionKey] ?: 0
            val appImageModeRaw = prefs[SettingsDataStore.appImageModeKey]
            // A missing name, or one that matches no entry by exact case-sensitive name, falls
            // back to BANNERS instead of throwing as valueOf would.
            val appImageMode = AppImageMode.entries.firstOrNull { it.name == appImageModeRaw }
                ?: AppImageMode.BANNERS
            val skinId = prefs[SettingsDataStore.skinIdKey]
            // Without a stored skin, fall back to the legacy glass flag
            val currentSkinId = if (skinId.isNullOrEmpty()) {
                // Both a null and an empty skin id take this branch, and the flag must be exactly
                // true, so an absent or false flag gives classic.
                if (prefs[SettingsDataStore.glassEnabledKey] == true) "glass" else "classic"
            } else {
                skinId
            }
            val bySkinRaw = prefs[SettingsDataStore.iconStyleBySkinKey]
            val iconStyleBySkin = IconStyleSelection.parseOverrides(bySkinRaw)
            collector.emit(
                IconStyleSelection(
                    enabled,
                    globalStyle,
                    overrides,
                    revision,
                    appImageMode,
                    currentSkinId,
                    iconStyleBySkin,
                )
            )
        }
    }
}
