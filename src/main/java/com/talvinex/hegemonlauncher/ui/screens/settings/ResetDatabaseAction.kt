/*
 * Clears the movie cache through a new MovieRepository and posts a saved success or error
 * notification. The reset confirmation dialog always closes, and the app restarts only after a
 * successful clear. A false result and a thrown exception lead to the same error notification and
 * no restart.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.LocalNotificationService

internal suspend fun resetDatabaseAction(context: Context, showResetDialog: MutableState<Boolean>) {
    val notificationService = LocalNotificationService.getInstance(context)
    // This is set only when clearMovieCache returns true. It is read after the finally block, so
    // the dialog flag is already false when the restart begins.
    var shouldRestart = false

    try {
        val repository = MovieRepository(context)
        val success = repository.clearMovieCache()

        if (success) {
            shouldRestart = true
            notificationService.showNotification(
                content = context.getString(R.string.reset_database_success_message),
                title = context.getString(R.string.reset_database_success_title),
                save = true,
                iconRes = R.drawable.ic_trakt
            )
        } else {
            notificationService.showNotification(
                content = context.getString(R.string.reset_database_error_message),
                title = context.getString(R.string.reset_database_error_title),
                save = true,
                iconRes = R.drawable.ic_trakt
            )
        }
    } catch (e: Exception) {
        // Exceptions from building the repository, clearing the cache or posting the success
        // notification land here. In the last case the user sees both notifications, but
        // shouldRestart is already true.
        notificationService.showNotification(
            content = context.getString(R.string.reset_database_error_message),
            title = context.getString(R.string.reset_database_error_title),
            save = true,
            iconRes = R.drawable.ic_trakt
        )
    } finally {
        // Close the confirmation dialog before restart on success
        showResetDialog.value = false
    }

    // Restart the app
    if (shouldRestart) {
        // This call sits outside the try, so an exception from restartApp propagates to the caller
        // and does not become a reset error notification.
        restartApp(context)
    }
}
