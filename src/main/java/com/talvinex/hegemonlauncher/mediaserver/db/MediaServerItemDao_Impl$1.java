/*
 * Defines how one media item row is written: Room calls createQuery for the statement text and
 * then bind once per entity, filling all 18 placeholders in the order the columns are listed.
 * Nullable text and number fields become SQL NULL when absent, and the boolean flag is stored as 1
 * or 0. MediaServerItemDao_Impl creates one instance and reaches it through its static insertAll.
 */
package com.talvinex.hegemonlauncher.mediaserver.db;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

class MediaServerItemDao_Impl$1 extends EntityInsertAdapter {
  final MediaServerItemDao_Impl this$0;

  public MediaServerItemDao_Impl$1(MediaServerItemDao_Impl impl) {
    this.this$0 = impl;
  }

  @Override
  public final String createQuery() {
    // The column list and the bind indices below must stay in step. The n-th column takes
    // placeholder n, so serverUid is 1, rating is 10 and tech is 18. Adding a column means adding
    // a placeholder and a bind at the matching index. OR REPLACE makes a row that clashes with an
    // existing key overwrite it instead of failing.
    return "INSERT OR REPLACE INTO `mediaserver_items` (`serverUid`,`remoteId`,`kind`,`tmdbId`,`imdbId`,`title`,`updatedAt`,`year`,`addedAt`,`rating`,`is4k`,`poster`,`backdrop`,`logo`,`libraryId`,`crawledAt`,`titleNorm`,`tech`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SQLiteStatement statement, Object o) {
    // Any object other than a MediaServerItemEntity fails here with a ClassCastException.
    final MediaServerItemEntity entity = (MediaServerItemEntity) o;
    if (entity.getServerUid() == null) {
      statement.bindNull(1);
    } else {
      statement.bindText(1, entity.getServerUid());
    }
    if (entity.getRemoteId() == null) {
      statement.bindNull(2);
    } else {
      statement.bindText(2, entity.getRemoteId());
    }
    if (entity.getKind() == null) {
      statement.bindNull(3);
    } else {
      statement.bindText(3, entity.getKind());
    }
    // tmdbId, updatedAt, addedAt and crawledAt are bound with no null branch, so these columns
    // always receive a number.
    statement.bindLong(4, entity.getTmdbId());
    if (entity.getImdbId() == null) {
      statement.bindNull(5);
    } else {
      statement.bindText(5, entity.getImdbId());
    }
    if (entity.getTitle() == null) {
      statement.bindNull(6);
    } else {
      statement.bindText(6, entity.getTitle());
    }
    statement.bindLong(7, entity.getUpdatedAt());
    // A present year is stored as an integer, and MediaServerItemQuery reads it back as Integer.
    if (entity.getYear() == null) {
      statement.bindNull(8);
    } else {
      statement.bindLong(8, entity.getYear());
    }
    statement.bindLong(9, entity.getAddedAt());
    if (entity.getRating() == null) {
      statement.bindNull(10);
    } else {
      // Binds the rating as a double; takes the value first, then the index.
      statement.i(entity.getRating(), 10);
    }
    // MediaServerItemQuery maps any nonzero stored value back to true, so 1 and 0 round-trip.
    final int _tmp = entity.is4k() ? 1 : 0;
    statement.bindLong(11, _tmp);
    if (entity.getPoster() == null) {
      statement.bindNull(12);
    } else {
      statement.bindText(12, entity.getPoster());
    }
    if (entity.getBackdrop() == null) {
      statement.bindNull(13);
    } else {
      statement.bindText(13, entity.getBackdrop());
    }
    if (entity.getLogo() == null) {
      statement.bindNull(14);
    } else {
      statement.bindText(14, entity.getLogo());
    }
    if (entity.getLibraryId() == null) {
      statement.bindNull(15);
    } else {
      statement.bindText(15, entity.getLibraryId());
    }
    // The DAO's page, lookup and prune queries only match rows with crawledAt > 0. An entity saved
    // with 0 is stored but left out of those results.
    statement.bindLong(16, entity.getCrawledAt());
    if (entity.getTitleNorm() == null) {
      statement.bindNull(17);
    } else {
      statement.bindText(17, entity.getTitleNorm());
    }
    if (entity.getTech() == null) {
      statement.bindNull(18);
    } else {
      statement.bindText(18, entity.getTech());
    }
  }
}
