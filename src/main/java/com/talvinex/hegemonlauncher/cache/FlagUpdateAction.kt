/*
 * Turns a Boolean flag into an update of one database record or one on-screen position, keyed by
 * the stored string. The first three kinds write the flag as 1 or 0, through either the platform
 * SQLite API or a Room SQLiteConnection. Any other kind instead reports a layout's root position
 * and size to the focus overlay manager. The instance holds only immutable values, and each
 * invocation takes the target database or layout as its argument.
 */
package com.talvinex.hegemonlauncher.cache

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntOffset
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
     * This two-argument form always selects kind 0, the apps table update.
     */
    constructor(packageName: String?, isHidden: Boolean) : this(0, packageName, isHidden)

    override fun invoke(param: Any?): Any? {
        // true maps to 1 and false to 0, so hiding an app writes is_hidden = 1.
        val flag = if (isHidden) 1 else 0
        return when (kind) {
            0 -> {
                val db = param as SQLiteDatabase
                val values = ContentValues()
                values.put("is_hidden", flag)
                // Returns the number of rows updated, which is 0 when no app has this package
                // name.
                db.update("apps", values, "package_name = ?", arrayOf(packageName))
            }
            1 -> {
                // Here packageName holds an addon id, and the statement is closed in finally even
                // if binding or stepping throws.
                val stmt = (param as SQLiteConnection).prepare("UPDATE stremio_addons SET isEnabled = ? WHERE id = ?")
                try {
                    stmt.bindLong(1, flag.toLong())
                    // A null id is bound as SQL NULL, and since NULL never equals anything in a
                    // WHERE clause, no row is updated.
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
                // Same pattern as the addon case, but it sets syncPlayback on the media server
                // whose id is packageName.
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
                val coordinates = param as LayoutCoordinates
                // With isHidden false this branch does nothing and returns Unit; otherwise the
                // string, or an empty one when it is null, is passed along with the position and
                // size.
                if (isHidden) {
                    // Position truncated to whole pixels; the size passes through unchanged.
                    val offset = coordinates.localToRoot(Offset.Zero)
                    FocusOverlayManager.getInstance().updateFocusedElementPosition(
                        IntOffset(offset.x.toInt(), offset.y.toInt()), coordinates.size, packageName ?: ""
                    )
                }
                Unit
            }
        }
    }
}
