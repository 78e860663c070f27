/*
 * Runs single SQL statements on a RoomDatabase with positional parameters and maps result rows
 * through a caller's reader; bindAll and Columns are shared by every helper here.
 */
package com.talvinex.hegemonlauncher.p2p.db

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

/** Shared body of the social DAOs: one statement per call, values bound as parameters. */
internal suspend fun <T> RoomDatabase.queryRows(
    sql: String,
    vararg args: Any?,
    read: (SQLiteStatement, Columns) -> T,
): List<T> = performSuspending(this, true, false) { conn ->
    conn.prepare(sql).use { st ->
        bindAll(st, args)
        // One Columns per statement, so each column name is resolved once and reused for every
        // row.
        val cols = Columns(st)
        val out = ArrayList<T>()
        // step() advances one row per call and returns false after the last, so read sees each row
        // while the statement is positioned on it.
        while (st.step()) out += read(st, cols)
        out
    }
}

/** Same read on a connection already held (flow blocks and transactions). */
internal fun <T> androidx.sqlite.SQLiteConnection.readRows(
    sql: String,
    vararg args: Any?,
    read: (SQLiteStatement, Columns) -> T,
): List<T> = prepare(sql).use { st ->
    bindAll(st, args)
    val cols = Columns(st)
    val out = ArrayList<T>()
    while (st.step()) out += read(st, cols)
    out
}

internal suspend fun RoomDatabase.queryLong(sql: String, vararg args: Any?): Long =
    performSuspending(this, true, false) { conn ->
        conn.prepare(sql).use { st ->
            bindAll(st, args)
            // Reads column 0 of the first row only; no row or a NULL value gives 0, as with SUM
            // over zero rows.
            if (st.step() && !st.isNull(0)) st.getLong(0) else 0L
        }
    }

/** Runs a write; returns the changed row count (or the new row id for [insert]). */
internal suspend fun RoomDatabase.execute(sql: String, vararg args: Any?, insert: Boolean = false): Long =
    performSuspending(this, false, true) { conn ->
        conn.prepare(sql).use { st ->
            bindAll(st, args)
            st.step()
        }
        // changes() is asked on the same connection right after the write, so it reports that
        // statement's own row count.
        conn.prepare(if (insert) "SELECT changes(), last_insert_rowid()" else "SELECT changes()").use { st ->
            st.step()
            // With insert, a statement that changed nothing, such as INSERT OR IGNORE hitting an
            // existing key, yields -1 instead of a stale last_insert_rowid(); otherwise the result
            // is the new row id.
            if (insert) (if (st.getLong(0) == 0L) -1L else st.getLong(1)) else st.getLong(0)
        }
    }

/**
 * SQLite placeholders are 1-based, so argument i goes to index i + 1; Booleans become 1 or 0, Ints
 * widen to Long, and any other type such as Double throws.
 */
internal fun bindAll(st: SQLiteStatement, args: Array<out Any?>) {
    args.forEachIndexed { i, v ->
        val idx = i + 1
        when (v) {
            null -> st.bindNull(idx)
            is String -> st.bindText(idx, v)
            is ByteArray -> st.bindBlob(idx, v)
            is Boolean -> st.bindLong(idx, if (v) 1L else 0L)
            is Int -> st.bindLong(idx, v.toLong())
            is Long -> st.bindLong(idx, v)
            else -> error("unsupported bind type ${v.javaClass}")
        }
    }
}

/** Column lookup by name, resolved once per statement. */
internal class Columns(private val st: SQLiteStatement) {
    private val cache = HashMap<String, Int>()
    /**
     * getColumnIndexOrThrow throws when the result has no column of that name.
     */
    private fun idx(name: String) = cache.getOrPut(name) { getColumnIndexOrThrow(st, name) }
    fun text(name: String): String = st.getText(idx(name))
    fun textOrNull(name: String): String? = idx(name).let { if (st.isNull(it)) null else st.getText(it) }
    fun long(name: String): Long = st.getLong(idx(name))
    fun longOrNull(name: String): Long? = idx(name).let { if (st.isNull(it)) null else st.getLong(it) }
    fun int(name: String): Int = st.getLong(idx(name)).toInt()
    fun bool(name: String): Boolean = st.getLong(idx(name)) != 0L
    fun blob(name: String): ByteArray = st.getBlob(idx(name))
    fun blobOrNull(name: String): ByteArray? = idx(name).let { if (st.isNull(it)) null else st.getBlob(it) }
}
