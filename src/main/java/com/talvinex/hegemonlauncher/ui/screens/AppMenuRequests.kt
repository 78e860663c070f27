package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

private val appMenuRequests = MutableStateFlow<Pair<String, String?>?>(null)

/** The latest request to open an app's menu: its package name and the focus id to return to. */
internal val OverlayController.appMenuRequest: StateFlow<Pair<String, String?>?> get() = appMenuRequests

/** Asks the apps screen to open the menu of [packageName]; focus returns to [returnFocusId]. */
internal fun OverlayController.requestAppMenu(packageName: String, returnFocusId: String?) {
    appMenuRequests.value = packageName to returnFocusId
}

/** Marks the latest request as handled, so the same app's menu can be asked for again. */
internal fun OverlayController.consumeAppMenuRequest() {
    appMenuRequests.value = null
}
