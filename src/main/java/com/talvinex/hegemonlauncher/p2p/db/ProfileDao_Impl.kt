/*
 * Stores and reads one local profile. saveLocalProfile upserts by id through INSERT OR REPLACE.
 * getLocalProfile reads the first row under LIMIT 1 and returns null when the table is empty.
 */
package com.talvinex.hegemonlauncher.p2p.db

import androidx.room.RoomDatabase

/** Room data access for the single local_profile row. */
class ProfileDao_Impl(private val __db: RoomDatabase) : ProfileDao {

    override suspend fun getLocalProfile(): LocalProfileEntity? =
        __db.queryRows("SELECT * FROM local_profile LIMIT 1") { _, c ->
            LocalProfileEntity(c.int("id"), c.textOrNull("displayName"), c.long("createdAtMillis"))
        }.firstOrNull()

    override suspend fun saveLocalProfile(profile: LocalProfileEntity) {
        __db.execute(
            "INSERT OR REPLACE INTO `local_profile` (`id`,`displayName`,`createdAtMillis`) VALUES (?,?,?)",
            profile.id, profile.displayName, profile.createdAtMillis,
        )
    }
}
