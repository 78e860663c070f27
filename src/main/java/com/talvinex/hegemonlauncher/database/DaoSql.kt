package com.talvinex.hegemonlauncher.database

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Prepared-statement helpers shared by the DAO implementations of movies.db. Every value is bound
 * as a parameter, in the order given; each statement is closed before returning.
 */
internal object DaoSql {
    @JvmStatic
    fun bindArgs(statement: SQLiteStatement, args: Array<out Any?>) {
        args.forEachIndexed { i, value ->
            val index = i + 1
            when (value) {
                null -> statement.bindNull(index)
                is String -> statement.bindText(index, value)
                is Boolean -> statement.bindLong(index, if (value) 1L else 0L)
                is Double -> statement.bindDouble(index, value)
                is Float -> statement.bindDouble(index, value.toDouble())
                is Number -> statement.bindLong(index, value.toLong())
                else -> statement.bindText(index, value.toString())
            }
        }
    }

    /** "?,?,?" for n values (n may be 0). */
    @JvmStatic
    fun placeholders(n: Int): String = List(n) { "?" }.joinToString(",")

    @JvmStatic
    fun <R> query(connection: SQLiteConnection, sql: String, args: Array<out Any?>, read: (SQLiteStatement) -> R): R {
        val statement = connection.prepare(sql)
        try {
            bindArgs(statement, args)
            return read(statement)
        } finally {
            statement.close()
        }
    }

    /** Runs one write and returns the number of rows it changed. */
    @JvmStatic
    fun execute(connection: SQLiteConnection, sql: String, args: Array<out Any?>): Int {
        query(connection, sql, args) { it.step() }
        return getTotalChangedRows(connection)
    }

    @JvmStatic
    fun <T> list(statement: SQLiteStatement, read: (SQLiteStatement) -> T): List<T> {
        val result = ArrayList<T>()
        while (statement.step()) result.add(read(statement))
        return result
    }

    @JvmStatic
    fun <T> first(statement: SQLiteStatement, read: (SQLiteStatement) -> T): T? =
        if (statement.step()) read(statement) else null

    /** First column of each row as text (nulls kept). */
    @JvmStatic
    fun texts(statement: SQLiteStatement): List<String?> = list(statement) { if (it.isNull(0)) null else it.getText(0) }

    /** First column of the first row as a Long, or null. */
    @JvmStatic
    fun longOrNull(statement: SQLiteStatement): Long? =
        if (statement.step() && !statement.isNull(0)) statement.getLong(0) else null
}
