/*
 * Stores playback choices per content item in the player_state table. Only insert writes a full
 * entity, and it leaves any clashing row in place. Every other write is a single UPDATE or DELETE
 * keyed by content_id that touches one group of columns and stamps updated_at, so those updates
 * change nothing until insert has created the row. Reads map rows back through readPlayerState.
 * Each method passes a lambda to DBUtil.performSuspending, and the SQL runs through the DaoSql
 * helpers with its arguments given as an Object array in placeholder order.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room-backed access to player_state. Writes run in their own transaction; reads are read-only.
 */
public final class PlayerStateDao_Impl implements PlayerStateDao {
    /**
     * The source of the connection for every method.
     */
    private final RoomDatabase __db;
    /**
     * The adapter is typed, so bind receives a PlayerStateEntity without a cast.
     */
    private final EntityInsertAdapter<PlayerStateEntity> __insertAdapterOfPlayerStateEntity;

    public PlayerStateDao_Impl(MovieDatabase_Impl __db) {
        this.__db = __db;
        // The binding order must match the 24 columns of the insert.
        this.__insertAdapterOfPlayerStateEntity = new EntityInsertAdapter<PlayerStateEntity>() {
            @Override
            protected final void bind(final SQLiteStatement statement, final PlayerStateEntity entity) {
                // Nullable text columns bind SQL NULL. content_id and tmdb_id are null-checked
                // here as well, although readPlayerState reads them back without a check.
                if (entity.getContentId() == null) { statement.bindNull(1); } else { statement.bindText(1, entity.getContentId()); }
                if (entity.getTmdbId() == null) { statement.bindNull(2); } else { statement.bindText(2, entity.getTmdbId()); }
                if (entity.getMovieId() == null) { statement.bindNull(3); } else { statement.bindText(3, entity.getMovieId()); }
                // Boolean columns are stored as 1 or 0, and readPlayerState maps any nonzero value
                // back to true.
                statement.bindLong(4, entity.isMovie() ? 1L : 0L);
                // season and episode are nullable Integers widened to long; readPlayerState
                // narrows them back to int.
                if (entity.getSeason() == null) { statement.bindNull(5); } else { statement.bindLong(5, entity.getSeason().longValue()); }
                if (entity.getEpisode() == null) { statement.bindNull(6); } else { statement.bindLong(6, entity.getEpisode().longValue()); }
                if (entity.getStreamUrl() == null) { statement.bindNull(7); } else { statement.bindText(7, entity.getStreamUrl()); }
                if (entity.getStreamAddonId() == null) { statement.bindNull(8); } else { statement.bindText(8, entity.getStreamAddonId()); }
                if (entity.getStreamAddonName() == null) { statement.bindNull(9); } else { statement.bindText(9, entity.getStreamAddonName()); }
                statement.bindLong(10, entity.getStreamIsCached() ? 1L : 0L);
                // stream_selected_at is a plain long, so clearStreamSelection stores a cleared
                // selection as 0 rather than NULL.
                statement.bindLong(11, entity.getStreamSelectedAt());
                if (entity.getSelectedSubtitleUrl() == null) { statement.bindNull(12); } else { statement.bindText(12, entity.getSelectedSubtitleUrl()); }
                if (entity.getSelectedSubtitleAddonId() == null) { statement.bindNull(13); } else { statement.bindText(13, entity.getSelectedSubtitleAddonId()); }
                if (entity.getSelectedSubtitleAddonName() == null) { statement.bindNull(14); } else { statement.bindText(14, entity.getSelectedSubtitleAddonName()); }
                if (entity.getSelectedSubtitleLanguage() == null) { statement.bindNull(15); } else { statement.bindText(15, entity.getSelectedSubtitleLanguage()); }
                if (entity.getSelectedSubtitleLabel() == null) { statement.bindNull(16); } else { statement.bindText(16, entity.getSelectedSubtitleLabel()); }
                if (entity.getSelectedAudioTrackId() == null) { statement.bindNull(17); } else { statement.bindText(17, entity.getSelectedAudioTrackId()); }
                if (entity.getSelectedAudioLanguage() == null) { statement.bindNull(18); } else { statement.bindText(18, entity.getSelectedAudioLanguage()); }
                // The two trigger times are nullable Longs bound as NULL when absent;
                // clearUpNextTrigger later writes NULL back to up_next_triggered_at.
                if (entity.getUpNextTriggeredAt() == null) { statement.bindNull(19); } else { statement.bindLong(19, entity.getUpNextTriggeredAt().longValue()); }
                if (entity.getUpNextNextContentId() == null) { statement.bindNull(20); } else { statement.bindText(20, entity.getUpNextNextContentId()); }
                statement.bindLong(21, entity.getUpNextDismissedByUser() ? 1L : 0L);
                if (entity.getMoreLikeThisTriggeredAt() == null) { statement.bindNull(22); } else { statement.bindLong(22, entity.getMoreLikeThisTriggeredAt().longValue()); }
                if (entity.getMoreLikeThisSource() == null) { statement.bindNull(23); } else { statement.bindText(23, entity.getMoreLikeThisSource()); }
                // updated_at always comes from the entity here, while the update methods overwrite
                // it with their own updatedAt argument.
                statement.bindLong(24, entity.getUpdatedAt());
            }

            @Override
            protected final String createQuery() {
                // OR IGNORE: if the insert breaks a uniqueness constraint, SQLite skips it and
                // keeps the existing row. Changing saved state therefore needs the update methods.
                return "INSERT OR IGNORE INTO `player_state` (`content_id`,`tmdb_id`,`movie_id`,`is_movie`,`season`,`episode`,`stream_url`,`stream_addon_id`,`stream_addon_name`,`stream_is_cached`,`stream_selected_at`,`selected_subtitle_url`,`selected_subtitle_addon_id`,`selected_subtitle_addon_name`,`selected_subtitle_language`,`selected_subtitle_label`,`selected_audio_track_id`,`selected_audio_language`,`up_next_triggered_at`,`up_next_next_content_id`,`up_next_dismissed_by_user`,`more_like_this_triggered_at`,`more_like_this_source`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * Builds an entity from the row the statement currently points at, so the caller must have
     * stepped to a row first. Column indexes are looked up by name on every call, and a missing
     * column throws.
     */
    private static PlayerStateEntity readPlayerState(final SQLiteStatement _stmt) {
        final int _contentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_id");
        final int _tmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tmdb_id");
        final int _movieId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "movie_id");
        final int _isMovie = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_movie");
        final int _season = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "season");
        final int _episode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode");
        final int _streamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
        final int _streamAddonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_addon_id");
        final int _streamAddonName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_addon_name");
        final int _streamIsCached = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_is_cached");
        final int _streamSelectedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_selected_at");
        final int _selectedSubtitleUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selected_subtitle_url");
        final int _selectedSubtitleAddonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selected_subtitle_addon_id");
        final int _selectedSubtitleAddonName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selected_subtitle_addon_name");
        final int _selectedSubtitleLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selected_subtitle_language");
        final int _selectedSubtitleLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selected_subtitle_label");
        final int _selectedAudioTrackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selected_audio_track_id");
        final int _selectedAudioLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selected_audio_language");
        final int _upNextTriggeredAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "up_next_triggered_at");
        final int _upNextNextContentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "up_next_next_content_id");
        final int _upNextDismissedByUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "up_next_dismissed_by_user");
        final int _moreLikeThisTriggeredAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "more_like_this_triggered_at");
        final int _moreLikeThisSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "more_like_this_source");
        final int _updatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        // Arguments follow the entity constructor's order, the same as the insert's bind order.
        // content_id, tmdb_id and the non-null long columns are read without null checks. The
        // nullable columns become null, boxed Integers or boxed Longs, and the flags become true
        // for any nonzero value.
        return new PlayerStateEntity(
                _stmt.getText(_contentId),
                _stmt.getText(_tmdbId),
                _stmt.isNull(_movieId) ? null : _stmt.getText(_movieId),
                _stmt.getLong(_isMovie) != 0L,
                _stmt.isNull(_season) ? null : Integer.valueOf((int) _stmt.getLong(_season)),
                _stmt.isNull(_episode) ? null : Integer.valueOf((int) _stmt.getLong(_episode)),
                _stmt.isNull(_streamUrl) ? null : _stmt.getText(_streamUrl),
                _stmt.isNull(_streamAddonId) ? null : _stmt.getText(_streamAddonId),
                _stmt.isNull(_streamAddonName) ? null : _stmt.getText(_streamAddonName),
                _stmt.getLong(_streamIsCached) != 0L,
                _stmt.getLong(_streamSelectedAt),
                _stmt.isNull(_selectedSubtitleUrl) ? null : _stmt.getText(_selectedSubtitleUrl),
                _stmt.isNull(_selectedSubtitleAddonId) ? null : _stmt.getText(_selectedSubtitleAddonId),
                _stmt.isNull(_selectedSubtitleAddonName) ? null : _stmt.getText(_selectedSubtitleAddonName),
                _stmt.isNull(_selectedSubtitleLanguage) ? null : _stmt.getText(_selectedSubtitleLanguage),
                _stmt.isNull(_selectedSubtitleLabel) ? null : _stmt.getText(_selectedSubtitleLabel),
                _stmt.isNull(_selectedAudioTrackId) ? null : _stmt.getText(_selectedAudioTrackId),
                _stmt.isNull(_selectedAudioLanguage) ? null : _stmt.getText(_selectedAudioLanguage),
                _stmt.isNull(_upNextTriggeredAt) ? null : Long.valueOf(_stmt.getLong(_upNextTriggeredAt)),
                _stmt.isNull(_upNextNextContentId) ? null : _stmt.getText(_upNextNextContentId),
                _stmt.getLong(_upNextDismissedByUser) != 0L,
                _stmt.isNull(_moreLikeThisTriggeredAt) ? null : Long.valueOf(_stmt.getLong(_moreLikeThisTriggeredAt)),
                _stmt.isNull(_moreLikeThisSource) ? null : _stmt.getText(_moreLikeThisSource),
                _stmt.getLong(_updatedAt));
    }

    @Override
    public final Object insert(final PlayerStateEntity playerState, final Continuation<? super Unit> $completion) {
        // The adapter prepares the OR IGNORE statement and binds all 24 columns. When a clashing
        // row already exists, the call still returns normally and the stored row keeps all its
        // values, including updated_at.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            __insertAdapterOfPlayerStateEntity.insert(_connection, playerState);
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public final Object findByContentId(final String contentId, final Continuation<? super PlayerStateEntity> $completion) {
        // A read-only lookup in which LIMIT 1 stops after one row. readPlayerState is handed to
        // DaoSql.first as the mapper for that row.
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection,
                "SELECT * FROM player_state WHERE content_id = ? LIMIT 1", new Object[] {contentId},
                _stmt -> DaoSql.first(_stmt, PlayerStateDao_Impl::readPlayerState)), $completion);
    }

    @Override
    public final Object findStreamUrl(final String contentId, final Continuation<? super String> $completion) {
        // Reads only the stream_url column. The && short-circuits, so a missing row (step returns
        // false) and a stored NULL both give null, and the caller cannot tell the two apart.
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection,
                "SELECT stream_url FROM player_state WHERE content_id = ? LIMIT 1", new Object[] {contentId},
                _stmt -> _stmt.step() && !_stmt.isNull(0) ? _stmt.getText(0) : null), $completion);
    }

    @Override
    public final Object upsertPlayback(final String contentId, final String streamUrl, final String streamAddonId, final String streamAddonName, final boolean streamIsCached, final long streamSelectedAt, final long updatedAt, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            // Only an UPDATE: with no row for contentId, nothing is written and no error is
            // raised. Example: calling this for a new content id stores nothing, but after insert
            // has created that row, the same call sets its stream columns. The seven values follow
            // the placeholders, with contentId last for the WHERE clause.
            DaoSql.execute(_connection, "UPDATE player_state SET stream_url = ?, stream_addon_id = ?, stream_addon_name = ?, stream_is_cached = ?, stream_selected_at = ?, updated_at = ? WHERE content_id = ?", new Object[] {streamUrl, streamAddonId, streamAddonName, streamIsCached, streamSelectedAt, updatedAt, contentId});
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public final Object clearStreamSelection(final String contentId, final long updatedAt, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            // Resets the stream columns to the values an unset selection has: NULL text, and 0 for
            // both the cached flag and the selection time. The subtitle, audio and trigger columns
            // are kept as stored.
            DaoSql.execute(_connection, "UPDATE player_state SET stream_url = NULL, stream_addon_id = NULL, stream_addon_name = NULL, stream_is_cached = 0, stream_selected_at = 0, updated_at = ? WHERE content_id = ?", new Object[] {updatedAt, contentId});
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public final Object updateSubtitle(final String contentId, final String url, final String addonId, final String addonName, final String language, final String label, final long updatedAt, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            // Overwrites all five subtitle columns together, so a caller changing one of them must
            // pass the current values of the others.
            DaoSql.execute(_connection, "UPDATE player_state SET selected_subtitle_url = ?, selected_subtitle_addon_id = ?, selected_subtitle_addon_name = ?, selected_subtitle_language = ?, selected_subtitle_label = ?, updated_at = ? WHERE content_id = ?", new Object[] {url, addonId, addonName, language, label, updatedAt, contentId});
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public final Object updateAudioTrack(final String contentId, final String trackId, final String language, final long updatedAt, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            // Sets the track id and language as a pair and leaves the stream and subtitle choices
            // untouched.
            DaoSql.execute(_connection, "UPDATE player_state SET selected_audio_track_id = ?, selected_audio_language = ?, updated_at = ? WHERE content_id = ?", new Object[] {trackId, language, updatedAt, contentId});
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public final Object updateUpNextTrigger(final String contentId, final Long triggeredAt, final String nextContentId, final boolean dismissed, final long updatedAt, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            // triggeredAt may be null, so a caller can store the next content id and the dismissal
            // flag without a trigger time. The boolean goes to up_next_dismissed_by_user.
            DaoSql.execute(_connection, "UPDATE player_state SET up_next_triggered_at = ?, up_next_next_content_id = ?, up_next_dismissed_by_user = ?, updated_at = ? WHERE content_id = ?", new Object[] {triggeredAt, nextContentId, dismissed, updatedAt, contentId});
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public final Object clearUpNextTrigger(final String contentId, final long updatedAt, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            // The counterpart of updateUpNextTrigger: clears both up-next values and resets the
            // dismissal flag to 0.
            DaoSql.execute(_connection, "UPDATE player_state SET up_next_triggered_at = NULL, up_next_next_content_id = NULL, up_next_dismissed_by_user = 0, updated_at = ? WHERE content_id = ?", new Object[] {updatedAt, contentId});
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public final Object updateMoreLikeThis(final String contentId, final Long triggeredAt, final String source, final long updatedAt, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            // Sets only the two more-like-this columns, plus updated_at.
            DaoSql.execute(_connection, "UPDATE player_state SET more_like_this_triggered_at = ?, more_like_this_source = ?, updated_at = ? WHERE content_id = ?", new Object[] {triggeredAt, source, updatedAt, contentId});
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public final Object deleteByContentId(final String contentId, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            // Removes the row. A later insert can then create a fresh one, whereas an insert over
            // an existing row is ignored.
            DaoSql.execute(_connection, "DELETE FROM player_state WHERE content_id = ?", new Object[] {contentId});
            return Unit.INSTANCE;
        }, $completion);
    }
}
