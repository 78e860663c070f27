/*
 * Local profile record with numeric id, optional display name and creation time.
 */
package com.talvinex.hegemonlauncher.p2p.db

data class LocalProfileEntity(val id: Int, val displayName: String?, val createdAtMillis: Long) {
    override fun toString() = "LocalProfileEntity(id=$id, displayName=$displayName, createdAtMillis=$createdAtMillis)"
}
