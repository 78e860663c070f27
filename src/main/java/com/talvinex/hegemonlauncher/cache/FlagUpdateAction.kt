package com.talvinex.hegemonlauncher.cache

import Q0.u_2

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import androidx.sqlite.SQLiteConnection

import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayManager

/**
 * Single-argument function that applies [isHidden] to the row or view identified by
 * [packageName]; [kind] selects which target is updated.
 */
class FlagUpdateAction(
    val kind: Int,
    val packageName: String?,
    val isHidden: Boolean
) : (Any?) -> Any? {

    /**
     * Without a kind, this targets the apps table.
     */
    constructor(packageName: String?, isHidden: Boolean) : this(0, packageName, isHidden)

    override fun invoke(param: Any?): Any? {
        // The flag is stored as integer 1 or 0.
        val flag = if (isHidden) 1 else 0
        return when (kind) {
            0 -> {
                val db = param as SQLiteDatabase
                val values = ContentValues()
                values.put("is_hidden", flag)
                // Returns the number of rows changed, as reported by SQLiteDatabase.update.
                db.update("apps", values, "package_name = ?", arrayOf(packageName))
            }
            1 -> {
                val stmt = (param as SQLiteConnection).prepare("UPDATE stremio_addons SET isEnabled = ? WHERE id = ?")
                try {
                    stmt.bindLong(1, flag.toLong())
                    // A null id binds NULL. In SQL `id = NULL` is never true, so no row changes.
                    if (packageName == null) {
                        stmt.bindNull(2)
                    } else {
                        stmt.bindText(2, packageName)
                    }
                    stmt.step()
                } finally {
                    stmt.close()
                }
                Unit
            }
            2 -> {
                val stmt = (param as SQLiteConnection).prepare("UPDATE media_servers SET syncPlayback = ? WHERE id = ?")
                try {
                    stmt.bindLong(1, flag.toLong())
                    if (packageName == null) {
                        stmt.bindNull(2)
                    } else {
                        stmt.bindText(2, packageName)
                    }
                    stmt.step()
                } finally {
                    stmt.close()
                }
                Unit
            }
            else -> {
                val coordinates = param as u_2
                // Nothing happens when the flag is false.
                if (isHidden) {
                    // Position truncated to whole pixels and the size, each packed as two 32-bit halves.
                    val position = (Float.fromBits((coordinates.e(0L) shr 32).toInt()).toInt().toLong() shl 32) or
                        (Float.fromBits((coordinates.e(0L) and 0xffffffffL).toInt()).toInt().toLong() and 0xffffffffL)
                    // Only the position is truncated, so halves of 12.7 and 3.2 become 12 and 3.
                    // The size halves pass through unchanged.
                    val size = ((coordinates.m() shr 32).toInt().toLong() shl 32) or
                        ((coordinates.m() and 0xffffffffL).toInt().toLong() and 0xffffffffL)
                    FocusOverlayManager.instance.updateFocusBounds(position, size, packageName)
                }
                Unit
            }
        }
    }
}
