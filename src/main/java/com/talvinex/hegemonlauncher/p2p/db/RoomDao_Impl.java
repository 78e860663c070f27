/*
 * Implements RoomDao on the shared Room database by pairing each method with a connection block
 * and handing it to e4_2.d with the database and continuation. The three inserts use per-table
 * EntityInsertAdapters built in the constructor. Reads and deletes use DatabaseActionLambda,
 * DaoQuery or ValueMapper instances that are told apart by an integer argument. Every read passes
 * true, false as the final flags and every write passes false, true.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import G6.e4_2;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteStatement;

import com.talvinex.hegemonlauncher.mediaserver.db.DaoQuery;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDao_Impl implements RoomDao {
  private final RoomDatabase __db;

  // There is one adapter per table, each holding its own SQL and binding, so the insert methods
  // only hand an entity to insert.
  private final EntityInsertAdapter<RoomDeviceEntity> __insertAdapterOfRoomDeviceEntity;

  private final EntityInsertAdapter<RoomEventEntity> __insertAdapterOfRoomEventEntity;

  private final EntityInsertAdapter<RoomKeyEntity> __insertAdapterOfRoomKeyEntity;

  public RoomDao_Impl(final SocialDatabase_Impl __db) {
    this.__db = __db;
    // Devices and keys use INSERT OR REPLACE, so a conflicting row is overwritten; events below
    // use INSERT OR IGNORE instead.
    this.__insertAdapterOfRoomDeviceEntity = new EntityInsertAdapter<RoomDeviceEntity>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `room_devices` (`deviceKeyHex`,`userKeyHex`,`certificate`,`lastSeenMillis`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final RoomDeviceEntity entity) {
        // Text and blob columns are bound as SQL NULL when the getter returns null; lastSeenMillis
        // is a primitive long and is bound unconditionally.
        if (entity.getDeviceKeyHex() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getDeviceKeyHex());
        }
        if (entity.getUserKeyHex() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUserKeyHex());
        }
        if (entity.getCertificate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindBlob(3, entity.getCertificate());
        }
        statement.bindLong(4, entity.getLastSeenMillis());
      }
    };
    this.__insertAdapterOfRoomEventEntity = new EntityInsertAdapter<RoomEventEntity>() {
      @Override
      protected String createQuery() {
        // With OR IGNORE, a later event that conflicts on a unique key is dropped and the bytes
        // stored first are kept.
        return "INSERT OR IGNORE INTO `room_events` (`eventIdHex`,`roomIdHex`,`bytes`,`receivedAtMillis`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final RoomEventEntity entity) {
        if (entity.getEventIdHex() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getEventIdHex());
        }
        if (entity.getRoomIdHex() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getRoomIdHex());
        }
        if (entity.getBytes() == null) {
          statement.bindNull(3);
        } else {
          statement.bindBlob(3, entity.getBytes());
        }
        statement.bindLong(4, entity.getReceivedAtMillis());
      }
    };
    this.__insertAdapterOfRoomKeyEntity = new EntityInsertAdapter<RoomKeyEntity>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `room_keys` (`rekeyIdHex`,`roomIdHex`,`sealedKey`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final RoomKeyEntity entity) {
        if (entity.getRekeyIdHex() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getRekeyIdHex());
        }
        if (entity.getRoomIdHex() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getRoomIdHex());
        }
        if (entity.getSealedKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindBlob(3, entity.getSealedKey());
        }
      }
    };
  }

  @Override
  public Object insertDevice(final RoomDeviceEntity device, final t9.c_2 $completion) {
    return e4_2.d((_connection) -> {
      __insertAdapterOfRoomDeviceEntity.insert(_connection, device);
      return null;
    }, __db, $completion, false, true);
  }

  @Override
  public Object getDevicesForUser(final String userKeyHex, final t9.c_2 $completion) {
    return e4_2.d(new DatabaseActionLambda(userKeyHex, 1), __db, $completion, true, false);
  }

  @Override
  public Object insertEvent(final RoomEventEntity event, final t9.c_2 $completion) {
    return e4_2.d((_connection) -> {
      // Unlike the other writes, this returns the Long from insertAndReturnId rather than null.
      final Long _result = __insertAdapterOfRoomEventEntity.insertAndReturnId(_connection, event);
      return _result;
    }, __db, $completion, false, true);
  }

  @Override
  public Object getLatestEventsForRoom(final String roomId, final t9.c_2 $completion) {
    // DaoQuery comes from the mediaserver package; only its integer separates this read from the
    // two deletes below.
    return e4_2.d(new DaoQuery(roomId, 27), __db, $completion, true, false);
  }

  @Override
  public Object insertRoomKey(final RoomKeyEntity key, final t9.c_2 $completion) {
    return e4_2.d((_connection) -> {
      __insertAdapterOfRoomKeyEntity.insert(_connection, key);
      return null;
    }, __db, $completion, false, true);
  }

  @Override
  public Object deleteEventsForRoom(final String roomId, final t9.c_2 $completion) {
    // Passing roomId with 29 here and 28 in deleteRoomKey is the only difference between these
    // calls, so each number must stay with its method.
    return e4_2.d(new DaoQuery(roomId, 29), __db, $completion, false, true);
  }

  @Override
  public Object deleteRoomKey(final String roomId, final Continuation $completion) {
    return e4_2.d(new DaoQuery(roomId, 28), __db, $completion, false, true);
  }

  @Override
  public Object findEventById(final String eventIdHex, final Continuation $completion) {
    // This uses the same DatabaseActionLambda class as getDevicesForUser, told apart by 0 versus
    // 1, and passes the read flags.
    return e4_2.d(new DatabaseActionLambda(eventIdHex, 0), __db, $completion, true, false);
  }

  @Override
  public Object getAllEvents(final t9.c_2 $completion) {
    // ValueMapper(3) is built without any key argument, unlike the other reads.
    return e4_2.d(new ValueMapper(3), __db, $completion, true, false);
  }
}
