/*
 * Updates the per-package icon style override map by reading it back from the stored JSON. It adds
 * or replaces one package's entry, then writes the whole map back as JSON.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences
import com.talvinex.hegemonlauncher.iconstyle.IconStyleSelection
import com.talvinex.hegemonlauncher.ui.skin.schema.SchemaJson

/** 写入单个 per-source 覆盖。 */
private class SetIconStyleOverride(
    private val packageName: String,
    private val styleId: String,
) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) {
        val current = IconStyleSelection.parseOverrides(prefs[KEY_ICON_STYLE_OVERRIDES])
        val next = IconStyleSelection(current).withOverride(packageName, styleId)
        // The copy into a LinkedHashMap keeps the iteration order of next.overrides in the
        // serialized JSON.
        prefs[KEY_ICON_STYLE_OVERRIDES] = SchemaJson.toJson(LinkedHashMap(next.overrides))
    }
}
