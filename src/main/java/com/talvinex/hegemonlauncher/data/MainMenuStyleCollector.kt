/*
 * Builds a MainMenuStyle from each Preferences snapshot and emits it downstream. The style is made
 * of the menu side plus the auto-hide and dock settings, and any field missing from the snapshot
 * falls back on its own.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuStyle
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide
import kotlinx.coroutines.flow.FlowCollector

class MainMenuStyleCollector(
    private val downstream: FlowCollector<@JvmSuppressWildcards MainMenuStyle>,
) : FlowCollector<@JvmSuppressWildcards Preferences> {
    override suspend fun emit(value: @JvmSuppressWildcards Preferences) {
        // The side is resolved separately below, so DEFAULT's side is never read. The other six
        // fields each fall back to DEFAULT on their own, so a snapshot with only some keys written
        // mixes stored and default values.
        val defaults = MainMenuStyle.DEFAULT
        val storedSide = value[menuSideKey]
        // A missing or unknown stored side falls back to TOP.
        val side = MenuSide.values().firstOrNull { it.key == storedSide } ?: MenuSide.TOP
        downstream.emit(
            MainMenuStyle(
                side = side,
                autoHide = value[menuAutoHideKey] ?: defaults.autoHide,
                dock = value[menuDockKey] ?: defaults.dock,
                cornerDp = value[menuDockCornerKey] ?: defaults.cornerDp,
                shadow = value[menuDockShadowKey] ?: defaults.shadow,
                opacityPct = value[menuDockOpacityKey] ?: defaults.opacityPct,
                frosted = value[menuDockFrostedKey] ?: defaults.frosted,
            )
        )
    }
}
