package com.talvinex.hegemonlauncher.database;

import G6.F3_2;
import G6.e4_2;

import androidx.room.RoomDatabase;

import calls.InsertCall;
import keyed.KeyedQuery;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room-backed notification access. Writes pass false, true to e4_2.d, and reads pass true, false.
 */
public final class NotificationDao_Impl implements NotificationDao {
    private final RoomDatabase __db;
    private final androidx.room.d_2 __insertAdapterOfNotificationEntity;
    private final androidx.room.c_2 __updateAdapterOfNotificationEntity;

    public NotificationDao_Impl(AppDatabase_Impl __db) {
        this.__db = __db;
        // The binding order must match the 13 columns in b(). Booleans are stored as 1 or 0.
        // Nullable strings are checked one by one before binding.
        this.__insertAdapterOfNotificationEntity = new androidx.room.d_2() {
            @Override
            public final void a(V3.c_2 _stmt, Object entity) {
                NotificationEntity value = (NotificationEntity) entity;
                if (value.getId() == null) {
                    _stmt.j(1);
                } else {
                    _stmt.E(1, value.getId());
                }
                if (value.getPackageName() == null) {
                    _stmt.j(2);
                } else {
                    _stmt.E(2, value.getPackageName());
                }
                if (value.getAppName() == null) {
                    _stmt.j(3);
                } else {
                    _stmt.E(3, value.getAppName());
                }
                if (value.getTitle() == null) {
                    _stmt.j(4);
                } else {
                    _stmt.E(4, value.getTitle());
                }
                if (value.getContent() == null) {
                    _stmt.j(5);
                } else {
                    _stmt.E(5, value.getContent());
                }
                _stmt.f(6, value.getTimestamp());
                if (value.getSmallIcon() == null) {
                    _stmt.j(7);
                } else {
                    _stmt.E(7, value.getSmallIcon());
                }
                _stmt.f(8, value.isOngoing() ? 1 : 0);
                if (value.getTag() == null) {
                    _stmt.j(9);
                } else {
                    _stmt.E(9, value.getTag());
                }
                _stmt.f(10, value.getNotificationId());
                _stmt.f(11, value.isRead() ? 1 : 0);
                _stmt.f(12, value.isDismissed() ? 1 : 0);
                _stmt.f(13, value.getPersistedAt());
            }

            @Override
            public final String b() {
                // A row with an existing id replaces the stored one, so read and dismissed flags
                // come from the entity passed in.
                return "INSERT OR REPLACE INTO `notifications` (`id`,`packageName`,`appName`,`title`,`content`,`timestamp`,`smallIcon`,`isOngoing`,`tag`,`notificationId`,`isRead`,`isDismissed`,`persistedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds the same 13 columns as insert, then the id again for the WHERE clause.
        this.__updateAdapterOfNotificationEntity = new androidx.room.c_2() {
            @Override
            public final void a(V3.c_2 _stmt, Object entity) {
                NotificationEntity value = (NotificationEntity) entity;
                if (value.getId() == null) {
                    _stmt.j(1);
                } else {
                    _stmt.E(1, value.getId());
                }
                if (value.getPackageName() == null) {
                    _stmt.j(2);
                } else {
                    _stmt.E(2, value.getPackageName());
                }
                if (value.getAppName() == null) {
                    _stmt.j(3);
                } else {
                    _stmt.E(3, value.getAppName());
                }
                if (value.getTitle() == null) {
                    _stmt.j(4);
                } else {
                    _stmt.E(4, value.getTitle());
                }
                if (value.getContent() == null) {
                    _stmt.j(5);
                } else {
                    _stmt.E(5, value.getContent());
                }
                _stmt.f(6, value.getTimestamp());
                if (value.getSmallIcon() == null) {
                    _stmt.j(7);
                } else {
                    _stmt.E(7, value.getSmallIcon());
                }
                _stmt.f(8, value.isOngoing() ? 1 : 0);
                if (value.getTag() == null) {
                    _stmt.j(9);
                } else {
                    _stmt.E(9, value.getTag());
                }
                _stmt.f(10, value.getNotificationId());
                _stmt.f(11, value.isRead() ? 1 : 0);
                _stmt.f(12, value.isDismissed() ? 1 : 0);
                _stmt.f(13, value.getPersistedAt());
                // The 14th placeholder is the WHERE id. It takes the same id as the first, so the
                // row is matched by its own id.
                if (value.getId() == null) {
                    _stmt.j(14);
                } else {
                    _stmt.E(14, value.getId());
                }
            }

            @Override
            public final String b() {
                // OR ABORT: if the statement breaks a constraint, SQLite aborts it and keeps the
                // row as it was.
                return "UPDATE OR ABORT `notifications` SET `id` = ?,`packageName` = ?,`appName` = ?,`title` = ?,`content` = ?,`timestamp` = ?,`smallIcon` = ?,`isOngoing` = ?,`tag` = ?,`notificationId` = ?,`isRead` = ?,`isDismissed` = ?,`persistedAt` = ? WHERE `id` = ?";
            }
        };
    }

    public static void insertEntity(NotificationDao_Impl impl, NotificationEntity entity, V3.a_2 connection) {
        impl.__insertAdapterOfNotificationEntity.d(connection, entity);
    }

    @Override
    public final Object insert(NotificationEntity notification, t9.i_2 $completion) {
        return e4_2.d(new InsertCall(this, notification, 24), this.__db, $completion, false, true);
    }

    @Override
    public final Flow observeAll() {
        // Subscribes to changes on the notifications table, so the flow follows inserts, updates
        // and deletes there.
        return F3_2.a(this.__db, new String[]{"notifications"}, new TableQuery(16));
    }

    @Override
    public final Object getAll(Continuation $completion) {
        return e4_2.d(new TableQuery(15), this.__db, $completion, true, false);
    }

    @Override
    public final Object markAsRead(String id, Continuation $completion) {
        return e4_2.d(new KeyedQuery(id, 23), this.__db, $completion, false, true);
    }

    @Override
    public final Object markAsDismissed(String id, Continuation $completion) {
        return e4_2.d(new KeyedQuery(id, 22), this.__db, $completion, false, true);
    }

    @Override
    public final Object deleteAll(Continuation $completion) {
        return e4_2.d(new TableQuery(17), this.__db, $completion, false, true);
    }
}
