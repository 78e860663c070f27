/*
 * Marks one episode row as watched. invoke casts its argument to an androidx.sqlite
 * SQLiteConnection, prepares an UPDATE keyed by show id, season and episode, binds the play count
 * and two timestamps, steps it once and closes it. Alongside the bound values, the SQL fixes
 * watch_status to 'WATCHED', progress to 100.0 and source to 'trakt_watched'. It returns
 * kotlin.Unit.INSTANCE.
 */
package com.talvinex.hegemonlauncher.database;

public final class EpisodeWatchedUpdate implements kotlin.jvm.functions.Function1 {
    /**
     * Written as given rather than added to the stored count, so the caller must supply the total.
     */
    public final int plays;

    public final long lastWatchedAt;

    public final long progressUpdatedAt;

    public final String showTmdbId;

    public final int season;

    public final int episode;

    public EpisodeWatchedUpdate(int plays, long lastWatchedAt, long progressUpdatedAt, String showTmdbId, int season, int episode) {
        this.plays = plays;
        this.lastWatchedAt = lastWatchedAt;
        this.progressUpdatedAt = progressUpdatedAt;
        this.showTmdbId = showTmdbId;
        this.season = season;
        this.episode = episode;
    }

    @Override
    public final Object invoke(Object p) {
        try {
            int _argPlays;
            _argPlays = this.plays;
            long _argLastWatchedAt;
            _argLastWatchedAt = this.lastWatchedAt;
            long _argProgressUpdatedAt;
            _argProgressUpdatedAt = this.progressUpdatedAt;
            int _argSeason = this.season;
            int _argEpisode = this.episode;

            // Six placeholders in order: plays, last_watched_at and progress_updated_at, then show
            // id, season and episode.
            final String _sql = "\n        UPDATE episodes\n        SET watch_status = 'WATCHED',\n            progress = 100.0,\n            plays = ?,\n            last_watched_at = ?,\n            progress_updated_at = ?,\n            source = 'trakt_watched'\n        WHERE show_tmdb_id = ? AND season = ? AND episode = ?\n    ";
            final androidx.sqlite.SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) p).prepare(_sql);

            try {
                int _argIndex = 1;

                _stmt.bindLong(_argIndex, _argPlays);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, _argLastWatchedAt);
                _argIndex = 3;
                _stmt.bindLong(_argIndex, _argProgressUpdatedAt);
                _argIndex = 4;
                String _argShowTmdbId = this.showTmdbId;
                if (_argShowTmdbId == null) {
                    // A null show id is bound as NULL. In SQL, show_tmdb_id = NULL matches no row,
                    // so nothing is updated.
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, _argShowTmdbId);
                }

                _argIndex = 5;
                _stmt.bindLong(_argIndex, _argSeason);
                _argIndex = 6;
                _stmt.bindLong(_argIndex, _argEpisode);
                _stmt.step();
            } finally {
                // Closed in finally so the statement is released even when a bind or the step
                // throws.
                _stmt.close();
            }
            return kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
