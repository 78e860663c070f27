/*
 * Removes the edit-row dialog's focus area and each of its focusable ids from the shared
 * TVFocusManager singleton when a Compose DisposableEffect is disposed, so these ids stop being
 * registered once the dialog leaves composition.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class EditRowDisposer : DisposableEffectResult {
    private val dialogAreaId = "edit_row_dialog_area"

    override fun dispose() {
        TVFocusManager.getInstance().removeArea(dialogAreaId)
        // Any id left out of this list keeps its registration in the focus manager after disposal.
        listOf(
            "edit_row_title",
            "edit_row_source",
            "edit_row_server_type",
            "edit_row_dropdown_list",
            "edit_row_simkl_list",
            "edit_row_simkl_network",
            "edit_row_personal_list",
            "edit_row_public_discovery",
            "edit_row_public_browser",
            "edit_row_public_search_field",
            "edit_row_public_search_results",
            "edit_row_display_type",
            "edit_row_show_rating",
            "edit_row_cancel",
            "edit_row_save",
        ).forEach { TVFocusManager.getInstance().removeFocusable(it) }
    }
}
