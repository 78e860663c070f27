/*
 * Removes a server after the user confirms, then picks the next screen based on the removed
 * server's type.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.remove
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import kotlinx.coroutines.Job

internal suspend fun removeAndUpdate(
    registry: MediaServerRegistry, servers: List<MediaServerEntity>,
    s: MsScreen.ConfirmRemove, 
    job: MutableState<Job?>, testText: MutableState<String?>,
    screen: MutableState<MsScreen>,
) {
    // The entity is looked up before removal because its type is needed afterwards. An id missing
    // from servers gives null and leads to clearToHome.
    val entity = servers.firstOrNull { it.id == s.id }
    registry.remove(s.id)
    // The stored type string is matched to a ServerType by enum name, and an unmatched name yields
    // null.
    val type = entity?.type?.let { name -> ServerType.values().firstOrNull { it.name == name } }
    // Removing a Jellyfin or Emby server returns to that type's screen with the removed id. Every
    // other outcome clears to home.
    if (type == ServerType.JELLYFIN || type == ServerType.EMBY) {
        updateTypeScreen(servers, job, testText, screen, type, s.id)
    } else {
        clearToHome(job, testText, screen)
    }
}
