/*
 * Defines how one snapshot row is written: Room calls createQuery for the statement text and bind
 * for each entity. serverUid and json become NULL when absent, and savedAt is always bound as a
 * number.
 */
package com.talvinex.hegemonlauncher.mediaserver.db;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

class MediaServerSnapshotDao_Impl$1 extends EntityInsertAdapter {
  final MediaServerSnapshotDao_Impl this$0;

  public MediaServerSnapshotDao_Impl$1(MediaServerSnapshotDao_Impl impl) {
    this.this$0 = impl;
  }

  @Override
  public final String createQuery() {
    // OR REPLACE makes a snapshot that clashes with an existing row's key overwrite it. The column
    // order sets the bind indices 1 to 3 below.
    return "INSERT OR REPLACE INTO `mediaserver_snapshots` (`serverUid`,`json`,`savedAt`) VALUES (?,?,?)";
  }

  @Override
  public final void bind(SQLiteStatement statement, Object o) {
    final MediaServerSnapshotEntity entity = (MediaServerSnapshotEntity) o;
    if (entity.getServerUid() == null) {
      statement.bindNull(1);
    } else {
      statement.bindText(1, entity.getServerUid());
    }
    if (entity.getJson() == null) {
      statement.bindNull(2);
    } else {
      statement.bindText(2, entity.getJson());
    }
    statement.bindLong(3, entity.getSavedAt());
  }
}
