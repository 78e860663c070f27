/*
 * Deletes a stored server's token and row, then, if the row existed, reports its uid to row sync.
 */
package com.talvinex.hegemonlauncher.mediaserver

suspend fun MediaServerRegistry.remove(id: String) {
    // The uid is read before the row is deleted because row sync needs it afterwards.
    val serverUid = dao.getServer(id)?.serverUid
    secure.removeToken("mediaserver", MediaServerRegistry.tokenKey(id))
    dao.deleteServer(id)
    if (serverUid != null) MediaServerRowSync.onServerRemoved(appContext, serverUid)
}
