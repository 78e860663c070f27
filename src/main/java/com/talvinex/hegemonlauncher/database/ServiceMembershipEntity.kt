/*
 * Room row recording whether a movie, show or episode is watched or in progress on one external
 * service, keyed by a string entity key. The companion builds episode keys, and the nested enums
 * name the services, states and entity kinds.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The composite index lists service, then state, then remoteUpdatedAt, so lookups that filter on
 * service and state can also range or sort on update time.
 */
@Entity(
    tableName = "service_membership",
    indices = [Index(value = arrayOf("service", "state", "remoteUpdatedAt"))]
)
data class ServiceMembershipEntity(
    @PrimaryKey
    val entityKey: String,
    
    val entityType: String,
    
    val service: String,
    
    val state: String,
    
    val remoteProgress: Double? = null,
    
    val remoteUpdatedAt: Long,
    
    val localDirty: Int = 0
) {
    companion object {
        fun formatEpisodeKey(showTmdbId: Int, season: Int, episode: Int): String {
            // For example, show 1399, season 1, episode 2 gives "ep_1399_1_2".
            return "ep_${showTmdbId}_${season}_${episode}"
        }
    }
    
    enum class Service {
        TRAKT, SIMKL
    }
    
    enum class MembershipState {
        WATCHED, IN_PROGRESS
    }
    
    enum class EntityType {
        MOVIE, SHOW, EPISODE
    }
}
