/*
 * Stores subtitle timing offsets in milliseconds in a Preferences DataStore, through one
 * process-wide instance. Every read, write and delete builds its key the same way, from media id,
 * season, episode and a hash of the subtitle source, so callers must pass identical arguments to
 * reach the same entry. Reads return 0 when nothing is stored.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class SubtitleSyncManager(private val context: Context) {
    
    companion object {
        /**
         * The delegate sits in the companion, so all instances share one DataStore. The file name
         * from ProfileScope.resolvePath is computed once, when the delegate is created.
         */
        private val Context.subtitleOffsetDataStore: DataStore<Preferences> by preferencesDataStore(
            name = ProfileScope.resolvePath(StorageKind.DATASTORE, "subtitle_offsets")
        )
        
        @Volatile
        private var instance: SubtitleSyncManager? = null
        
        fun getInstance(context: Context): SubtitleSyncManager {
            // Fast path without locking. @Volatile lets other threads see an instance published
            // inside the synchronized block.
            instance?.let { return it }
            synchronized(this) {
                // Keeps the application context so the singleton does not hold on to an Activity.
                return instance ?: SubtitleSyncManager(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }
    
    // Key is scoped to the media item, episode and a hash of the subtitle source.
    private fun offsetKey(
        mediaId: String,
        season: Int,
        episode: Int,
        subtitleSource: String
    ): Preferences.Key<Long> {
        // The hash can be negative, so a key may read like offset_m1_1_2_-<digits>.
        val source = subtitleSource.hashCode().toString()
        return longPreferencesKey("offset_${mediaId}_${season}_${episode}_$source")
    }
    
    suspend fun getSubtitleOffset(
        mediaId: String,
        season: Int,
        episode: Int,
        subtitleSource: String
    ): Long {
        val key = offsetKey(mediaId, season, episode, subtitleSource)
        // first() reads the current snapshot once and then stops collecting.
        return context.subtitleOffsetDataStore.data.map { prefs ->
            prefs[key] ?: 0L
        }.first()
    }
    
    fun getSubtitleOffsetFlow(
        mediaId: String,
        season: Int,
        episode: Int,
        subtitleSource: String
    ): Flow<Long> {
        val key = offsetKey(mediaId, season, episode, subtitleSource)
        // Emits whenever any entry in this store changes, so the same value may repeat.
        return context.subtitleOffsetDataStore.data.map { prefs ->
            prefs[key] ?: 0L
        }
    }

    suspend fun saveSubtitleOffset(
        mediaId: String,
        season: Int,
        episode: Int,
        subtitleSource: String,
        offsetMillis: Long
    ) {
        val key = offsetKey(mediaId, season, episode, subtitleSource)
        context.subtitleOffsetDataStore.edit { prefs ->
            prefs[key] = offsetMillis
        }
    }

    suspend fun deleteSubtitleOffset(
        mediaId: String,
        season: Int,
        episode: Int,
        subtitleSource: String
    ) {
        val key = offsetKey(mediaId, season, episode, subtitleSource)
        context.subtitleOffsetDataStore.edit { prefs ->
            prefs.remove(key)
        }
    }

    suspend fun clearAllOffsets() {
        // Removes the offsets of every media item, not only one.
        context.subtitleOffsetDataStore.edit { prefs ->
            prefs.clear()
        }
    }
}
