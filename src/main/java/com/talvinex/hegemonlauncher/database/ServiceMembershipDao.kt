/*
 * Tracks which entities belong to which service list and in what state, with localDirty separating
 * pending local changes from rows that mirror the remote side. Room-generated queries do the raw
 * reads, writes and deletes, and the open methods build on them: addMembership records a clean
 * remote row, markLocalDirty flags or creates a pending local row, and replaceForService swaps a
 * whole service, state and type slice for a fresh remote snapshot. Enum arguments are stored by
 * their name strings, so the string parameters of the queries must match those names.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class ServiceMembershipDao {
    @Query("SELECT * FROM service_membership WHERE entity_key = :entityKey")
    abstract suspend fun getByEntityId(entityKey: String): List<ServiceMembershipEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(membership: ServiceMembershipEntity)

    /**
     * Returns how many rows were flagged; the match uses key, service and state but not entity
     * type, and markLocalDirty relies on a zero result to insert instead.
     */
    @Query("UPDATE service_membership SET local_dirty = 1 WHERE entity_key = :entityKey AND service = :service AND state = :state")
    abstract suspend fun updateLocalDirty(entityKey: String, service: String, state: String, timestamp: Long): Int

    @Query("DELETE FROM service_membership WHERE entity_key = :entityKey")
    abstract suspend fun deleteByEntityId(entityKey: String)

    @Query("DELETE FROM service_membership WHERE service = :serviceId")
    abstract suspend fun deleteByServiceId(serviceId: String)

    @Query("SELECT entity_key FROM service_membership WHERE service = :service AND state = :state AND entity_type = :type")
    abstract suspend fun getEntityIdsForService(service: String, state: String, type: String): List<String>

    @Query("SELECT entity_key FROM service_membership WHERE entity_key = :entityKey")
    abstract suspend fun getEntityIdsForEntity(entityKey: String): List<String>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsertAll(memberships: List<ServiceMembershipEntity>)

    @Query("DELETE FROM service_membership WHERE service = :service AND state = :state AND entity_type = :type")
    abstract suspend fun deleteForService(service: String, state: String, type: String)

    @Query("DELETE FROM service_membership WHERE entity_key = :entityKey")
    abstract suspend fun deleteAllForEntity(entityKey: String)

    @Query("SELECT COUNT(*) FROM service_membership WHERE entity_key = :entityKey AND service = :service AND state = :state")
    abstract suspend fun countForService(entityKey: String, service: String, state: String): Int

    /**
     * Updates first and inserts only when nothing matched, so an existing row keeps its remote
     * fields and only gains the dirty flag; the type argument is used only for the inserted row,
     * which gets remoteUpdatedAt 0.
     */
    open suspend fun markLocalDirty(entityKey: String, type: ServiceMembershipEntity.EntityType, service: ServiceMembershipEntity.Service, state: ServiceMembershipEntity.MembershipState) {
        val now = System.currentTimeMillis()
        val updated = updateLocalDirty(entityKey, service.name, state.name, now)
        if (updated == 0) {
            insert(ServiceMembershipEntity(
                entityKey = entityKey,
                entityType = type.name,
                service = service.name,
                state = state.name,
                remoteUpdatedAt = 0L,
                localDirty = 1
            ))
        }
    }

    open suspend fun replaceForService(
        service: ServiceMembershipEntity.Service,
        state: ServiceMembershipEntity.MembershipState,
        type: ServiceMembershipEntity.EntityType,
        newMemberships: ArrayList<ServiceMembershipEntity>
    ) {
        val serviceName = service.name
        val stateName = state.name
        val typeName = type.name

        // Old keys are read before the delete below removes them; without this snapshot the
        // orphans could not be found.
        val oldEntityIds = getEntityIdsForService(serviceName, stateName, typeName).toSet()

        deleteForService(serviceName, stateName, typeName)

        if (newMemberships.isNotEmpty()) {
            upsertAll(newMemberships)
        }

        // Entries that were present before but are missing now are re-added as local changes
        val newEntityIds = newMemberships.map { it.entityKey }.toSet()
        // For example, old keys {a, b, c} and new keys {b, d} give orphans {a, c}, which come back
        // as dirty rows with remoteUpdatedAt 0, while b and d keep the values from the snapshot.
        val orphanedIds = oldEntityIds - newEntityIds
        if (orphanedIds.isNotEmpty()) {
            val now = System.currentTimeMillis()
            val orphanMemberships = orphanedIds.map { entityId ->
                ServiceMembershipEntity(
                    entityKey = entityId,
                    entityType = typeName,
                    service = serviceName,
                    state = stateName,
                    remoteUpdatedAt = 0L,
                    localDirty = 1
                )
            }
            upsertAll(orphanMemberships)
        }
    }

    /**
     * Writes a clean row with the remote progress and timestamp through the REPLACE insert, so
     * synced remote state enters here, while markLocalDirty records pending local changes.
     */
    open suspend fun addMembership(entityKey: String, type: ServiceMembershipEntity.EntityType, service: ServiceMembershipEntity.Service, state: ServiceMembershipEntity.MembershipState, remoteProgress: Double?, remoteUpdatedAt: Long) {
        insert(ServiceMembershipEntity(
            entityKey = entityKey,
            entityType = type.name,
            service = service.name,
            state = state.name,
            remoteProgress = remoteProgress,
            remoteUpdatedAt = remoteUpdatedAt,
            localDirty = 0
        ))
    }
}
