/*
 * Runs one of several actions picked by caseIndex, each using the captured `argument` string and
 * the input p0. Cases 0 to 3 query or change Room tables through a SQLiteConnection: devices of a
 * user key with the newest first, one room key by rekey id, the sync_state rows of a section, and
 * deleting that section. The other cases build disposables tied to the argument, match ids against
 * it, or return changed copies of ContentRowState or SpotlightState read from a StateBox. Every
 * SQL case binds argument as parameter 1 and closes its statement in finally, even when reading
 * throws. p0 must have the type its case casts to, or the cast throws ClassCastException.
 */
package com.talvinex.hegemonlauncher.p2p.db

import a1.w_2
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRowDisposable
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRowHistoryManager
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.TVFocusableDisposable
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutDraft
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutSchema
import com.talvinex.hegemonlauncher.ui.navtree.HomeNavTree
import com.talvinex.hegemonlauncher.ui.skin.effects.FocusFxDisposable
import com.talvinex.hegemonlauncher.viewmodel.ContentRowState
import com.talvinex.hegemonlauncher.viewmodel.SpotlightState
import o9.E_2
import state.StateBox

class DatabaseActionLambda(
    private val argument: String?,
    private val caseIndex: Int,
) : Function1<Any?, Any?> {
    /**
     * Any caseIndex outside 0 to 19 falls through to the else branch.
     */
    override fun invoke(p0: Any?): Any? = when (caseIndex) {
        0 -> {
            val statement = (p0 as SQLiteConnection)
                .prepare("SELECT * FROM room_devices WHERE userKeyHex = ? ORDER BY lastSeenMillis DESC")
            try {
                // In SQL `userKeyHex = NULL` is never true, so a null argument gives an empty list
                // rather than rows with a null key.
                if (argument == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindText(1, argument)
                }
                // Column indexes are looked up once, before stepping; a missing column throws here
                // instead of partway through the rows.
                val deviceKeyHexIndex = getColumnIndexOrThrow(statement, "deviceKeyHex")
                val userKeyHexIndex = getColumnIndexOrThrow(statement, "userKeyHex")
                val certificateIndex = getColumnIndexOrThrow(statement, "certificate")
                val lastSeenMillisIndex = getColumnIndexOrThrow(statement, "lastSeenMillis")
                val result = ArrayList<RoomDeviceEntity>()
                // Each step() moves to the next row and returns false after the last one, so no
                // matches gives an empty list.
                while (statement.step()) {
                    val deviceKeyHex =
                        if (statement.isNull(deviceKeyHexIndex)) null else statement.getText(deviceKeyHexIndex)
                    val userKeyHex =
                        if (statement.isNull(userKeyHexIndex)) null else statement.getText(userKeyHexIndex)
                    val certificate =
                        if (statement.isNull(certificateIndex)) null else statement.getBlob(certificateIndex)
                    val lastSeenMillis = statement.getLong(lastSeenMillisIndex)
                    result.add(RoomDeviceEntity(deviceKeyHex, userKeyHex, certificate, lastSeenMillis))
                }
                // Rows keep the query order, so the most recently seen device is first.
                result
            } finally {
                statement.close()
            }
        }
        1 -> {
            val statement = (p0 as SQLiteConnection).prepare("SELECT * FROM room_keys WHERE rekeyIdHex = ?")
            try {
                if (argument == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindText(1, argument)
                }
                val rekeyIdHexIndex = getColumnIndexOrThrow(statement, "rekeyIdHex")
                val roomIdHexIndex = getColumnIndexOrThrow(statement, "roomIdHex")
                val sealedKeyIndex = getColumnIndexOrThrow(statement, "sealedKey")
                // Only one step is taken, so at most the first matching row is read; when nothing
                // matches the result is null.
                if (statement.step()) {
                    val rekeyIdHex =
                        if (statement.isNull(rekeyIdHexIndex)) null else statement.getText(rekeyIdHexIndex)
                    val roomIdHex =
                        if (statement.isNull(roomIdHexIndex)) null else statement.getText(roomIdHexIndex)
                    val sealedKey =
                        if (statement.isNull(sealedKeyIndex)) null else statement.getBlob(sealedKeyIndex)
                    RoomKeyEntity(rekeyIdHex, roomIdHex, sealedKey)
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }
        2 -> {
            val statement = (p0 as SQLiteConnection).prepare("SELECT * FROM sync_state WHERE section = ?")
            try {
                if (argument == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindText(1, argument)
                }
                val sectionIndex = getColumnIndexOrThrow(statement, "section")
                val keyIndex = getColumnIndexOrThrow(statement, "key")
                val valueHashIndex = getColumnIndexOrThrow(statement, "valueHash")
                val hlcIndex = getColumnIndexOrThrow(statement, "hlc")
                val originIndex = getColumnIndexOrThrow(statement, "origin")
                val deletedIndex = getColumnIndexOrThrow(statement, "deleted")
                val result = ArrayList<SyncStateEntity>()
                while (statement.step()) {
                    val section = if (statement.isNull(sectionIndex)) null else statement.getText(sectionIndex)
                    val key = if (statement.isNull(keyIndex)) null else statement.getText(keyIndex)
                    val valueHash =
                        if (statement.isNull(valueHashIndex)) null else statement.getBlob(valueHashIndex)
                    val hlc = statement.getLong(hlcIndex)
                    val origin = if (statement.isNull(originIndex)) null else statement.getBlob(originIndex)
                    // The flag is stored as an integer; 0 reads as false and 1 as true.
                    val deleted = statement.getLong(deletedIndex).toInt() != 0
                    // The constructor takes hlc first and deleted fourth, unlike the column order,
                    // so the arguments are passed by position in that order.
                    result.add(SyncStateEntity(hlc, section, key, deleted, valueHash, origin))
                }
                result
            } finally {
                statement.close()
            }
        }
        3 -> {
            val statement = (p0 as SQLiteConnection).prepare("DELETE FROM sync_state WHERE section = ?")
            try {
                if (argument == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindText(1, argument)
                }
                // One step runs the DELETE. The branch returns Unit whether it removed no rows or
                // many.
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        4 -> {
            // The row is registered with the focus manager before the disposable for the same id
            // is returned.
            TVFocusManager.getInstance().registerRow(argument)
            MovieRowDisposable(argument)
        }
        5 -> MovieRowHistoryManager.itemKey(p0 as Int, argument)
        6 -> {
            // Ids of the form "<prefix><index>" map to (id, index); anything else to null.
            val id = p0 as String
            val prefix = argument!!
            // For example, with prefix "row_": "row_12" gives ("row_12", 12), "row_x" gives null
            // because toIntOrNull fails, and "tile_3" gives null. A null argument throws at the
            // `!!`.
            if (id.startsWith(prefix)) {
                id.substring(prefix.length).toIntOrNull()?.let { index -> id to index }
            } else {
                null
            }
        }
        7 -> {
            // Focus is reported only when b() on p0 returns true; otherwise nothing is done.
            if ((p0 as x0.y_2).b()) {
                TVFocusManager.getInstance().reportFocus(argument, true)
            }
            Unit
        }
        8 -> TVFocusableDisposable(argument)
        9 -> {
            (p0 as LayoutDraft).setString(LayoutSchema.textKey, argument!!)
            Unit
        }
        // True when a node is found for the pair (argument, p0). Case 11 does the same test.
        10 -> HomeNavTree.findNode(argument, p0 as String) != null
        11 -> HomeNavTree.findNode(argument, p0 as String) != null
        // The second pipe-separated field is compared: "a|b|c" gives "b". "abc" has no second
        // field, so it matches only when argument is null.
        12 -> (p0 as String).split("|").getOrNull(1) == argument
        13 -> (p0 as String).split("|").getOrNull(1) == argument
        14 -> FocusFxDisposable(argument)
        15 -> {
            // Only itemIds is replaced; every other field of the row state is copied unchanged.
            val state = (p0 as StateBox).value as ContentRowState
            state.copy(itemIds = E_2.b(state.itemIds, argument))
        }
        16 -> {
            val state = (p0 as StateBox).value as ContentRowState
            // Unlike cases 15, 17 and 18, this one also sets updatedAtMillis to the current
            // wall-clock time.
            state.copy(
                itemIds = E_2.b(state.itemIds, argument),
                updatedAtMillis = System.currentTimeMillis(),
            )
        }
        17 -> {
            val state = (p0 as StateBox).value as ContentRowState
            state.copy(itemIds = E_2.b(state.itemIds, argument))
        }
        18 -> {
            val state = (p0 as StateBox).value as ContentRowState
            state.copy(itemIds = E_2.b(state.itemIds, argument))
        }
        // Only the logo changes; a null argument clears it.
        19 -> ((p0 as StateBox).value as SpotlightState).copy(logo = argument)
        else -> {
            // Calls c with the argument, then d with 5, on the receiver, in that order, and
            // returns Unit.
            val receiver = p0 as a1.y_2
            w_2.c(receiver, argument)
            w_2.d(receiver, 5)
            Unit
        }
    }
}
