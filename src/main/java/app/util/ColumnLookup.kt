/*
 * Maps a column name to its index in a SQLiteStatement result. findColumnIndex tries an exact
 * match first, then the backtick-quoted name, and on API 25 and lower a suffix match on dotted
 * names. getColumnIndexOrThrow turns a miss into an IllegalArgumentException that lists the
 * available columns.
 */
package app.util

import android.os.Build
import androidx.sqlite.SQLiteStatement

import java.util.ArrayList

object ColumnLookup {

  @JvmStatic
  fun SQLiteStatement.findColumnIndex(name: String): Int {
    var index = indexOfColumn(name)
    if (index < 0) {
      // Retry with the name wrapped in backticks.
      index = indexOfColumn("`$name`")
      if (index < 0) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
          return -1
        }
        if (name.isEmpty()) {
          return -1
        }
        // API 25 and lower: compare the column names against the dotted forms of the name.
        val dotColumnName = ".$name"
        val quotedColumnName = ".$name`"
        for (i in 0..<getColumnCount()) {
          val columnName = getColumnName(i)
          // The length check needs at least one character before the dot. For name id, the columns
          // t.id and `t.id` match, while .id is too short.
          if (columnName.length >= name.length + 2 &&
            (columnName.endsWith(dotColumnName) ||
              columnName[0] == '`' && columnName.endsWith(quotedColumnName))
          ) {
            return i
          }
        }
      }
    }
    return index
  }

  @JvmStatic
  fun SQLiteStatement.indexOfColumn(name: String): Int {
    for (i in 0..<getColumnCount()) {
      // The comparison is exact and case-sensitive; with duplicate names the lowest index wins.
      if (name == this.getColumnName(i)) return i
    }
    return -1
  }

  @JvmStatic
  fun getColumnIndexOrThrow(stmt: SQLiteStatement, name: String): Int {
    val index = stmt.findColumnIndex(name)
    if (index >= 0) return index

    // get the columnnames out to add to exception message
    val colCount = stmt.getColumnCount()
    val colList = ArrayList<String>(colCount)
    for (i in 0 until colCount) {
      colList.add(stmt.getColumnName(i))
    }

    // The message lists every column name in result order, joined by comma and space.
    val colNames = colList.joinToString()
    throw IllegalArgumentException("Column '$name' does not exist. Available columns: [$colNames]")
  }

}
