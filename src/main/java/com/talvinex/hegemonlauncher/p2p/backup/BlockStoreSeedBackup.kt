/*
 * Saves and restores the identity root seed through Google Block Store under one fixed key,
 * implementing SeedBackup. storeSeed and restoreSeed each catch any Throwable and log its class
 * and message. They then report failure as false or null instead of throwing, so callers only ever
 * see a result value.
 */
package com.talvinex.hegemonlauncher.p2p.backup

import android.content.Context
import android.util.Log
import com.google.android.gms.auth.blockstore.Blockstore
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest
import com.google.android.gms.auth.blockstore.StoreBytesData

/**
 * Backup pentru seed-ul rădăcinii de identitate în Google Block Store.
 */
class BlockStoreSeedBackup(context: Context) : SeedBackup {

    private val client = Blockstore.getClient(context.applicationContext)

    override suspend fun storeSeed(seed: ByteArray): Boolean {
        return try {
            // The entry is marked for cloud backup; true is returned only once awaitSeedBackup
            // returns without throwing.
            val data = StoreBytesData.Builder()
                .setKey(KEY)
                .setBytes(seed)
                .setShouldBackupToCloud(true)
                .build()
            awaitSeedBackup(client.storeBytes(data))
            true
        } catch (e: Throwable) {
            Log.w(TAG, "Block Store: salvare eșuată (${e::class.java.simpleName}: ${e.message})")
            false
        }
    }

    override suspend fun restoreSeed(): ByteArray? = try {
        val request = RetrieveBytesRequest.Builder().setKeys(listOf(KEY)).build()
        val result = awaitSeedBackup(client.retrieveBytes(request))
        // Null when no entry exists under KEY, so a missing backup and a failed read both reach
        // the caller as null.
        result.blockstoreDataMap[KEY]?.bytes
    } catch (e: Throwable) {
        Log.w(TAG, "Block Store: restaurare eșuată (${e::class.java.simpleName}: ${e.message})")
        null
    }

    private companion object {
        const val TAG = "SeedBackup"
        /**
         * restoreSeed reads only this key, so changing it leaves previously stored seeds
         * unreachable.
         */
        const val KEY = "hegemon_identity_root_v1"
    }
}
