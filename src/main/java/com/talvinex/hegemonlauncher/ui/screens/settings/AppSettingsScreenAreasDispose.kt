/*
 * Unregisters the settings screen's named focus areas from the shared TVFocusManager instance when
 * the Compose effect that returned this result is disposed, so none of these ids stays registered
 * after that effect ends.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Returned from a DisposableEffect; Compose calls dispose once, when the effect's keys change or
 * its composable leaves composition.
 */
private class AppSettingsScreenAreasDispose : DisposableEffectResult {
    override fun dispose() {
        // The removals run one after another in this order, each fetching the singleton again;
        // every id must equal the string its area was registered under.
        TVFocusManager.getInstance().removeArea("app_settings_menu_area")
        TVFocusManager.getInstance().removeArea("app_settings_appearance_area")
        TVFocusManager.getInstance().removeArea("app_settings_spotlight_area")
        TVFocusManager.getInstance().removeArea("app_settings_homescreen_area")
        TVFocusManager.getInstance().removeArea("list_manager_area")
        TVFocusManager.getInstance().removeArea("app_settings_system_area")
        TVFocusManager.getInstance().removeArea("account_settings_area")
        TVFocusManager.getInstance().removeArea("streaming_provider_settings_area")
        TVFocusManager.getInstance().removeArea("internal_player_settings_area")
        TVFocusManager.getInstance().removeArea("app_settings_about_area")
        TVFocusManager.getInstance().removeArea("app_settings_devices_area")
        TVFocusManager.getInstance().removeArea("app_settings_friends_area")
        TVFocusManager.getInstance().removeArea("app_settings_rooms_area")
        TVFocusManager.getInstance().removeArea("app_settings_mediaservers_area")
        TVFocusManager.getInstance().removeArea("app_settings_screensaver_area")
        TVFocusManager.getInstance().removeArea("app_settings_shares_area")
    }
}
