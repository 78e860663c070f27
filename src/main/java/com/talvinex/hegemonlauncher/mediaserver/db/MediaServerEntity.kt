/*
 * Maps one media_servers row to a data class and derives revoked state and an address list from
 * its stored strings.
 */
package com.talvinex.hegemonlauncher.mediaserver.db

@androidx.room.Entity(
    tableName = "media_servers"
)
data class MediaServerEntity(
    @androidx.room.PrimaryKey
    val id: String,
    val type: String,
    val serverUid: String,
    val name: String,
    val userId: String,
    val userName: String,
    val addresses: String,
    val version: String = "",
    val createdAt: Long = System.currentTimeMillis(),
    val lastConnectedAt: Long = 0L,
    val accountId: String? = null,
    val status: String? = null,
    val syncPlayback: Boolean = false,
) {
    val isRevoked: Boolean get() = status == STATUS_REVOKED

    /**
     * Addresses are stored one per line and blank lines are dropped, so "a", an empty line and "b"
     * give two entries.
     */
    val addressList: List<String> get() = addresses.split('\n').filter { it.isNotBlank() }

    companion object {
        const val STATUS_REVOKED = "REVOKED"
    }
}
