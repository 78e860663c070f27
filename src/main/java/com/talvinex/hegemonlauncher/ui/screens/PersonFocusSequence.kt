/*
 * Once the person's name is non-empty, focuses the back button three times at 50 ms intervals
 * after a 300 ms pause, then moves focus to the profile image.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

suspend fun runNameFocusSequence(name: State<String>, backButtonFocusRequester: FocusRequester, profileImageFocusRequester: FocusRequester) {
    // Skipped while the name is empty. The screen's requesters are registered under both ids each time.
    if (name.value.isNotEmpty()) {
        TVFocusManager.getInstance().registerFocusRequester("back_button", backButtonFocusRequester)
        TVFocusManager.getInstance().registerFocusRequester("person_profile_image", profileImageFocusRequester)
        delay(300)
        repeat(3) {
            TVFocusManager.getInstance().requestFocus(0L, "back_button")
            delay(50)
        }
        // The profile image request comes about 550 ms after the start: 300 ms, then three 50 ms
        // gaps, then 100 ms.
        delay(100)
        TVFocusManager.getInstance().requestFocus(0L, "person_profile_image")
    }
}
