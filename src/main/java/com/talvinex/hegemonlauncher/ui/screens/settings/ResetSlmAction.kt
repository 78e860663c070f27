/*
 * Empties every smart list held by the shared smart list manager, working on the IO dispatcher. It
 * then posts a saved success notification and restarts the app. Any exception from the removal or
 * from the success notification produces an error notification instead and skips the restart. The
 * outer try/finally closes the confirmation dialog whatever the outcome, before any restart.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.service.LocalNotificationService
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.slm.SqlSmartListManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun resetSlmAction(context: Context, showResetSlmDialog: MutableState<Boolean>) {
    val notificationService = LocalNotificationService.getInstance(context)
    var shouldRestart = false

    try {
        try {
            // Manager lookup and removal run off the main thread. The notification calls below run
            // back in the caller's context after this block returns.
            withContext(Dispatchers.IO) {
                val mgr = SmartListManagerProvider.getInstance()
                val allLists = mgr.getAll()
                val debugType1 = allLists.size
                val debugType2 = allLists.toString()

                // Remove via SQL manager
                if (mgr is SqlSmartListManager) {
                    // The SQL-backed manager removes each list directly.
                    for (list in allLists) {
                        mgr.removeList(list)
                    }
                } else {
                    // Other managers get each list saved again with null and emptyList() instead
                    // of a removal call.
                    for (item in allLists) {
                        mgr.save(item, null, emptyList())
                    }
                }
            }

            notificationService.showNotification(
                content = context.getString(R.string.reset_slm_success_message),
                title = context.getString(R.string.reset_slm_success_title),
                save = true,
                iconRes = R.drawable.ic_trakt
            )
            // This is set only after the success notification is posted, so an exception from
            // showNotification sends control to the catch and prevents the restart.
            shouldRestart = true
        } catch (e: Exception) {
            notificationService.showNotification(
                content = context.getString(R.string.reset_slm_error_message),
                title = context.getString(R.string.reset_slm_error_title),
                save = true,
                iconRes = R.drawable.ic_trakt
            )
        }
    } finally {
        showResetSlmDialog.value = false
    }

    if (shouldRestart) restartApp(context)
}
