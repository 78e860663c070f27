package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences
import com.talvinex.hegemonlauncher.iconstyle.IconStyleSelection
import com.talvinex.hegemonlauncher.ui.skin.schema.SchemaJson

/**
 * Override the icon style for a single [skinId]; the per-skin overrides are stored as a JSON map.
 */
internal fun MutablePreferences.setIconStyleForSkin(skinId: String, styleId: String) {
        // The whole map is rewritten below, so start from the stored overrides or other skins'
        // styles are lost.
        val current = IconStyleSelection.parseOverrides(this[SettingsDataStore.iconStyleBySkinKey])
        val updated = IconStyleSelection(styleBySkin = current).withSkinStyle(skinId, styleId)
        // LinkedHashMap keeps the order in which updated.styleBySkin iterates.
        this[SettingsDataStore.iconStyleBySkinKey] = SchemaJson.encodeToString(LinkedHashMap(updated.styleBySkin))
    }
