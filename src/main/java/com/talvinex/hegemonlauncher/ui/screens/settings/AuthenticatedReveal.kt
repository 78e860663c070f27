/*
 * Sets the flag false, suspends 150 ms, then sets it true whatever its prior value.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState

internal suspend fun revealAuthenticatedAfterDelay(authenticatedComposed: MutableState<Boolean>) {
    authenticatedComposed.value = false
    kotlinx.coroutines.delay(150L)
    authenticatedComposed.value = true
}
