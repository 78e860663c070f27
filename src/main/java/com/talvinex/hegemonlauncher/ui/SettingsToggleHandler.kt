/*
 * Forwards a settings control's new value to the matching SettingsDataStore setter, picked by
 * kind. Kinds 0 to 5 cover the two sound-effect toggles, the font family, hiding unavailable
 * services and the two known service ids. Every other kind sets the sort order. Each write runs as
 * its own coroutine on the activity's lifecycle scope, so invoke returns before the value is
 * stored.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.lifecycle.lifecycleScope
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import kotlinx.coroutines.launch

class SettingsToggleHandler(
    private val activity: MainActivity,
    private val settingsStore: SettingsDataStore,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // The value is cast before the launch, so a value of the wrong type fails on the
                // caller's thread and not inside the coroutine.
                val enabled = value as Boolean
                activity.lifecycleScope.launch { settingsStore.setFocusSoundEffectsEnabled(enabled) }
            }
            1 -> {
                val enabled = value as Boolean
                activity.lifecycleScope.launch { settingsStore.setPagingSoundEffectsEnabled(enabled) }
            }
            2 -> {
                val family = value as String
                activity.lifecycleScope.launch { settingsStore.setFontFamily(family) }
            }
            3 -> {
                val hidden = value as Boolean
                activity.lifecycleScope.launch { settingsStore.setHideUnavailableServices(hidden) }
            }
            4 -> {
                val serviceId = value as String
                activity.lifecycleScope.launch { settingsStore.setKnownServiceAId(serviceId) }
            }
            5 -> {
                val serviceId = value as String
                activity.lifecycleScope.launch { settingsStore.setKnownServiceBId(serviceId) }
            }
            else -> {
                val sortOrder = value as String
                activity.lifecycleScope.launch {
                    settingsStore.setSortOrder(sortOrder)
                }
            }
        }
        return Unit
    }
}
