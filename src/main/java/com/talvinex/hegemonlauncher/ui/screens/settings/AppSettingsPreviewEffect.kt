/*
 * Points RIGHT navigation from menu item 5 at the streaming provider dropdown for subscribers, or
 * at the premium prompt's entry button otherwise.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.premium.PremiumPromptEntryIndex
import androidx.compose.runtime.MutableState

internal fun AppSettingsPreviewEffect(hasSubscription: Boolean, selectedMenuIndex: MutableState<Int>) {
    // Any other selected index leaves the focus rules untouched.
    if (selectedMenuIndex.value == 5) {
        val targetId = if (hasSubscription) "streaming_provider_default_dropdown"
                       else "premium_prompt_button_$PremiumPromptEntryIndex"
        TVFocusManager.getInstance().setNavigationRules(
            parentId = "app_settings_menu_item_5",
            rules = mapOf(NavigationDirection.RIGHT to targetId),
        )
    }
}
