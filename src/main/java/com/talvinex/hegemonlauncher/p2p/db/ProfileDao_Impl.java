/*
 * Saves and reads the local_profile table through Room. saveProfile binds a LocalProfileEntity
 * into an INSERT OR REPLACE statement, and getProfile passes ValueMapper(2) to e4_2.d with the
 * database and continuation.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import G6.e4_2;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDao_Impl implements ProfileDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<LocalProfileEntity> __insertAdapterOfLocalProfileEntity;

  public ProfileDao_Impl(final SocialDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfLocalProfileEntity = new EntityInsertAdapter<LocalProfileEntity>() {
      @Override
      protected String createQuery() {
        // OR REPLACE makes a save that conflicts on a unique key overwrite the stored row instead
        // of failing.
        return "INSERT OR REPLACE INTO `local_profile` (`id`,`displayName`,`createdAtMillis`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final LocalProfileEntity entity) {
        statement.bindLong(1, entity.getId());
        // A null displayName is written as SQL NULL; id and createdAtMillis are primitives and
        // always bound.
        if (entity.getDisplayName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getDisplayName());
        }
        statement.bindLong(3, entity.getCreatedAtMillis());
      }
    };
  }

  @Override
  public Object saveProfile(final LocalProfileEntity profile, final t9.c_2 $completion) {
    // Writes pass false, true as the last two flags and reads pass true, false, as in the other
    // DAOs here.
    return e4_2.d((_connection) -> {
      __insertAdapterOfLocalProfileEntity.insert(_connection, profile);
      return null;
    }, __db, $completion, false, true);
  }

  @Override
  public Object getProfile(final t9.c_2 $completion) {
    return e4_2.d(new ValueMapper(2), __db, $completion, true, false);
  }
}
