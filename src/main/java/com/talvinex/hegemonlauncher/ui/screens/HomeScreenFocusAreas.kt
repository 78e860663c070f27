package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.TVFocusThemeManager

/**
 * Builds the home focus graph: the top menu sits above the spotlight, and the spotlight sits above
 * the content row. Each up or down link names the neighbouring area's id.
 */
internal fun registerHomeFocusAreas() {
    val focusManager = TVFocusManager.getInstance()

    focusManager.registerArea(
        TVFocusArea(
        id = "top_menu",
        nextAreaOnDown = "spotlight_area"
        )
    )

    focusManager.registerArea(
        TVFocusArea(
        id = "app_settings_area"
        )
    )

    focusManager.registerArea(
        TVFocusArea(
        id = "spotlight_area",
        parent = "home_screen",
        nextAreaOnUp = "top_menu",
        nextAreaOnDown = "content_row_area"
        )
    )

    focusManager.registerArea(
        TVFocusArea(
        id = "content_row_area",
        parent = "home_screen",
        nextAreaOnUp = "spotlight_area"
        )
    )

    TVFocusThemeManager.disableDebugMode()
}
