package com.talvinex.hegemonlauncher.ui

// Opens settings page 5 after a short delay
suspend fun dispatchKeyEventSettingsPage() {
    // The page is set only after 100 ms; cancelling the caller during the wait leaves it
    // unchanged.
    kotlinx.coroutines.delay(100)
    com.talvinex.hegemonlauncher.ui.screens.settings.SettingsMenuNav.requestedPage = 5
}
