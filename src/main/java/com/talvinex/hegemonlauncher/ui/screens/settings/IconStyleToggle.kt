package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.iconstyle.IconStyleEntry
import com.talvinex.hegemonlauncher.iconstyle.IconStyleSelection

/** Включает/выключает стиль иконок. При включении, если выбранный стиль не найден в списке,
  * выбирает последний стиль из списка (если список не пуст). */
internal suspend fun toggleIconStyle(
    store: SettingsDataStore,
    on: Boolean,
    iconEntries: List<IconStyleEntry>,
    iconSel: IconStyleSelection,
) {
    // The enabled flag is written first, so it is saved even when no style entry can be picked.
    store.setIconStyleEnabled(on)
    // When enabling, a global id that is not in iconEntries is replaced by the last entry; an
    // empty list leaves it unchanged.
    if (on && iconEntries.none { it.id == iconSel.globalId }) {
        val defaultEntry = iconEntries.lastOrNull()
        if (defaultEntry != null) store.setIconStyleGlobal(defaultEntry.id)
    }
}
