/*
 * Bumps restoreToken whenever the current focus id belongs to an app grid cell, meaning it starts
 * with "app_item_". A null id or any other id leaves the token unchanged.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

internal suspend fun focusRestoreEffect(
    currentFocusId: State<String?>,
    restoreToken: MutableIntState,
) {
    val id = currentFocusId.value
    if (id != null && id.startsWith("app_item_")) {
        restoreToken.intValue = restoreToken.intValue + 1
    }
}
