/*
 * Registers sixteen focus areas for the app settings screen with the TVFocusManager singleton,
 * then after half a second requests focus on categoryKey(0). Every area has priority 1 and leaves
 * bounds, frame, confinement, fallback and reset z-index null. The areas differ only in areaId,
 * zIndex and the element focus resets to. Because it suspends on delay, it must run in a
 * coroutine. Cancelling that coroutine during the wait leaves the areas registered but skips the
 * focus request.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.update.AppUpdateFocusId

/**
 * Each call builds fresh TVFocusArea objects with the same ids and registers them again; how
 * repeated ids are handled is up to registerArea.
 */
internal suspend fun focusSetup() {
        // The menu and the appearance, spotlight, home screen, list manager and system areas share
        // zIndex 126 and name no element for focus to reset to.
        val menuArea = TVFocusArea(
            priority = 1,
            zIndex = 126,
            areaId = "app_settings_menu_area",
            bounds = null,
            frame = null,
            confinement = null,
            onFallbackNeeded = null,
            resetFocusZIndex = null,
            resetFocusElementId = null
        )
        val appearanceArea = TVFocusArea(
            priority = 1,
            zIndex = 126,
            areaId = "app_settings_appearance_area",
            bounds = null,
            frame = null,
            confinement = null,
            onFallbackNeeded = null,
            resetFocusZIndex = null,
            resetFocusElementId = null
        )
        val spotlightArea = TVFocusArea(
            priority = 1,
            zIndex = 126,
            areaId = "app_settings_spotlight_area",
            bounds = null,
            frame = null,
            confinement = null,
            onFallbackNeeded = null,
            resetFocusZIndex = null,
            resetFocusElementId = null
        )
        val homeScreenArea = TVFocusArea(
            priority = 1,
            zIndex = 126,
            areaId = "app_settings_homescreen_area",
            bounds = null,
            frame = null,
            confinement = null,
            onFallbackNeeded = null,
            resetFocusZIndex = null,
            resetFocusElementId = null
        )
        // The catalogs area is registered under "list_manager_area", so lookups must use that id,
        // not a catalogs-based one.
        val catalogsArea = TVFocusArea(
            priority = 1,
            zIndex = 126,
            areaId = "list_manager_area",
            bounds = null,
            frame = null,
            confinement = null,
            onFallbackNeeded = null,
            resetFocusZIndex = null,
            resetFocusElementId = null
        )
        val systemArea = TVFocusArea(
            priority = 1,
            zIndex = 126,
            areaId = "app_settings_system_area",
            bounds = null,
            frame = null,
            confinement = null,
            onFallbackNeeded = null,
            resetFocusZIndex = null,
            resetFocusElementId = null
        )
        // The remaining ten areas use the lower zIndex 62, and each names its reset element; About
        // takes its id from AppUpdateFocusId rather than a literal.
        val aboutArea = TVFocusArea(
            priority = 1,
            zIndex = 62,
            areaId = "app_settings_about_area",
            bounds = null,
            frame = null,
            confinement = null,
            onFallbackNeeded = null,
            resetFocusZIndex = null,
            resetFocusElementId = AppUpdateFocusId
        )
        val devicesArea = TVFocusArea(
            priority = 1,
            zIndex = 62,
            areaId = "app_settings_devices_area",
            bounds = null,
            frame = null,
            confinement = null,
            onFallbackNeeded = null,
            resetFocusZIndex = null,
            resetFocusElementId = "devices_toggle"
        )
        val friendsArea = TVFocusArea(
            priority = 1,
            zIndex = 62,
            areaId = "app_settings_friends_area",
            bounds = null,
            frame = null,
            confinement = null,
            onFallbackNeeded = null,
            resetFocusZIndex = null,
            resetFocusElementId = "friends_name"
        )
        val roomsArea = TVFocusArea(
            priority = 1,
            zIndex = 62,
            areaId = "app_settings_rooms_area",
            bounds = null,
            frame = null,
            confinement = null,
            onFallbackNeeded = null,
            resetFocusZIndex = null,
            resetFocusElementId = "rooms_create"
        )
        val mediaServersArea = TVFocusArea(
            priority = 1,
            zIndex = 62,
            areaId = "app_settings_mediaservers_area",
            bounds = null,
            frame = null,
            confinement = null,
            onFallbackNeeded = null,
            resetFocusZIndex = null,
            resetFocusElementId = "mediaservers_card_jellyfin"
        )
        val sharesArea = TVFocusArea(
            priority = 1,
            zIndex = 62,
            areaId = "app_settings_shares_area",
            bounds = null,
            frame = null,
            confinement = null,
            onFallbackNeeded = null,
            resetFocusZIndex = null,
            resetFocusElementId = "shares_add"
        )
        val screensaverArea = TVFocusArea(
            priority = 1,
            zIndex = 62,
            areaId = "app_settings_screensaver_area",
            bounds = null,
            frame = null,
            confinement = null,
            onFallbackNeeded = null,
            resetFocusZIndex = null,
            resetFocusElementId = "screensaver_enabled_toggle"
        )
        // The accounts, streaming and player areas use ids without the app_settings_ prefix, like
        // the list manager area.
        val accountsArea = TVFocusArea(
            priority = 1,
            zIndex = 62,
            areaId = "account_settings_area",
            bounds = null,
            frame = null,
            confinement = null,
            onFallbackNeeded = null,
            resetFocusZIndex = null,
            resetFocusElementId = "trakt_card"
        )
        val streamingArea = TVFocusArea(
            priority = 1,
            zIndex = 62,
            areaId = "streaming_provider_settings_area",
            bounds = null,
            frame = null,
            confinement = null,
            onFallbackNeeded = null,
            resetFocusZIndex = null,
            resetFocusElementId = "streaming_provider_toggle_0"
        )
        val playerArea = TVFocusArea(
            priority = 1,
            zIndex = 62,
            areaId = "internal_player_settings_area",
            bounds = null,
            frame = null,
            confinement = null,
            onFallbackNeeded = null,
            resetFocusZIndex = null,
            resetFocusElementId = "internal_player_add_addon_button"
        )

        // An area has effect only once passed to registerArea, so a new area needs both a
        // constructor call above and a line here; the registration order differs from the
        // construction order.
        TVFocusManager.getInstance().registerArea(menuArea)
        TVFocusManager.getInstance().registerArea(appearanceArea)
        TVFocusManager.getInstance().registerArea(spotlightArea)
        TVFocusManager.getInstance().registerArea(homeScreenArea)
        TVFocusManager.getInstance().registerArea(catalogsArea)
        TVFocusManager.getInstance().registerArea(systemArea)
        TVFocusManager.getInstance().registerArea(accountsArea)
        TVFocusManager.getInstance().registerArea(streamingArea)
        TVFocusManager.getInstance().registerArea(playerArea)
        TVFocusManager.getInstance().registerArea(aboutArea)
        TVFocusManager.getInstance().registerArea(devicesArea)
        TVFocusManager.getInstance().registerArea(friendsArea)
        TVFocusManager.getInstance().registerArea(roomsArea)
        TVFocusManager.getInstance().registerArea(mediaServersArea)
        TVFocusManager.getInstance().registerArea(screensaverArea)
        TVFocusManager.getInstance().registerArea(sharesArea)

        kotlinx.coroutines.delay(500)
        // categoryKey(0) is the id that row 1 of AppSettingsScreenCategoryItem uses as its
        // previous neighbour.
        TVFocusManager.getInstance().requestFocusNow(SettingsMenuModel.categoryKey(0))
}
