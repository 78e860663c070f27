/*
 * Fetches the servers reachable through one signed-in account and moves the settings UI either to
 * the server picker or to a message screen. The message screen also carries a PlexAccount screen
 * for the same account id. The picker receives the known servers, the no-new-servers text and all
 * the shared UI state unchanged.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.listAccountServers
import com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexAccountInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal suspend fun addMoreServers(
    registry: MediaServerRegistry, accountId: String,
    context: Context, accounts: State<List<MediaAccountEntity>>,
    screen: MutableState<MsScreen>, servers: List<MediaServerEntity>, 
    txtNoNewServers: String,
    scope: CoroutineScope, job: MutableState<Job?>,
    plexUrl: MutableState<String>, plexToken: MutableState<String>,
    pickSel: MutableState<Set<String>>,
) {
    val logged = registry.listAccountServers(accountId)
    val account = accounts.value.firstOrNull { it.id == accountId }
    // Either a null server list or an accountId absent from the current accounts shows the
    // unreachable message, and openPlexPick is not called.
    if (logged == null || account == null) {
        screen.value = MsScreen.Message(
            context.getString(R.string.mediaservers_err_unreachable),
            MsScreen.PlexAccount(accountId))
    } else {
        // The PlexAccountInfo is rebuilt from the stored account's id and name, and showAll is
        // false.
        openPlexPick(
            servers, txtNoNewServers,
            scope, accounts, screen, job, registry, context, plexUrl, plexToken, pickSel,
            PlexAccountInfo(account.id, account.name), logged, showAll = false)
    }
}
