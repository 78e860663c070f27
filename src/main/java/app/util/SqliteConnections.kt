/*
 * Reads SQLite's last_insert_rowid() and changes() through statements that are prepared and closed
 * on each call.
 */
package app.util

import androidx.sqlite.SQLiteConnection

object SqliteConnections {

  // 1. Java-friendly static method
  @JvmStatic
  fun lastInsertRowId(connection: SQLiteConnection): Long {
    // Returns -1 when the most recent statement changed no rows, even if an earlier insert set a
    // row id.
    return if (getTotalChangedRows(connection) == 0) {
      -1L
    } else {
      connection.prepare("SELECT last_insert_rowid()").use {
        it.step()
        it.getLong(0)
      }
    }
  }

  // 2. Java-friendly static method
  @JvmStatic
  fun getTotalChangedRows(connection: SQLiteConnection): Int {
    return connection.prepare("SELECT changes()").use {
      it.step()
      it.getLong(0).toInt()
    }
  }
}
