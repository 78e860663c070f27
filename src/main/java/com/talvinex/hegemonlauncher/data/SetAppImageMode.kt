/*
 * Stores the image mode as its enum constant name, so renaming a constant changes what is stored.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences
import com.talvinex.hegemonlauncher.iconstyle.AppImageMode

internal suspend fun MutablePreferences.setAppImageMode(mode: AppImageMode) {
  this[appImageModeKey] = mode.name
}
