package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.ui.focus.FocusRequester
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

suspend fun focusPersonEntry(backButtonFocusRequester: FocusRequester, profileImageFocusRequester: FocusRequester) {
    registerFocusAreas()

    // Runs after the areas are registered; each call registers the screen's requesters under both ids.
    TVFocusManager.getInstance().registerFocusRequester("back_button", backButtonFocusRequester)
    TVFocusManager.getInstance().registerFocusRequester("person_profile_image", profileImageFocusRequester)

    delay(200)

    TVFocusManager.getInstance().requestFocus(0L, "back_button")
}
