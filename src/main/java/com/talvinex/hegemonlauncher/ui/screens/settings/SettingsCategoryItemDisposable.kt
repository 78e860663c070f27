/*
 * On dispose, sets the focus manager's direction handler for its focus id to null, undoing the
 * RIGHT handler SettingsCategoryItem registers.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class SettingsCategoryItemDisposable(
    private val focusId: String,
) : DisposableEffectResult {
    override fun dispose() {
        TVFocusManager.getInstance().setDirectionHandler(focusId, null)
    }
}
