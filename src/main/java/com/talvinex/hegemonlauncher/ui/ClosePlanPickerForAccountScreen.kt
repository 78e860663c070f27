package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.billing.WebAccount
import com.talvinex.hegemonlauncher.billing.WebAccountUi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The plan picker is hidden only after the account screen reports Hidden.
 */
internal suspend fun MainActivity.closePlanPickerForAccountScreen(previousFocus: String?) {
    val ui = WebAccount.ui
    // Give the account screen up to 3 seconds to appear before waiting for it to close.
    withTimeoutOrNull(3000L) {
        ui.first { it !is WebAccountUi.Hidden }
    }
    // No timeout here, so the picker stays up until a Hidden state is emitted.
    ui.first { it is WebAccountUi.Hidden }
    hidePlanPickerForAccountScreen(previousFocus)
}
