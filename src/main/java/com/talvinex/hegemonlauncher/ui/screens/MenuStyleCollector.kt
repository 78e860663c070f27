package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenu
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuStyle
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps the main menu's style state in sync with the preference flow.
 */
internal object MenuStyleCollector : FlowCollector<MainMenuStyle> {
    /**
     * Each emitted style replaces the current one, so the last emission wins.
     */
    override suspend fun emit(value: MainMenuStyle) {
        MainMenu.style.value = value
    }
}
