/*
 * Clears the person detail screen's registrations from the shared TVFocusManager when its effect
 * is disposed: the back button and profile image focusables, their two areas, and every movie row
 * area carrying this person's id.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class PersonDetailFocusDisposable(
    private val personId: Int
) : DisposableEffectResult {
    override fun dispose() {
        TVFocusManager.getInstance().unregisterFocusable("back_button")
        TVFocusManager.getInstance().unregisterFocusable("person_profile_image")
        TVFocusManager.getInstance().removeArea("person_detail_back_area")
        TVFocusManager.getInstance().removeArea("person_profile_info_area")
        // One prefix removes all movie rows, whose areas MovieRow names "movie_row_$personId#<rowIndex>".
        TVFocusManager.getInstance().removeAreasWithPrefix(
            prefix = "movie_row_$personId#"
        )
    }
}
