/*
 * Keeps notification rows in the notifications table through Room. Every public method passes a
 * lambda to DBUtil.performSuspending or FlowUtil.createFlow, which supply the SQLiteConnection.
 * The lambdas share two static helpers: readAll maps rows into NotificationEntity objects, and
 * updateById runs one write statement. Inserts go through an EntityInsertAdapter kept for the life
 * of the object. The two reads differ in scope: the observed list leaves out dismissed rows, while
 * getAll returns every row, and both sort newest first by timestamp.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room-backed notification access. Writes pass false, true to DBUtil.performSuspending, and reads pass true, false.
 */
public final class NotificationDao_Impl implements NotificationDao {
    /**
     * The database that every call runs against; the connection each lambda receives comes from
     * it.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused for every insert.
     */
    private final EntityInsertAdapter __insertAdapterOfNotificationEntity;
    private final EntityDeleteOrUpdateAdapter __updateAdapterOfNotificationEntity;

    public NotificationDao_Impl(AppDatabase_Impl __db) {
        this.__db = __db;
        // The binding order must match the 13 columns in createQuery(). Booleans are stored as 1 or 0.
        // Nullable strings are checked one by one before binding.
        this.__insertAdapterOfNotificationEntity = new EntityInsertAdapter() {
            @Override
            protected void bind(SQLiteStatement _stmt, Object entity) {
                NotificationEntity value = (NotificationEntity) entity;
                if (value.getId() == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, value.getId());
                }
                if (value.getPackageName() == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, value.getPackageName());
                }
                if (value.getAppName() == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindText(3, value.getAppName());
                }
                if (value.getTitle() == null) {
                    _stmt.bindNull(4);
                } else {
                    _stmt.bindText(4, value.getTitle());
                }
                if (value.getContent() == null) {
                    _stmt.bindNull(5);
                } else {
                    _stmt.bindText(5, value.getContent());
                }
                _stmt.bindLong(6, value.getTimestamp());
                if (value.getSmallIcon() == null) {
                    _stmt.bindNull(7);
                } else {
                    _stmt.bindText(7, value.getSmallIcon());
                }
                _stmt.bindLong(8, value.isOngoing() ? 1 : 0);
                if (value.getTag() == null) {
                    _stmt.bindNull(9);
                } else {
                    _stmt.bindText(9, value.getTag());
                }
                // readAll narrows this value back to int with a cast.
                _stmt.bindLong(10, value.getNotificationId());
                _stmt.bindLong(11, value.isRead() ? 1 : 0);
                _stmt.bindLong(12, value.isDismissed() ? 1 : 0);
                _stmt.bindLong(13, value.getPersistedAt());
            }

            @Override
            protected String createQuery() {
                // OR REPLACE means that inserting an entity which clashes with a stored row on a
                // unique key replaces that row instead of failing.
                return "INSERT OR REPLACE INTO `notifications` (`id`,`packageName`,`appName`,`title`,`content`,`timestamp`,`smallIcon`,`isOngoing`,`tag`,`notificationId`,`isRead`,`isDismissed`,`persistedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Uses UPDATE OR ABORT, so a constraint violation stops the statement with an error. The
        // id is bound twice: as the new value and as the 14th parameter in the WHERE clause that
        // selects the row.
        this.__updateAdapterOfNotificationEntity = new EntityDeleteOrUpdateAdapter() {
            @Override
            protected void bind(SQLiteStatement _stmt, Object entity) {
                NotificationEntity value = (NotificationEntity) entity;
                if (value.getId() == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, value.getId());
                }
                if (value.getPackageName() == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, value.getPackageName());
                }
                if (value.getAppName() == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindText(3, value.getAppName());
                }
                if (value.getTitle() == null) {
                    _stmt.bindNull(4);
                } else {
                    _stmt.bindText(4, value.getTitle());
                }
                if (value.getContent() == null) {
                    _stmt.bindNull(5);
                } else {
                    _stmt.bindText(5, value.getContent());
                }
                _stmt.bindLong(6, value.getTimestamp());
                if (value.getSmallIcon() == null) {
                    _stmt.bindNull(7);
                } else {
                    _stmt.bindText(7, value.getSmallIcon());
                }
                _stmt.bindLong(8, value.isOngoing() ? 1 : 0);
                if (value.getTag() == null) {
                    _stmt.bindNull(9);
                } else {
                    _stmt.bindText(9, value.getTag());
                }
                _stmt.bindLong(10, value.getNotificationId());
                _stmt.bindLong(11, value.isRead() ? 1 : 0);
                _stmt.bindLong(12, value.isDismissed() ? 1 : 0);
                _stmt.bindLong(13, value.getPersistedAt());
                if (value.getId() == null) {
                    _stmt.bindNull(14);
                } else {
                    _stmt.bindText(14, value.getId());
                }
            }

            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `notifications` SET `id` = ?,`packageName` = ?,`appName` = ?,`title` = ?,`content` = ?,`timestamp` = ?,`smallIcon` = ?,`isOngoing` = ?,`tag` = ?,`notificationId` = ?,`isRead` = ?,`isDismissed` = ?,`persistedAt` = ? WHERE `id` = ?";
            }
        };
    }

    /**
     * Runs the adapter's INSERT OR REPLACE for one entity on the connection the caller supplies.
     * It is static, so the lambda in insert reaches the private adapter through the instance
     * passed in.
     */
    public static void saveNotification(NotificationDao_Impl impl, NotificationEntity entity, SQLiteConnection connection) {
        impl.__insertAdapterOfNotificationEntity.insert(connection, entity);
    }

    @Override
    public final Object insert(NotificationEntity notification, Continuation $completion) {
        // The lambda returns Unit, and that is the value the suspending call completes with once
        // the row is written.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            saveNotification(this, notification, _connection);
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public final Flow observeAll() {
        // Passing the notifications table name ties the flow to that table, so Room re-runs
        // readAll after writes to it, such as inserts, marks and deletes. Rows with isDismissed =
        // 1 never appear in the list.
        return FlowUtil.createFlow(this.__db, false, new String[]{"notifications"},
                _connection -> readAll(_connection, "SELECT * FROM notifications WHERE isDismissed = 0 ORDER BY timestamp DESC"));
    }

    @Override
    public final Object getAll(Continuation $completion) {
        // Unlike observeAll, this includes dismissed rows; an empty table gives an empty list.
        return DBUtil.performSuspending(this.__db, true, false,
                _connection -> readAll(_connection, "SELECT * FROM notifications ORDER BY timestamp DESC"), $completion);
    }

    @Override
    public final Object markAsRead(String id, Continuation $completion) {
        // Only sets the flag and leaves every other column as stored. An id that matches no row
        // changes nothing and raises no error.
        return DBUtil.performSuspending(this.__db, false, true,
                _connection -> updateById(_connection, "UPDATE notifications SET isRead = 1 WHERE id = ?", id), $completion);
    }

    @Override
    public final Object markAsDismissed(String id, Continuation $completion) {
        // Marking a row dismissed hides it from observeAll but keeps it in getAll.
        return DBUtil.performSuspending(this.__db, false, true,
                _connection -> updateById(_connection, "UPDATE notifications SET isDismissed = 1 WHERE id = ?", id), $completion);
    }

    @Override
    public final Object deleteAll(Continuation $completion) {
        // The statement has no WHERE clause, so every row is removed. Passing null as the id makes
        // updateById skip binding, which suits SQL with no placeholder.
        return DBUtil.performSuspending(this.__db, false, true,
                _connection -> updateById(_connection, "DELETE FROM notifications", null), $completion);
    }

    /**
     * Prepares sql, binds id to parameter 1 only when id is non-null, runs one step, and closes
     * the statement through try-with-resources even if the step throws. For the two mark methods,
     * a null id leaves the parameter unbound, which SQLite reads as NULL, so id = NULL matches no
     * row.
     */
    private static Unit updateById(SQLiteConnection connection, String sql, String id) {
        try (SQLiteStatement _stmt = connection.prepare(sql)) {
            if (id != null) {
                _stmt.bindText(1, id);
            }
            _stmt.step();
        }
        return Unit.INSTANCE;
    }

    /**
     * Looks up each column index by name, so the mapping holds whatever column order SELECT *
     * yields; getColumnIndexOrThrow fails if a column is absent. Each row that step reaches
     * becomes one entity, so no matching rows give an empty list.
     */
    private static List<NotificationEntity> readAll(SQLiteConnection connection, String sql) {
        try (SQLiteStatement _stmt = connection.prepare(sql)) {
            final int cId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int cPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packageName");
            final int cAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
            final int cTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int cContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            final int cTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            final int cSmallIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "smallIcon");
            final int cIsOngoing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOngoing");
            final int cTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
            final int cNotificationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notificationId");
            final int cIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
            final int cIsDismissed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDismissed");
            final int cPersistedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "persistedAt");
            final List<NotificationEntity> _result = new ArrayList<>();
            while (_stmt.step()) {
                // Only smallIcon and tag are null-checked; the other text columns are read
                // directly. The integer flags map to true when nonzero. The arguments follow the
                // NotificationEntity constructor's order, which is also the order the adapters
                // bind.
                _result.add(new NotificationEntity(_stmt.getText(cId), _stmt.getText(cPackageName), _stmt.getText(cAppName),
                        _stmt.getText(cTitle), _stmt.getText(cContent), _stmt.getLong(cTimestamp),
                        _stmt.isNull(cSmallIcon) ? null : _stmt.getText(cSmallIcon), _stmt.getLong(cIsOngoing) != 0,
                        _stmt.isNull(cTag) ? null : _stmt.getText(cTag), (int) _stmt.getLong(cNotificationId),
                        _stmt.getLong(cIsRead) != 0, _stmt.getLong(cIsDismissed) != 0, _stmt.getLong(cPersistedAt)));
            }
            return _result;
        }
    }
}
