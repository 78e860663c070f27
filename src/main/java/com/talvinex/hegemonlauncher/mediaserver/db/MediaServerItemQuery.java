/*
 * Runs a paged media item query on a connection and returns the matching rows as a list of
 * MediaServerItemEntity. invoke prepares the SQL it was given and binds serverUid at index 1, then
 * each kind from index 2, then limit and offset at the two indices after the kinds. It then steps
 * through every row, turning the 18 columns into an entity. findByFilters creates it with variant
 * 0 and findPage with variant 1. The two branches have the same body, so the result depends only
 * on the SQL passed in. The statement is closed in a finally block whether binding, stepping or
 * mapping throws.
 */
package com.talvinex.hegemonlauncher.mediaserver.db;

import G6.h4_2;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class MediaServerItemQuery implements Function1 {

    /**
     * Selects the switch branch; findByFilters passes 0 and findPage passes 1.
     */
    public final int variant;
    /**
     * This must hold exactly kindCount + 3 placeholders in the order serverUid, kinds, LIMIT,
     * OFFSET.
     */
    public final String sql;
    public final String serverUid;
    public final List kinds;
    /**
     * This is taken from kinds.size() when the SQL is built. It must still match the number of
     * elements kinds yields, or limit and offset land on the wrong placeholders.
     */
    public final int kindCount;
    public final int limit;
    public final int offset;

    public MediaServerItemQuery(String sql, String serverUid, List kinds, int kindCount, int limit, int offset, int variant) {
        this.variant = variant;
        this.sql = sql;
        this.serverUid = serverUid;
        this.kinds = kinds;
        this.kindCount = kindCount;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both variants bind serverUid, the kinds, then LIMIT and OFFSET, and map every row.
        switch (this.variant) {
            case 0: {
                // The argument is cast to SQLiteConnection, so passing anything else throws before
                // any binding.
                SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare(this.sql);
                String uid = this.serverUid;
                try {
                    if (uid == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindText(1, uid);
                    }
                    // Placeholder 1 belongs to serverUid, so the kinds start at 2.
                    int argIndex = 2;
                    Iterator it = this.kinds.iterator();
                    while (it.hasNext()) {
                        String kindArg = (String) it.next();
                        if (kindArg == null) {
                            _stmt.bindNull(argIndex);
                        } else {
                            _stmt.bindText(argIndex, kindArg);
                        }
                        argIndex++;
                    }
                    // With two kinds, for example, serverUid is bound at 1, the kinds at 2 and 3,
                    // limit at 4 and offset at 5.
                    _stmt.bindLong(this.kindCount + 2, this.limit);
                    _stmt.bindLong(this.kindCount + 3, this.offset);
                    // The column positions are resolved once, before the row loop, and reused for
                    // every row.
                    int serverUidIndex = h4_2.c(_stmt, "serverUid");
                    int remoteIdIndex = h4_2.c(_stmt, "remoteId");
                    int kindIndex = h4_2.c(_stmt, "kind");
                    int tmdbIdIndex = h4_2.c(_stmt, "tmdbId");
                    int imdbIdIndex = h4_2.c(_stmt, "imdbId");
                    int titleIndex = h4_2.c(_stmt, "title");
                    int updatedAtIndex = h4_2.c(_stmt, "updatedAt");
                    int yearIndex = h4_2.c(_stmt, "year");
                    int addedAtIndex = h4_2.c(_stmt, "addedAt");
                    int ratingIndex = h4_2.c(_stmt, "rating");
                    int is4kIndex = h4_2.c(_stmt, "is4k");
                    int posterIndex = h4_2.c(_stmt, "poster");
                    int backdropIndex = h4_2.c(_stmt, "backdrop");
                    int logoIndex = h4_2.c(_stmt, "logo");
                    int libraryIdIndex = h4_2.c(_stmt, "libraryId");
                    int crawledAtIndex = h4_2.c(_stmt, "crawledAt");
                    int titleNormIndex = h4_2.c(_stmt, "titleNorm");
                    int techIndex = h4_2.c(_stmt, "tech");
                    // If no row matches, this list is returned empty rather than null.
                    ArrayList result = new ArrayList();
                    while (_stmt.step()) {
                        String serverUid = _stmt.isNull(serverUidIndex) ? null : _stmt.getText(serverUidIndex);
                        String remoteId = _stmt.isNull(remoteIdIndex) ? null : _stmt.getText(remoteIdIndex);
                        String kind = _stmt.isNull(kindIndex) ? null : _stmt.getText(kindIndex);
                        // The stored value is read as a long and narrowed to int, so a value
                        // outside the int range wraps.
                        int tmdbId = (int) _stmt.getLong(tmdbIdIndex);
                        String imdbId = _stmt.isNull(imdbIdIndex) ? null : _stmt.getText(imdbIdIndex);
                        String title = _stmt.isNull(titleIndex) ? null : _stmt.getText(titleIndex);
                        // updatedAt, addedAt and crawledAt are read with no null check because the
                        // entity takes them as plain longs.
                        long updatedAt = _stmt.getLong(updatedAtIndex);
                        // year and rating become null when the column is NULL and are boxed
                        // otherwise.
                        Integer year = _stmt.isNull(yearIndex) ? null : Integer.valueOf((int) _stmt.getLong(yearIndex));
                        long addedAt = _stmt.getLong(addedAtIndex);
                        Double rating = _stmt.isNull(ratingIndex) ? null : Double.valueOf(_stmt.getDouble(ratingIndex));
                        // Any nonzero stored value maps to true, which matches the 1 or 0 written
                        // by MediaServerItemDao_Impl$1.
                        boolean is4k = (int) _stmt.getLong(is4kIndex) != 0;
                        String poster = _stmt.isNull(posterIndex) ? null : _stmt.getText(posterIndex);
                        String backdrop = _stmt.isNull(backdropIndex) ? null : _stmt.getText(backdropIndex);
                        String logo = _stmt.isNull(logoIndex) ? null : _stmt.getText(logoIndex);
                        String libraryId = _stmt.isNull(libraryIdIndex) ? null : _stmt.getText(libraryIdIndex);
                        long crawledAt = _stmt.getLong(crawledAtIndex);
                        String titleNorm = _stmt.isNull(titleNormIndex) ? null : _stmt.getText(titleNormIndex);
                        String tech = _stmt.isNull(techIndex) ? null : _stmt.getText(techIndex);
                        // The constructor arguments follow the same column order as the insert
                        // statement.
                        result.add(new MediaServerItemEntity(serverUid, remoteId, kind, tmdbId, imdbId, title, updatedAt, year, addedAt, rating, is4k, poster, backdrop, logo, libraryId, crawledAt, titleNorm, tech));
                    }
                    return result;
                } finally {
                    // The statement is closed even when the method returns from inside the try
                    // block or throws there.
                    _stmt.close();
                }
            }
            // Reached for variant 1 from findPage and for any value other than 0. The binding and
            // mapping match case 0 step for step.
            default: {
                SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare(this.sql);
                String uid = this.serverUid;
                try {
                    if (uid == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindText(1, uid);
                    }
                    int argIndex = 2;
                    Iterator it = this.kinds.iterator();
                    while (it.hasNext()) {
                        String kindArg = (String) it.next();
                        if (kindArg == null) {
                            _stmt.bindNull(argIndex);
                        } else {
                            _stmt.bindText(argIndex, kindArg);
                        }
                        argIndex++;
                    }
                    // As in case 0, these positions rely on kindCount equalling the number of
                    // kinds bound above.
                    _stmt.bindLong(this.kindCount + 2, this.limit);
                    _stmt.bindLong(this.kindCount + 3, this.offset);
                    int serverUidIndex = h4_2.c(_stmt, "serverUid");
                    int remoteIdIndex = h4_2.c(_stmt, "remoteId");
                    int kindIndex = h4_2.c(_stmt, "kind");
                    int tmdbIdIndex = h4_2.c(_stmt, "tmdbId");
                    int imdbIdIndex = h4_2.c(_stmt, "imdbId");
                    int titleIndex = h4_2.c(_stmt, "title");
                    int updatedAtIndex = h4_2.c(_stmt, "updatedAt");
                    int yearIndex = h4_2.c(_stmt, "year");
                    int addedAtIndex = h4_2.c(_stmt, "addedAt");
                    int ratingIndex = h4_2.c(_stmt, "rating");
                    int is4kIndex = h4_2.c(_stmt, "is4k");
                    int posterIndex = h4_2.c(_stmt, "poster");
                    int backdropIndex = h4_2.c(_stmt, "backdrop");
                    int logoIndex = h4_2.c(_stmt, "logo");
                    int libraryIdIndex = h4_2.c(_stmt, "libraryId");
                    int crawledAtIndex = h4_2.c(_stmt, "crawledAt");
                    int titleNormIndex = h4_2.c(_stmt, "titleNorm");
                    int techIndex = h4_2.c(_stmt, "tech");
                    ArrayList result = new ArrayList();
                    while (_stmt.step()) {
                        String serverUid = _stmt.isNull(serverUidIndex) ? null : _stmt.getText(serverUidIndex);
                        String remoteId = _stmt.isNull(remoteIdIndex) ? null : _stmt.getText(remoteIdIndex);
                        String kind = _stmt.isNull(kindIndex) ? null : _stmt.getText(kindIndex);
                        int tmdbId = (int) _stmt.getLong(tmdbIdIndex);
                        String imdbId = _stmt.isNull(imdbIdIndex) ? null : _stmt.getText(imdbIdIndex);
                        String title = _stmt.isNull(titleIndex) ? null : _stmt.getText(titleIndex);
                        long updatedAt = _stmt.getLong(updatedAtIndex);
                        Integer year = _stmt.isNull(yearIndex) ? null : Integer.valueOf((int) _stmt.getLong(yearIndex));
                        long addedAt = _stmt.getLong(addedAtIndex);
                        Double rating = _stmt.isNull(ratingIndex) ? null : Double.valueOf(_stmt.getDouble(ratingIndex));
                        boolean is4k = (int) _stmt.getLong(is4kIndex) != 0;
                        String poster = _stmt.isNull(posterIndex) ? null : _stmt.getText(posterIndex);
                        String backdrop = _stmt.isNull(backdropIndex) ? null : _stmt.getText(backdropIndex);
                        String logo = _stmt.isNull(logoIndex) ? null : _stmt.getText(logoIndex);
                        String libraryId = _stmt.isNull(libraryIdIndex) ? null : _stmt.getText(libraryIdIndex);
                        long crawledAt = _stmt.getLong(crawledAtIndex);
                        String titleNorm = _stmt.isNull(titleNormIndex) ? null : _stmt.getText(titleNormIndex);
                        String tech = _stmt.isNull(techIndex) ? null : _stmt.getText(techIndex);
                        result.add(new MediaServerItemEntity(serverUid, remoteId, kind, tmdbId, imdbId, title, updatedAt, year, addedAt, rating, is4k, poster, backdrop, logo, libraryId, crawledAt, titleNorm, tech));
                    }
                    // The rows come back in the order set by the ORDER BY clause in sql.
                    return result;
                } finally {
                    _stmt.close();
                }
            }
        }
    }
}
