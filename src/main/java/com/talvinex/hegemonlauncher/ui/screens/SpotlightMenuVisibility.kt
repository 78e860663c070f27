/*
 * Hides the menu as soon as the spotlight should expand, and shows it again only after a 300 ms
 * delay once it should not.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun updateSpotlightMenuVisibility(
    shouldExpandSpotlight: MutableState<Boolean>,
    menuShouldBeVisible: MutableState<Boolean>
) {
    if (shouldExpandSpotlight.value) {
        menuShouldBeVisible.value = false
    } else {
        delay(300)
        menuShouldBeVisible.value = true
    }
}
