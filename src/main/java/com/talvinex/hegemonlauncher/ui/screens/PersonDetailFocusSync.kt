/*
 * Copies the current focus id into lastPersonFocusId only for the back button, the profile image
 * or this person's movie rows; a null id or any other id leaves it unchanged.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

fun syncLastPersonFocus(
    personId: Int,
    currentFocusId: State<String?>,
    lastPersonFocusId: MutableState<String?>
) {
    val currentFocus = currentFocusId.value
    if (currentFocus != null &&
        (currentFocus == "back_button" ||
            currentFocus == "person_profile_image" ||
            currentFocus.startsWith("movie_row_${personId}_"))) {
        lastPersonFocusId.value = currentFocus
    }
}
