package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.iconstyle.IconStyleEntry
import com.talvinex.hegemonlauncher.iconstyle.IconStyleSelection

/** Назначает стиль иконок для skin из [IconStyleSelection.skinId].
  * [i] — индекс стиля в каталоге [iconEntries]. */
internal suspend fun setIconStyleSkinForEntry(
    store: SettingsDataStore,
    iconSel: IconStyleSelection,
    iconEntries: List<IconStyleEntry>,
    i: Int,
) {
    // i must be a valid index into iconEntries; an out-of-range value throws
    // IndexOutOfBoundsException before anything is written.
    store.setIconStyleForSkin(iconSel.skinId, iconEntries[i].id)
}
