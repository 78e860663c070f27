/*
 * Disconnects the account named by a confirm-disconnect screen, then resets the job, test text and
 * screen through clearToHome.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.disconnectAccount
import kotlinx.coroutines.Job

internal suspend fun disconnectAndClear(
    registry: MediaServerRegistry, s: MsScreen.ConfirmDisconnect,
    job: MutableState<Job?>, testText: MutableState<String?>,
    screen: MutableState<MsScreen>,
) {
    // If this call throws, the exception propagates and clearToHome never runs.
    registry.disconnectAccount(s.id)
    clearToHome(job, testText, screen)
}
