package app.util

object SqliteConnections {

  // 1. Java-friendly static method
  @JvmStatic
  fun lastInsertRowId(connection: V3.a_2): Long {
    // If the last statement changed no rows, -1 is returned rather than an earlier insert's row
    // id.
    return if (changes2(connection) == 0) {
      -1L
    } else {
      connection.v0("SELECT last_insert_rowid()").use {
        it.p0()
        it.C(0)
      }
    }
  }

  // 2. Java-friendly static method
  @JvmStatic
  fun changes2(connection: V3.a_2): Int {
    return connection.v0("SELECT changes()").use {
      it.p0()
      it.C(0).toInt()
    }
  }
}
