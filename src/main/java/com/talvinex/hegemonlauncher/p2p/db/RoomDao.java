/*
 * Declares nine operations on devices, events and keys grouped by room, each returning Object and
 * taking a completion as its last parameter; RoomDao_Impl implements them.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import kotlin.coroutines.Continuation;

public interface RoomDao {
  public abstract Object insertDevice(final RoomDeviceEntity device, final t9.c_2 $completion);

  public abstract Object getDevicesForUser(final String userKeyHex, final t9.c_2 $completion);

  public abstract Object insertEvent(final RoomEventEntity event, final t9.c_2 $completion);

  public abstract Object getLatestEventsForRoom(final String roomId, final t9.c_2 $completion);

  public abstract Object insertRoomKey(final RoomKeyEntity key, final t9.c_2 $completion);

  public abstract Object deleteEventsForRoom(final String roomId, final t9.c_2 $completion);

  /**
   * deleteRoomKey and findEventById take a plain Continuation while the rest take t9.c_2, so
   * implementations must keep these exact types.
   */
  public abstract Object deleteRoomKey(final String roomId, final Continuation $completion);

  public abstract Object findEventById(final String eventIdHex, final Continuation $completion);

  public abstract Object getAllEvents(final t9.c_2 $completion);
}
