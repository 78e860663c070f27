package com.talvinex.hegemonlauncher.mediaserver

// Drops an account: removes each of its servers, forgets the saved sign-in token,
// then deletes the account row.
suspend fun MediaServerRegistry.disconnectAccount(accountId: String) {
    // Servers go first, then the token, then the row. If a removal throws, the token and the row
    // are kept.
    dao.getServers().filter { it.accountId == accountId }.forEach { remove(it.id) }
    secure.removeToken("mediaserver", MediaServerRegistry.accountTokenKey(accountId))
    accountDao.deleteAccount(accountId)
}
