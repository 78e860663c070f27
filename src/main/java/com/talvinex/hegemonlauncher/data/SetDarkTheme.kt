/*
 * Stores the dark theme flag, replacing any value saved before.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setDarkTheme(isDarkTheme: Boolean) {
  this[darkThemeKey] = isDarkTheme
}
