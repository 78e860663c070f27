/*
 * Stores and reads crawl state rows, keyed by server uid and library id, in the mediaserver_crawl
 * table of a Room database. The constructor builds one insert adapter whose bind step copies a
 * MediaServerCrawlEntity's eight fields into an INSERT OR REPLACE statement. Every interface
 * method wraps its arguments in a task object and hands it, the database and the continuation to
 * e4_2.d. The three reads pass true, false, while upsertCrawlState and deleteCrawlState pass
 * false, true.
 */
package com.talvinex.hegemonlauncher.mediaserver.db;

import G6.e4_2;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.talvinex.hegemonlauncher.database.DatabaseOperation;
import com.talvinex.hegemonlauncher.database.DatabaseQuery;
import com.talvinex.hegemonlauncher.database.DeferredActionInvoker;

public final class MediaServerCrawlDao_Impl implements MediaServerCrawlDao {

    // ░ ░░ ░░░ ░░░░ ░░░░░ ░░░░░ FIELDS ░░░░░ ░░░░░ ░░░░ ░░░ ░░ ░

    private final RoomDatabase __db;
    /**
     * Built once and shared by every upsert, so bind and createQuery must keep the same column
     * order.
     */
    private final EntityInsertAdapter __insertAdapterOfMediaServerCrawlEntity;

    // ░ ░░ ░░░ ░░░░ ░░░░░ ░░░░░ CONSTRUCTORS ░░░░░ ░░░░░ ░░░░ ░░░ ░░ ░

    public MediaServerCrawlDao_Impl(MediaServerDatabase_Impl database) {
        this.__db = database;
        this.__insertAdapterOfMediaServerCrawlEntity = new EntityInsertAdapter() {
            @Override
            public final void bind(V3.c_2 statement, Object obj) {
                MediaServerCrawlEntity crawlEntity = (MediaServerCrawlEntity) obj;
                // Bind indexes follow the column list in createQuery: serverUid at 1 and libraryId
                // at 2 take j when null and E otherwise.
                if (crawlEntity.getServerUid() == null) {
                    statement.j(1);
                } else {
                    statement.E(1, crawlEntity.getServerUid());
                }
                if (crawlEntity.getLibraryId() == null) {
                    statement.j(2);
                } else {
                    statement.E(2, crawlEntity.getLibraryId());
                }
                // nextStart, passStartedAt, lastFullAt and lastRunAt are bound as longs with f,
                // with no null check.
                statement.f(3, crawlEntity.getNextStart());
                statement.f(4, crawlEntity.getPassStartedAt());
                // isFull and inProgress are written as 1 for true and 0 for false.
                statement.f(5, crawlEntity.isFull() ? 1L : 0L);
                statement.f(6, crawlEntity.getLastFullAt());
                statement.f(7, crawlEntity.getLastRunAt());
                statement.f(8, crawlEntity.getInProgress() ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                // On a key clash the stored row is replaced, so repeated upserts for the same key
                // overwrite the earlier state.
                return "INSERT OR REPLACE INTO `mediaserver_crawl` (`serverUid`,`libraryId`,`nextStart`,`passStartedAt`,`isFull`,`lastFullAt`,`lastRunAt`,`inProgress`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
    }

    // ░ ░░ ░░░ ░░░░ ░░░░░ ░░░░░ METHODS ░░░░░ ░░░░░ ░░░░ ░░░ ░░ ░

    // Inserts the entity through the insert adapter on the given connection.
    public static void insertWithConnection(MediaServerCrawlDao_Impl dao, MediaServerCrawlEntity entity, V3.a_2 connection) {
        dao.__insertAdapterOfMediaServerCrawlEntity.insert(connection, entity);
    }

    @Override
    public Object getCrawlState(String serverUid, r9.c_2 continuation) {
        return e4_2.d(new DatabaseQuery(serverUid, 25), this.__db, continuation, true, false);
    }

    @Override
    public Object getCrawlStateForLibrary(String serverUid, String libraryId, r9.c_2 continuation) {
        // Unlike the other reads, it wraps two keys, serverUid and libraryId, in a
        // DatabaseOperation.
        return e4_2.d(new DatabaseOperation(4, serverUid, libraryId), this.__db, continuation, true, false);
    }

    @Override
    public Object getCrawlStatus(String serverUid, r9.c_2 continuation) {
        return e4_2.d(new DatabaseQuery(serverUid, 27), this.__db, continuation, true, false);
    }

    @Override
    public Object deleteCrawlState(String serverUid, r9.c_2 continuation) {
        return e4_2.d(new DatabaseQuery(serverUid, 26), this.__db, continuation, false, true);
    }

    @Override
    public Object upsertCrawlState(MediaServerCrawlEntity mediaServerCrawlEntity, r9.c_2 continuation) {
        return e4_2.d(new DeferredActionInvoker(this, mediaServerCrawlEntity, 14), this.__db, continuation, false, true);
    }
}
