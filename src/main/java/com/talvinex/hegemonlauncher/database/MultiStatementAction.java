/*
 * Runs one of twelve single-statement SQLite operations, chosen by switching_field, using the two
 * constructor values: a timestamp and a text key. Every branch prepares its statement on the
 * connection argument, binds the text and timestamp to its placeholders, steps it, and closes it
 * in a finally block before the return value leaves. Nine write branches (eight updates and one
 * delete) return Unit.INSTANCE; the calendar lookup returns a TraktCalendarEpisodeEntity or null,
 * and the two inbox counts return an Integer or null, so the caller must know which branch its
 * instance selects in order to cast the result.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;

public final class MultiStatementAction implements kotlin.jvm.functions.Function1<Object, Object> {
    // Selects which statement invoke() runs
    public final int switching_field;
    /**
     * Bound to each branch's integer placeholders: an update time, a cutoff or a lower bound,
     * depending on the branch.
     */
    public final long timestamp;
    /**
     * The key matched in each WHERE clause (movie, content, show, server, sender or image id), or,
     * for the sync-failure branch, the error text that gets stored.
     */
    public final String text;

    /**
     * The two constructors differ only in parameter order, (long, String, int) versus (String,
     * long, int); both store the same three fields, so either can build any branch.
     */
    public MultiStatementAction(long timestamp, String text, int switchingField) {
        this.switching_field = switchingField;
        this.timestamp = timestamp;
        this.text = text;
    }

    public MultiStatementAction(String text, long timestamp, int switchingField) {
        this.switching_field = switchingField;
        this.text = text;
        this.timestamp = timestamp;
    }

    @Override
    public final java.lang.Object invoke(Object _connection) {

                // Each case returns from inside its try, so no case falls through into the next.
                switch (this.switching_field) {
                    // Records a fanart attempt time on the movies row for one movie_id; a null key
                    // binds NULL, which matches no row because movie_id = NULL is never true.
                    case 0:
            SQLiteConnection _connection2 = (SQLiteConnection) _connection;
            long j = timestamp;
            String str = text;
            final String _sql2 = "UPDATE movies SET last_fanart_attempt_at = ? WHERE movie_id = ?";
            final SQLiteStatement _stmt = _connection2.prepare(_sql2);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, j);
                _argIndex = 2;
                if (str == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, str);
                }
                _stmt.step();
                // Unit.INSTANCE is returned after finally closes the statement; the update's
                // changed-row count is not reported.
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
                    // Clears the five selected-subtitle columns of the player_state row for one
                    // content_id and stamps updated_at with the timestamp.
                    case 1:
            SQLiteConnection _connection3 = (SQLiteConnection) _connection;
            long j2 = timestamp;
            String str2 = text;
            // updated_at is the only value written; the NULLs are literals in the SQL, so only
            // placeholders 1 and 2 are bound.
            final String _sql3 = "\n        UPDATE player_state\n        SET selected_subtitle_url = NULL,\n            selected_subtitle_addon_id = NULL,\n            selected_subtitle_addon_name = NULL,\n            selected_subtitle_language = NULL,\n            selected_subtitle_label = NULL,\n            updated_at = ?\n        WHERE content_id = ?\n        ";
            final SQLiteStatement _stmt2 = _connection3.prepare(_sql3);
            try {
                int _argIndex2 = 1;
                _stmt2.bindLong(_argIndex2, j2);
                _argIndex2 = 2;
                if (str2 == null) {
                    _stmt2.bindNull(_argIndex2);
                } else {
                    _stmt2.bindText(_argIndex2, str2);
                }
                _stmt2.step();
                return Unit.INSTANCE;
            } finally {
                _stmt2.close();
            }
                    // Same as the subtitle branch, but for the two selected-audio columns.
                    case 2:
            SQLiteConnection _connection4 = (SQLiteConnection) _connection;
            long j3 = timestamp;
            String str3 = text;
            // Subtitle columns are untouched here, and audio columns are untouched by the subtitle
            // branch.
            final String _sql4 = "\n        UPDATE player_state\n        SET selected_audio_track_id = NULL,\n            selected_audio_language = NULL,\n            updated_at = ?\n        WHERE content_id = ?\n        ";
            final SQLiteStatement _stmt3 = _connection4.prepare(_sql4);
            try {
                int _argIndex3 = 1;
                _stmt3.bindLong(_argIndex3, j3);
                _argIndex3 = 2;
                if (str3 == null) {
                    _stmt3.bindNull(_argIndex3);
                } else {
                    _stmt3.bindText(_argIndex3, str3);
                }
                _stmt3.step();
                return Unit.INSTANCE;
            } finally {
                _stmt3.close();
            }
                    // Recomputes watched_episodes and progress for every season of one show from
                    // the episodes table, and stamps progress_updated_at.
                    case 3:
            SQLiteConnection _connection5 = (SQLiteConnection) _connection;
            long j4 = timestamp;
            String str4 = text;
            // SQLite evaluates every SET expression against the row's old values, so progress
            // repeats the COUNT subquery instead of reading the new watched_episodes. The CAST to
            // REAL prevents integer division, and the episode_count = 0 case avoids dividing by
            // zero. Example: episode_count 10 with 4 WATCHED episodes gives watched_episodes 4 and
            // progress 4.0 / 10 * 100.0 = 40.0; without the CAST, 4 / 10 would be 0.
            final String _sql5 = "\n        UPDATE seasons\n        SET watched_episodes = (\n            SELECT COUNT(*) \n            FROM episodes \n            WHERE episodes.show_tmdb_id = seasons.show_tmdb_id \n            AND episodes.season = seasons.season_number\n            AND episodes.watch_status = 'WATCHED'\n        ),\n        progress = CASE \n            WHEN episode_count = 0 THEN 0.0\n            ELSE (\n                CAST((\n                    SELECT COUNT(*) \n                    FROM episodes \n                    WHERE episodes.show_tmdb_id = seasons.show_tmdb_id \n                    AND episodes.season = seasons.season_number\n                    AND episodes.watch_status = 'WATCHED'\n                ) AS REAL) / episode_count\n            ) * 100.0\n        END,\n        progress_updated_at = ?\n        WHERE show_tmdb_id = ?\n    ";
            final SQLiteStatement _stmt4 = _connection5.prepare(_sql5);
            try {
                int _argIndex4 = 1;
                // The timestamp goes to placeholder 1 (progress_updated_at) and text to
                // placeholder 2 (show_tmdb_id); a null show id binds NULL and updates no season.
                _stmt4.bindLong(_argIndex4, j4);
                _argIndex4 = 2;
                if (str4 == null) {
                    _stmt4.bindNull(_argIndex4);
                } else {
                    _stmt4.bindText(_argIndex4, str4);
                }
                _stmt4.step();
                return Unit.INSTANCE;
            } finally {
                _stmt4.close();
            }
                    // Marks the single sync-state row (id 1) as failed: last_sync_success becomes
                    // 0 and text is stored as last_sync_error. If no row with id 1 exists, nothing
                    // changes.
                    case 4:
            SQLiteConnection _connection6 = (SQLiteConnection) _connection;
            long j5 = timestamp;
            String str5 = text;
            final String _sql6 = "\n        UPDATE trakt_calendar_sync_state \n        SET last_sync_at = ?,\n            last_sync_success = 0,\n            last_sync_error = ?,\n            updated_at = ?\n        WHERE id = 1\n    ";
            final SQLiteStatement _stmt5 = _connection6.prepare(_sql6);
            try {
                int _argIndex5 = 1;
                _stmt5.bindLong(_argIndex5, j5);
                _argIndex5 = 2;
                _stmt5.bindText(_argIndex5, str5);
                _argIndex5 = 3;
                // The same timestamp is bound to placeholders 1 and 3, so last_sync_at and
                // updated_at always end equal after this branch.
                _stmt5.bindLong(_argIndex5, j5);
                _stmt5.step();
                return Unit.INSTANCE;
            } finally {
                _stmt5.close();
            }
                    // Finds the next episode of one show airing at or after the timestamp:
                    // ascending air_date_millis with LIMIT 1 gives the earliest, or null when none
                    // qualifies. Example: airings at 100, 200 and 300 with timestamp 150 return
                    // the 200 one.
                    case 5:
            SQLiteConnection _connection7 = (SQLiteConnection) _connection;
            long j6 = timestamp;
            String str6 = text;
            final String _sql7 = "\n        SELECT * FROM trakt_calendar_episodes \n        WHERE show_tmdb_id = ? AND air_date_millis >= ?\n        ORDER BY air_date_millis ASC\n        LIMIT 1\n    ";
            final SQLiteStatement _stmt6 = _connection7.prepare(_sql7);
            try {
                // Here text fills the first placeholder and the timestamp the second, the reverse
                // of most other branches.
                int _argIndex6 = 1;
                _stmt6.bindText(_argIndex6, str6);
                _argIndex6 = 2;
                _stmt6.bindLong(_argIndex6, j6);
                // All 20 columns are resolved by name once before stepping, so a missing column
                // fails before any row is read.
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "id");
                final int _columnIndexOfShowTmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "show_tmdb_id");
                final int _columnIndexOfShowTraktId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "show_trakt_id");
                final int _columnIndexOfShowTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "show_title");
                final int _columnIndexOfSeason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "season");
                final int _columnIndexOfEpisode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "episode");
                final int _columnIndexOfEpisodeTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "episode_title");
                final int _columnIndexOfOverview = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "overview");
                final int _columnIndexOfAirDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "air_date");
                final int _columnIndexOfAirDateMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "air_date_millis");
                final int _columnIndexOfRuntime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "runtime");
                final int _columnIndexOfEpisodeTraktId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "episode_trakt_id");
                final int _columnIndexOfEpisodeTmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "episode_tmdb_id");
                final int _columnIndexOfEpisodeImdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "episode_imdb_id");
                final int _columnIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "rating");
                final int _columnIndexOfVotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "votes");
                final int _columnIndexOfIsPremiere = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "is_premiere");
                final int _columnIndexOfIsFinale = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "is_finale");
                final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "created_at");
                final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "updated_at");
                final TraktCalendarEpisodeEntity _result;
                // step() is called once: with LIMIT 1 there is at most one row, and a false result
                // means no episode matched.
                if (_stmt6.step()) {
                    final long _tmpId;
                    _tmpId = _stmt6.getLong(_columnIndexOfId);
                    final String _tmpShowTmdbId;
                    if (_stmt6.isNull(_columnIndexOfShowTmdbId)) {
                        _tmpShowTmdbId = null;
                    } else {
                        _tmpShowTmdbId = _stmt6.getText(_columnIndexOfShowTmdbId);
                    }
                    final String _tmpShowTraktId;
                    if (_stmt6.isNull(_columnIndexOfShowTraktId)) {
                        _tmpShowTraktId = null;
                    } else {
                        _tmpShowTraktId = _stmt6.getText(_columnIndexOfShowTraktId);
                    }
                    final String _tmpShowTitle;
                    if (_stmt6.isNull(_columnIndexOfShowTitle)) {
                        _tmpShowTitle = null;
                    } else {
                        _tmpShowTitle = _stmt6.getText(_columnIndexOfShowTitle);
                    }
                    final int _tmpSeason;
                    // season and episode are non-null ints narrowed from long; runtime, rating and
                    // votes stay boxed so that NULL survives as null.
                    _tmpSeason = (int) (_stmt6.getLong(_columnIndexOfSeason));
                    final int _tmpEpisode;
                    _tmpEpisode = (int) (_stmt6.getLong(_columnIndexOfEpisode));
                    final String _tmpEpisodeTitle;
                    if (_stmt6.isNull(_columnIndexOfEpisodeTitle)) {
                        _tmpEpisodeTitle = null;
                    } else {
                        _tmpEpisodeTitle = _stmt6.getText(_columnIndexOfEpisodeTitle);
                    }
                    final String _tmpOverview;
                    if (_stmt6.isNull(_columnIndexOfOverview)) {
                        _tmpOverview = null;
                    } else {
                        _tmpOverview = _stmt6.getText(_columnIndexOfOverview);
                    }
                    final String _tmpAirDate;
                    if (_stmt6.isNull(_columnIndexOfAirDate)) {
                        _tmpAirDate = null;
                    } else {
                        _tmpAirDate = _stmt6.getText(_columnIndexOfAirDate);
                    }
                    final long _tmpAirDateMillis;
                    // air_date_millis is read as a full long; air_date is kept as separate text
                    // alongside it.
                    _tmpAirDateMillis = _stmt6.getLong(_columnIndexOfAirDateMillis);
                    final Integer _tmpRuntime;
                    if (_stmt6.isNull(_columnIndexOfRuntime)) {
                        _tmpRuntime = null;
                    } else {
                        _tmpRuntime = (int) (_stmt6.getLong(_columnIndexOfRuntime));
                    }
                    final String _tmpEpisodeTraktId;
                    if (_stmt6.isNull(_columnIndexOfEpisodeTraktId)) {
                        _tmpEpisodeTraktId = null;
                    } else {
                        _tmpEpisodeTraktId = _stmt6.getText(_columnIndexOfEpisodeTraktId);
                    }
                    final String _tmpEpisodeTmdbId;
                    if (_stmt6.isNull(_columnIndexOfEpisodeTmdbId)) {
                        _tmpEpisodeTmdbId = null;
                    } else {
                        _tmpEpisodeTmdbId = _stmt6.getText(_columnIndexOfEpisodeTmdbId);
                    }
                    final String _tmpEpisodeImdbId;
                    if (_stmt6.isNull(_columnIndexOfEpisodeImdbId)) {
                        _tmpEpisodeImdbId = null;
                    } else {
                        _tmpEpisodeImdbId = _stmt6.getText(_columnIndexOfEpisodeImdbId);
                    }
                    final Double _tmpRating;
                    if (_stmt6.isNull(_columnIndexOfRating)) {
                        _tmpRating = null;
                    } else {
                        _tmpRating = _stmt6.getDouble(_columnIndexOfRating);
                    }
                    final Integer _tmpVotes;
                    if (_stmt6.isNull(_columnIndexOfVotes)) {
                        _tmpVotes = null;
                    } else {
                        _tmpVotes = (int) (_stmt6.getLong(_columnIndexOfVotes));
                    }
                    final boolean _tmpIsPremiere;
                    final int _tmp;
                    // is_premiere and is_finale are true for any nonzero stored value.
                    _tmp = (int) (_stmt6.getLong(_columnIndexOfIsPremiere));
                    _tmpIsPremiere = _tmp != 0;
                    final boolean _tmpIsFinale;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt6.getLong(_columnIndexOfIsFinale));
                    _tmpIsFinale = _tmp_1 != 0;
                    final long _tmpCreatedAt;
                    _tmpCreatedAt = _stmt6.getLong(_columnIndexOfCreatedAt);
                    final long _tmpUpdatedAt;
                    _tmpUpdatedAt = _stmt6.getLong(_columnIndexOfUpdatedAt);
                    // Twenty positional arguments in column order; reordering two of the same type
                    // compiles but assigns values to the wrong fields.
                    _result = new TraktCalendarEpisodeEntity(_tmpId,_tmpShowTmdbId,_tmpShowTraktId,_tmpShowTitle,_tmpSeason,_tmpEpisode,_tmpEpisodeTitle,_tmpOverview,_tmpAirDate,_tmpAirDateMillis,_tmpRuntime,_tmpEpisodeTraktId,_tmpEpisodeTmdbId,_tmpEpisodeImdbId,_tmpRating,_tmpVotes,_tmpIsPremiere,_tmpIsFinale,_tmpCreatedAt,_tmpUpdatedAt);
                } else {
                    _result = null;
                }
                // Null comes back when step() found no row, so callers of this branch must handle
                // a missing next episode.
                return _result;
            } finally {
                _stmt6.close();
            }
                    // Unfollows a show by tmdb_id: clears is_following and is_watching and writes
                    // the timestamp to both unfollowed_at and updated_at.
                    case 6:
            SQLiteConnection _connection8 = (SQLiteConnection) _connection;
            long j7 = timestamp;
            String str7 = text;
            final String _sql8 = "\n        UPDATE followed_shows \n        SET is_following = 0, is_watching = 0, unfollowed_at = ?, updated_at = ? \n        WHERE tmdb_id = ?\n    ";
            final SQLiteStatement _stmt7 = _connection8.prepare(_sql8);
            try {
                int _argIndex7 = 1;
                // Placeholders 1 and 2 both take the timestamp; text fills placeholder 3.
                _stmt7.bindLong(_argIndex7, j7);
                _argIndex7 = 2;
                _stmt7.bindLong(_argIndex7, j7);
                _argIndex7 = 3;
                _stmt7.bindText(_argIndex7, str7);
                _stmt7.step();
                return Unit.INSTANCE;
            } finally {
                _stmt7.close();
            }
                    // Stamps lastConnectedAt on one media_servers row.
                    case 7:
            SQLiteConnection _connection9 = (SQLiteConnection) _connection;
            long j8 = timestamp;
            String str8 = text;
            final String _sql9 = "UPDATE media_servers SET lastConnectedAt = ? WHERE id = ?";
            final SQLiteStatement _stmt8 = _connection9.prepare(_sql9);
            try {
                int _argIndex8 = 1;
                _stmt8.bindLong(_argIndex8, j8);
                _argIndex8 = 2;
                if (str8 == null) {
                    _stmt8.bindNull(_argIndex8);
                } else {
                    _stmt8.bindText(_argIndex8, str8);
                }
                // A null id binds NULL, and id = NULL matches no row, so the update changes
                // nothing.
                _stmt8.step();
                return Unit.INSTANCE;
            } finally {
                _stmt8.close();
            }
                    // Deletes a server's items that have not been refreshed since the cutoff,
                    // keeping those with a non-null libraryId. The comparison is strict: with
                    // cutoff 1000, an item at 999 is deleted and one at 1000 stays.
                    case 8:
            SQLiteConnection _connection10 = (SQLiteConnection) _connection;
            long j9 = timestamp;
            String str9 = text;
            final String _sql10 = "DELETE FROM mediaserver_items WHERE serverUid = ? AND updatedAt < ? AND libraryId IS NULL";
            final SQLiteStatement _stmt9 = _connection10.prepare(_sql10);
            try {
                // Here text is placeholder 1 and the timestamp is placeholder 2, matching the
                // order in the SQL.
                int _argIndex9 = 1;
                if (str9 == null) {
                    _stmt9.bindNull(_argIndex9);
                } else {
                    _stmt9.bindText(_argIndex9, str9);
                }
                _argIndex9 = 2;
                _stmt9.bindLong(_argIndex9, j9);
                _stmt9.step();
                return Unit.INSTANCE;
            } finally {
                _stmt9.close();
            }
                    // Counts skin_inbox entries from one sender received at or after the
                    // timestamp; e.g. three rows at or past the bound return 3.
                    case 9:
            SQLiteConnection _connection11 = (SQLiteConnection) _connection;
            String str10 = text;
            long j10 = timestamp;
            final String _sql11 = "SELECT COUNT(*) FROM skin_inbox WHERE senderUserHex = ? AND receivedAtMillis >= ?";
            final SQLiteStatement _stmt10 = _connection11.prepare(_sql11);
            try {
                int _argIndex10 = 1;
                if (str10 == null) {
                    _stmt10.bindNull(_argIndex10);
                } else {
                    _stmt10.bindText(_argIndex10, str10);
                }
                _argIndex10 = 2;
                // The bound is inclusive: an entry received exactly at the timestamp counts.
                _stmt10.bindLong(_argIndex10, j10);
                final Integer _result_1;
                // COUNT(*) without GROUP BY yields one row; its value is narrowed to int and
                // boxed.
                if (_stmt10.step() && !_stmt10.isNull(0)) {
                    _result_1 = (int) (_stmt10.getLong(0));
                } else {
                    _result_1 = null;
                }
                // Returns an Integer rather than an int, with null on the branch where no row or a
                // NULL value came back.
                return _result_1;
            } finally {
                _stmt10.close();
            }
                    // Same count as the previous branch, over the inbox table.
                    case 10:
            SQLiteConnection _connection12 = (SQLiteConnection) _connection;
            String str11 = text;
            long j11 = timestamp;
            final String _sql12 = "SELECT COUNT(*) FROM inbox WHERE senderUserHex = ? AND receivedAtMillis >= ?";
            final SQLiteStatement _stmt11 = _connection12.prepare(_sql12);
            try {
                int _argIndex11 = 1;
                if (str11 == null) {
                    _stmt11.bindNull(_argIndex11);
                } else {
                    _stmt11.bindText(_argIndex11, str11);
                }
                _argIndex11 = 2;
                _stmt11.bindLong(_argIndex11, j11);
                final Integer _result_2;
                if (_stmt11.step() && !_stmt11.isNull(0)) {
                    _result_2 = (int) (_stmt11.getLong(0));
                } else {
                    _result_2 = null;
                }
                return _result_2;
            } finally {
                _stmt11.close();
            }
                    // Every switching_field outside 0 to 10, negatives included, reaches this
                    // branch: it stamps lastShownAt and adds one to shownCount on one
                    // screensaver_images row. Calling it twice for the same id adds 2.
                    default:
            SQLiteConnection _connection13 = (SQLiteConnection) _connection;
            long j12 = timestamp;
            String str12 = text;
            // shownCount + 1 is computed inside SQLite, so the increment needs no prior read of
            // the current count.
            final String _sql13 = "UPDATE screensaver_images SET lastShownAt = ?, shownCount = shownCount + 1 WHERE id = ?";
            final SQLiteStatement _stmt12 = _connection13.prepare(_sql13);
            try {
                int _argIndex12 = 1;
                _stmt12.bindLong(_argIndex12, j12);
                _argIndex12 = 2;
                if (str12 == null) {
                    _stmt12.bindNull(_argIndex12);
                } else {
                    _stmt12.bindText(_argIndex12, str12);
                }
                _stmt12.step();
                // No row count is returned: an unknown id changes nothing and still yields
                // Unit.INSTANCE.
                return Unit.INSTANCE;
            } finally {
                _stmt12.close();
            }
        }
    }
}
