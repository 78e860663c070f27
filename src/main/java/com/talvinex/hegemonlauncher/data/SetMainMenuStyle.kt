/*
 * Splits one main menu style into seven separate preference keys in a single call. Side, auto-hide
 * and all dock settings are saved together.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

/** 主菜单样式（一次写齐 7 个 key）。 */
private class SetMainMenuStyle(private val style: com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuStyle) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) {
        // The side is stored through its storageValue property rather than as the value itself.
        prefs[KEY_MENU_SIDE] = style.side.storageValue
        prefs[KEY_MENU_AUTO_HIDE] = style.autoHide
        prefs[KEY_MENU_DOCK] = style.dock
        prefs[KEY_MENU_DOCK_CORNER] = style.cornerDp
        prefs[KEY_MENU_DOCK_SHADOW] = style.shadow
        prefs[KEY_MENU_DOCK_OPACITY] = style.opacityPct
        prefs[KEY_MENU_DOCK_FROSTED] = style.frosted
    }
}
