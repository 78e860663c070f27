/*
 * Stores the glass blur level clamped to 0..2 in mutable preferences, so 5 is saved as 2 and -3 as
 * 0.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setGlassBlur(level: Int) {
        this[SettingsDataStore.glassBlurKey] = level.coerceIn(0, 2)
    }
