package com.talvinex.hegemonlauncher.p2p.db

/** getLocalProfile reads back what saveLocalProfile stores. */
interface ProfileDao {
    suspend fun getLocalProfile(): LocalProfileEntity?

    suspend fun saveLocalProfile(profile: LocalProfileEntity)
}
