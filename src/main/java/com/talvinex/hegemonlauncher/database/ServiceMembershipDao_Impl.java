package com.talvinex.hegemonlauncher.database;

import G6.e4_2;

import androidx.room.RoomDatabase;

import app.database.query.MediaQueryTask;
import app.dispatch.DispatchLambda;
import app.membership.MembershipUpdateCallable;

import com.talvinex.hegemonlauncher.cache.ServiceMembershipAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the abstract ServiceMembershipDao, so addMembership below overrides an inherited body
 * that is still reachable through super.
 */
public final class ServiceMembershipDao_Impl extends ServiceMembershipDao {
    private final RoomDatabase database;
    private final androidx.room.d_2 insertAdapterOfServiceMembershipEntity;

    public ServiceMembershipDao_Impl(final MovieDatabase_Impl database) {
        super();
        this.database = database;
        // Indices 1 to 7 follow the INSERT column list, from `entity_key` to `local_dirty`. Both
        // sides must change together.
        this.insertAdapterOfServiceMembershipEntity = new androidx.room.d_2() {
            @Override
            public final void a(final V3.c_2 statement, final Object item) {
                final ServiceMembershipEntity entity = (ServiceMembershipEntity) item;
                // The four text columns and `remote_progress` take the null branch when null.
                // `remote_updated_at` and `local_dirty` are always bound.
                if (entity.a() == null) {
                    statement.j(1);
                }
                else {
                    statement.E(1, entity.a());
                }
                if (entity.b() == null) {
                    statement.j(2);
                }
                else {
                    statement.E(2, entity.b());
                }
                if (entity.f() == null) {
                    statement.j(3);
                }
                else {
                    statement.E(3, entity.f());
                }
                if (entity.g() == null) {
                    statement.j(4);
                }
                else {
                    statement.E(4, entity.g());
                }
                if (entity.d() == null) {
                    statement.j(5);
                }
                else {
                    // In this call the value precedes the index.
                    statement.i(entity.d(), 5);
                }
                statement.f(6, entity.e());
                statement.f(7, entity.c());
            }

            @Override
            public final String b() {
                // INSERT OR REPLACE replaces a row that conflicts on a unique key rather than
                // rejecting the new one.
                return "INSERT OR REPLACE INTO `service_membership` (`entity_key`,`entity_type`,`service`,`state`,`remote_progress`,`remote_updated_at`,`local_dirty`) VALUES (?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * Static bridge to the inherited addMembership. Calling addMembership on this object would run
     * the override again instead of the inherited body.
     */
    public static Object addMembershipViaSuper(final ServiceMembershipDao_Impl serviceMembershipDao_Impl, final String entityKey, final ServiceMembershipEntity.EntityType entityType, final ServiceMembershipEntity.Service service, final ServiceMembershipEntity.MembershipState membershipState, final Double remoteProgress, final long updatedAt, final r9.c_2 continuation) {
        return serviceMembershipDao_Impl.superAddMembership(entityKey, entityType, service, membershipState, remoteProgress, updatedAt, continuation);
    }

    public static void insertMembership(final ServiceMembershipDao_Impl serviceMembershipDao_Impl, final ServiceMembershipEntity serviceMembershipEntity, final V3.a_2 connection) {
        serviceMembershipDao_Impl.insertAdapterOfServiceMembershipEntity.d(connection, serviceMembershipEntity);
    }

    public static void insertMembershipList(final ServiceMembershipDao_Impl serviceMembershipDao_Impl, final List list, final V3.a_2 connection) {
        serviceMembershipDao_Impl.insertAdapterOfServiceMembershipEntity.c(connection, list);
    }

    @Override
    public final Object addMembership(final String entityKey, final ServiceMembershipEntity.EntityType entityType, final ServiceMembershipEntity.Service service, final ServiceMembershipEntity.MembershipState membershipState, final Double remoteProgress, final long updatedAt, final r9.c_2 continuation) {
        // Wraps the inherited behaviour in the e4_2.c path, handing the task this DAO and every
        // argument as received.
        return e4_2.c(new SubtitleSelectionUpdate(this, entityKey, entityType, service, membershipState, remoteProgress, updatedAt), this.database, continuation);
    }

    @Override
    public final Object countForService(final String entityKey, final String entityType, final String serviceName, final r9.c_2 continuation) {
        // countForService, deleteForService and getEntityIdsForService share
        // ServiceMembershipAction and differ only in the third argument: 3, 2 and 1.
        return e4_2.d(new ServiceMembershipAction(entityKey, entityType, 3, serviceName), this.database, continuation, true, false);
    }

    @Override
    public final Object deleteAllForEntity(final String entityKey, final r9.c_2 continuation) {
        return e4_2.d(new MediaQueryTask(entityKey, 29), this.database, continuation, true, false);
    }

    @Override
    public final Object deleteByEntityId(final String id, final r9.c_2 continuation) {
        return e4_2.d(new DatabaseQuery(id, 1), this.database, continuation, true, false);
    }

    @Override
    public final Object deleteByServiceId(final String id, final r9.c_2 continuation) {
        return e4_2.d(new DatabaseQuery(id, 2), this.database, continuation, true, false);
    }

    @Override
    public final Object deleteForService(final String entityKey, final String entityType, final String serviceName, final r9.c_2 continuation) {
        // Unlike the other deletes here, this passes false, true as the final flags, the same pair
        // the writes use.
        return e4_2.d(new ServiceMembershipAction(entityKey, entityType, 2, serviceName), this.database, continuation, false, true);
    }

    @Override
    public final Object getByEntityId(final String id, final r9.c_2 continuation) {
        return e4_2.d(new DatabaseQuery(id, 3), this.database, continuation, true, false);
    }

    @Override
    public final Object getEntityIdsForEntity(final String id, final r9.c_2 continuation) {
        return e4_2.d(new DatabaseQuery(id, 0), this.database, continuation, true, false);
    }

    @Override
    public final Object getEntityIdsForService(final String entityKey, final String entityType, final String serviceName, final r9.c_2 continuation) {
        return e4_2.d(new ServiceMembershipAction(entityKey, entityType, 1, serviceName), this.database, continuation, true, false);
    }

    @Override
    public final Object insert(final ServiceMembershipEntity serviceMembershipEntity, final r9.c_2 continuation) {
        return e4_2.d(new DispatchLambda(this, serviceMembershipEntity, 27), this.database, continuation, false, true);
    }

    @Override
    public final Object markLocalDirty(final String entityKey, final ServiceMembershipEntity.EntityType entityType, final ServiceMembershipEntity.Service service, final ServiceMembershipEntity.MembershipState membershipState, final t9.c_2 continuation) {
        // Takes enum values, whereas updateLocalDirty takes plain strings for key, type and
        // service.
        return e4_2.c(new MembershipUpdateCallable(this, entityKey, entityType, service, membershipState, 3), this.database, continuation);
    }

    @Override
    public final Object replaceForService(final ServiceMembershipEntity.Service service, final ServiceMembershipEntity.MembershipState membershipState, final ServiceMembershipEntity.EntityType entityType, final ArrayList list, final t9.c_2 continuation) {
        // Uses a different MembershipUpdateCallable constructor: service, state and type come
        // before the list, and there is no entity key.
        return e4_2.c(new MembershipUpdateCallable(this, service, membershipState, entityType, list), this.database, continuation);
    }

    @Override
    public final Object updateLocalDirty(final String entityKey, final String entityType, final String serviceName, final long timestamp, final r9.c_2 continuation) {
        return e4_2.d(new AudioTrackUpdate(timestamp, entityKey, entityType, serviceName), this.database, continuation, false, true);
    }

    @Override
    public final Object upsertAll(final List list, final r9.c_2 continuation) {
        return e4_2.d(new DispatchLambda(this, list, 28), this.database, continuation, false, true);
    }

    /**
     * Private, so only the static bridge can reach the inherited body.
     */
    private Object superAddMembership(final String entityKey, final ServiceMembershipEntity.EntityType entityType, final ServiceMembershipEntity.Service service, final ServiceMembershipEntity.MembershipState membershipState, final Double remoteProgress, final long updatedAt, final r9.c_2 continuation) {
        return super.addMembership(entityKey, entityType, service, membershipState, remoteProgress, updatedAt, continuation);
    }
}
