/*
 * Reads and writes service_membership rows, each holding an entity key, an entity type, a service,
 * a state, an optional remote progress, a remote update time and a local_dirty flag. Whole-row
 * writes use one INSERT OR REPLACE adapter, shared by insert and upsertAll. The other methods run
 * fixed SQL through DaoSql, filtered by entity_key or by the service, state and entity_type
 * triple. Full-row reads map columns with readServiceMembershipEntity, while the key queries read
 * only column 0. SELECTs run read-only, and every write runs in its own transaction.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room-backed access to service_membership (which titles each service lists, and in which state).
 */
public final class ServiceMembershipDao_Impl extends ServiceMembershipDao {
  /**
   * Database that every method passes to DBUtil.
   */
  private final RoomDatabase __db;

  /**
   * Replace-on-conflict insert adapter shared by insert and upsertAll. Which columns form the
   * conflicting key is set by the table, not by this code.
   */
  private final EntityInsertAdapter<ServiceMembershipEntity> __insertAdapterOfServiceMembershipEntityReplace;

  public ServiceMembershipDao_Impl(final MovieDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfServiceMembershipEntityReplace = new EntityInsertAdapter<ServiceMembershipEntity>() {
      @Override
      protected final String createQuery() {
        // On replace, all seven columns are rewritten, so the replaced row takes local_dirty and
        // remote_progress from the new entity.
        return "INSERT OR REPLACE INTO `service_membership` (`entity_key`,`entity_type`,`service`,`state`,`remote_progress`,`remote_updated_at`,`local_dirty`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected final void bind(final SQLiteStatement statement, final ServiceMembershipEntity entity) {
        if (entity.getEntityKey() == null) { statement.bindNull(1); } else { statement.bindText(1, entity.getEntityKey()); }
        if (entity.getEntityType() == null) { statement.bindNull(2); } else { statement.bindText(2, entity.getEntityType()); }
        if (entity.getService() == null) { statement.bindNull(3); } else { statement.bindText(3, entity.getService()); }
        if (entity.getState() == null) { statement.bindNull(4); } else { statement.bindText(4, entity.getState()); }
        // remote_progress is the only nullable number. A null Double binds NULL and reads back as
        // null, while 0.0 reads back as 0.0.
        if (entity.getRemoteProgress() == null) { statement.bindNull(5); } else { statement.bindDouble(5, entity.getRemoteProgress().doubleValue()); }
        statement.bindLong(6, entity.getRemoteUpdatedAt());
        // local_dirty is an int bound as a long; updateLocalDirty sets it to 1.
        statement.bindLong(7, entity.getLocalDirty());
      }
    };
  }

    /**
     * Looks columns up by name on every row, so column order does not matter but a missing column
     * throws. The four text columns are read with getText and no isNull check, and local_dirty is
     * narrowed to int.
     */
    private static ServiceMembershipEntity readServiceMembershipEntity(final SQLiteStatement _stmt) {
        final int _entityKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entity_key");
        final int _entityType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entity_type");
        final int _service = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "service");
        final int _state = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _remoteProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_progress");
        final int _remoteUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_updated_at");
        final int _localDirty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "local_dirty");
        return new ServiceMembershipEntity(
                _stmt.getText(_entityKey),
                _stmt.getText(_entityType),
                _stmt.getText(_service),
                _stmt.getText(_state),
                _stmt.isNull(_remoteProgress) ? null : Double.valueOf(_stmt.getDouble(_remoteProgress)),
                _stmt.getLong(_remoteUpdatedAt),
                (int) _stmt.getLong(_localDirty));
    }

    /**
     * Returns every membership of one entity, across all services and states.
     */
    @Override
    public final Object getByEntityId(final String entityKey, final Continuation<? super List<ServiceMembershipEntity>> $completion) {
        final String _sql = "SELECT * FROM service_membership WHERE entity_key = ?";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {entityKey}, _stmt -> DaoSql.list(_stmt, ServiceMembershipDao_Impl::readServiceMembershipEntity)), $completion);
    }

    @Override
    public final Object insert(final ServiceMembershipEntity membership, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            __insertAdapterOfServiceMembershipEntityReplace.insert(_connection, membership);
            return Unit.INSTANCE;
        }, $completion);
    }

    /**
     * Flags the matching rows by setting local_dirty to 1. Whatever DaoSql.execute returns is
     * passed back as the Integer result instead of being replaced by Unit.
     */
    @Override
    public final Object updateLocalDirty(final String entityKey, final String service, final String state, final long timestamp, final Continuation<? super Integer> $completion) {
        final String _sql = "UPDATE service_membership SET local_dirty = 1 WHERE entity_key = ? AND service = ? AND state = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> DaoSql.execute(_connection, _sql, new Object[] {entityKey, service, state}), $completion);
    }

    /**
     * Runs the same statement as deleteAllForEntity.
     */
    @Override
    public final Object deleteByEntityId(final String entityKey, final Continuation<? super Unit> $completion) {
        final String _sql = "DELETE FROM service_membership WHERE entity_key = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {entityKey}); return Unit.INSTANCE; }, $completion);
    }

    @Override
    public final Object deleteByServiceId(final String serviceId, final Continuation<? super Unit> $completion) {
        final String _sql = "DELETE FROM service_membership WHERE service = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {serviceId}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Returns only the keys, one per matching row; a NULL key becomes a null element in the list.
     */
    @Override
    public final Object getEntityIdsForService(final String service, final String state, final String type, final Continuation<? super List<String>> $completion) {
        final String _sql = "SELECT entity_key FROM service_membership WHERE service = ? AND state = ? AND entity_type = ?";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {service, state, type}, _stmt -> DaoSql.list(_stmt, _row -> _row.isNull(0) ? null : _row.getText(0))), $completion);
    }

    /**
     * Selects the same column it filters on, so each matching row yields the given key again. A
     * key with memberships on three services comes back as that key three times.
     */
    @Override
    public final Object getEntityIdsForEntity(final String entityKey, final Continuation<? super List<String>> $completion) {
        final String _sql = "SELECT entity_key FROM service_membership WHERE entity_key = ?";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {entityKey}, _stmt -> DaoSql.list(_stmt, _row -> _row.isNull(0) ? null : _row.getText(0))), $completion);
    }

    /**
     * Writes the whole list with the replace adapter inside one transaction.
     */
    @Override
    public final Object upsertAll(final List<ServiceMembershipEntity> memberships, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            __insertAdapterOfServiceMembershipEntityReplace.insert(_connection, memberships);
            return Unit.INSTANCE;
        }, $completion);
    }

    /**
     * Uses the same filter as getEntityIdsForService, so it removes exactly the rows whose keys
     * that query returns.
     */
    @Override
    public final Object deleteForService(final String service, final String state, final String type, final Continuation<? super Unit> $completion) {
        final String _sql = "DELETE FROM service_membership WHERE service = ? AND state = ? AND entity_type = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {service, state, type}); return Unit.INSTANCE; }, $completion);
    }

    @Override
    public final Object deleteAllForEntity(final String entityKey, final Continuation<? super Unit> $completion) {
        final String _sql = "DELETE FROM service_membership WHERE entity_key = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {entityKey}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * COUNT(*) always yields one row, so step() normally returns true and column 0 holds the
     * count, for example 2 for two matches. The fallback of 0 covers a statement that returns no
     * row.
     */
    @Override
    public final Object countForService(final String entityKey, final String service, final String state, final Continuation<? super Integer> $completion) {
        final String _sql = "SELECT COUNT(*) FROM service_membership WHERE entity_key = ? AND service = ? AND state = ?";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {entityKey, service, state}, _stmt -> _stmt.step() ? (int) _stmt.getLong(0) : 0), $completion);
    }
}
