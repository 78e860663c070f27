package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.ui.focus.FocusRequester
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

suspend fun focusPersonEntry() {
    registerFocusAreas()

    // Runs after the areas are registered; each call registers new requesters under both ids.
    TVFocusManager.getInstance().registerFocusRequester("back_button", FocusRequester())
    TVFocusManager.getInstance().registerFocusRequester("person_profile_image", FocusRequester())

    delay(200)

    TVFocusManager.getInstance().requestFocus(0L, "back_button")
}
