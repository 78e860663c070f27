/*
 * Runs one of several database operations using three nullable strings held by the instance, with
 * kind choosing the operation and the argument supplying the database. Kind 0 updates an app row
 * through the platform SQLite API. Kinds 1 to 4 prepare a statement on a Room SQLiteConnection,
 * bind the strings by position, and close the statement in finally. The names key, service and
 * state do not always match the columns they fill, because each query binds the three values in
 * order to its own placeholders. Null strings are bound as SQL NULL, except in kind 4, where key
 * must be non-null.
 */
package com.talvinex.hegemonlauncher.cache

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import com.talvinex.hegemonlauncher.database.ServiceMembershipEntity

/** Single-argument function over three string values; [kind] selects the operation. */
class ServiceMembershipAction(
    val key: String?,
    val service: String?,
    val kind: Int,
    val state: String?
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        // Any kind other than 0 to 4 throws IllegalArgumentException naming the kind.
        return when (kind) {
            0 -> {
                val db = param as SQLiteDatabase
                val values = ContentValues()
                // service supplies the icon path and state the banner path, while last_scanned
                // gets the current wall-clock time in milliseconds.
                values.put("icon_path", service)
                values.put("banner_path", state)
                values.put("last_scanned", System.currentTimeMillis())
                // Returns the number of app rows updated for the package name held in key.
                db.update("apps", values, "package_name = ?", arrayOf(key))
            }
            1 -> {
                // Only rows with local_dirty = 1 are listed. key fills the service placeholder,
                // service fills the state placeholder, and state fills the entity_type
                // placeholder.
                val stmt = (param as SQLiteConnection).prepare(
                    "\n        SELECT entity_key FROM service_membership\n        WHERE service = ? AND state = ? AND entity_type = ? AND local_dirty = 1\n    "
                )
                try {
                    if (key == null) {
                        stmt.bindNull(1)
                    } else {
                        stmt.bindText(1, key)
                    }
                    if (service == null) {
                        stmt.bindNull(2)
                    } else {
                        stmt.bindText(2, service)
                    }
                    if (state == null) {
                        stmt.bindNull(3)
                    } else {
                        stmt.bindText(3, state)
                    }
                    val list = ArrayList<String?>()
                    // Each step yields one row, and a NULL entity_key is kept as a null entry. The
                    // list size therefore equals the number of matching rows, and no match gives
                    // an empty list.
                    while (stmt.step()) {
                        list.add(if (stmt.isNull(0)) null else stmt.getText(0))
                    }
                    list
                } finally {
                    stmt.close()
                }
            }
            2 -> {
                // Deletes every row matching the three values regardless of local_dirty, using the
                // same placeholder order as kind 1, then returns Unit.
                val stmt = (param as SQLiteConnection).prepare(
                    "DELETE FROM service_membership WHERE service = ? AND state = ? AND entity_type = ?"
                )
                try {
                    if (key == null) {
                        stmt.bindNull(1)
                    } else {
                        stmt.bindText(1, key)
                    }
                    if (service == null) {
                        stmt.bindNull(2)
                    } else {
                        stmt.bindText(2, service)
                    }
                    if (state == null) {
                        stmt.bindNull(3)
                    } else {
                        stmt.bindText(3, state)
                    }
                    stmt.step()
                } finally {
                    stmt.close()
                }
                Unit
            }
            3 -> {
                // Here the order follows the names: key is entity_key, service is service, and
                // state is state. LIMIT 1 means at most one row is read.
                val stmt = (param as SQLiteConnection).prepare(
                    "\n        SELECT * FROM service_membership\n        WHERE entity_key = ? AND service = ? AND state = ?\n        LIMIT 1\n    "
                )
                try {
                    if (key == null) {
                        stmt.bindNull(1)
                    } else {
                        stmt.bindText(1, key)
                    }
                    if (service == null) {
                        stmt.bindNull(2)
                    } else {
                        stmt.bindText(2, service)
                    }
                    if (state == null) {
                        stmt.bindNull(3)
                    } else {
                        stmt.bindText(3, state)
                    }
                    // Column positions are looked up by name before stepping, so a result missing
                    // any of these columns throws even when no row matches.
                    val colEntityKey = getColumnIndexOrThrow(stmt, "entity_key")
                    val colEntityType = getColumnIndexOrThrow(stmt, "entity_type")
                    val colService = getColumnIndexOrThrow(stmt, "service")
                    val colState = getColumnIndexOrThrow(stmt, "state")
                    val colRemoteProgress = getColumnIndexOrThrow(stmt, "remote_progress")
                    val colRemoteUpdatedAt = getColumnIndexOrThrow(stmt, "remote_updated_at")
                    val colLocalDirty = getColumnIndexOrThrow(stmt, "local_dirty")
                    // No matching row returns null. For a match, only remote_progress is checked
                    // for NULL and read as a null Double, and local_dirty is narrowed from Long to
                    // Int.
                    if (stmt.step()) {
                        ServiceMembershipEntity(
                            entityKey = stmt.getText(colEntityKey),
                            entityType = stmt.getText(colEntityType),
                            service = stmt.getText(colService),
                            state = stmt.getText(colState),
                            remoteProgress = if (stmt.isNull(colRemoteProgress)) null else stmt.getDouble(colRemoteProgress),
                            remoteUpdatedAt = stmt.getLong(colRemoteUpdatedAt),
                            localDirty = stmt.getLong(colLocalDirty).toInt()
                        )
                    } else null
                } finally {
                    stmt.close()
                }
            }
            4 -> {
                val stmt = (param as SQLiteConnection).prepare(
                    "UPDATE mediaserver_items SET tech = ? WHERE serverUid = ? AND remoteId = ?"
                )
                try {
                    // key sets the tech column, and a null key throws NullPointerException before
                    // the update runs. service selects serverUid and state selects remoteId.
                    stmt.bindText(1, key!!)
                    if (service == null) {
                        stmt.bindNull(2)
                    } else {
                        stmt.bindText(2, service)
                    }
                    if (state == null) {
                        stmt.bindNull(3)
                    } else {
                        stmt.bindText(3, state)
                    }
                    stmt.step()
                } finally {
                    stmt.close()
                }
                Unit
            }
            // The merged class's remaining case is the SeasonsAndEpisodes composable's dispose
            // effect, which lives with that composable.
            else -> throw IllegalArgumentException("ServiceMembershipAction kind $kind")
        }
    }
}
