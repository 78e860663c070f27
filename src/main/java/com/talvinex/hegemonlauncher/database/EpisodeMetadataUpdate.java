/*
 * Writes metadata into one episode row. invoke casts its argument to an androidx.sqlite
 * SQLiteConnection, prepares an UPDATE keyed by show id, season and episode, binds nine values and
 * steps the statement once. Besides the bound columns, the SQL itself sets tmdb_metadata_loaded to
 * 1 and source to 'tmdb_api'. It returns kotlin.Unit.INSTANCE whether or not any row matched.
 */
package com.talvinex.hegemonlauncher.database;

public final class EpisodeMetadataUpdate implements kotlin.jvm.functions.Function1 {
    /**
     * Nullable, so a missing id is written as SQL NULL rather than as a number.
     */
    public final Integer episodeTmdbId;

    public final String title;

    public final String overview;

    public final String stillPath;

    public final String airDate;

    /**
     * Primitive, so rating is always bound as a number and is never written as NULL.
     */
    public final double rating;

    /**
     * Used only in the WHERE clause. If it is null it is bound as NULL, and in SQL show_tmdb_id =
     * NULL matches no row, so the update changes nothing.
     */
    public final String showTmdbId;

    public final int season;

    public final int episode;

    public EpisodeMetadataUpdate(Integer episodeTmdbId, String title, String overview, String stillPath, String airDate, double rating, String showTmdbId, int season, int episode) {
        this.episodeTmdbId = episodeTmdbId;
        this.title = title;
        this.overview = overview;
        this.stillPath = stillPath;
        this.airDate = airDate;
        this.rating = rating;
        this.showTmdbId = showTmdbId;
        this.season = season;
        this.episode = episode;
    }

    @Override
    public final Object invoke(Object p) {
        try {
            double _argRating;
            _argRating = this.rating;
            int _argSeason = this.season;
            int _argEpisode = this.episode;

            // Placeholders 1 to 9 follow the SQL order: the six SET values first, then show id,
            // season and episode. The bind steps below must keep that order.
            final String _sql = "\n        UPDATE episodes \n        SET episode_tmdb_id = ?,\n            title = ?,\n            overview = ?,\n            still_path = ?,\n            air_date = ?,\n            rating = ?,\n            tmdb_metadata_loaded = 1,\n            source = 'tmdb_api'\n        WHERE show_tmdb_id = ? AND season = ? AND episode = ?\n    ";
            final androidx.sqlite.SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) p).prepare(_sql);

            try {
                int _argIndex = 1;

                Integer _argEpisodeTmdbId = this.episodeTmdbId;
                if (_argEpisodeTmdbId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    // The Integer is unboxed and widened to long for bindLong, so 1399 binds as
                    // 1399L.
                    _stmt.bindLong(_argIndex, _argEpisodeTmdbId.intValue());
                }

                _argIndex = 2;
                String _argText = this.title;
                if (_argText == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, _argText);
                }

                _argIndex = 3;
                _argText = this.overview;
                if (_argText == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, _argText);
                }

                _argIndex = 4;
                _argText = this.stillPath;
                if (_argText == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, _argText);
                }

                _argIndex = 5;
                _argText = this.airDate;
                if (_argText == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, _argText);
                }

                _argIndex = 6;
                _stmt.bindDouble(_argIndex, _argRating);
                _argIndex = 7;
                _argText = this.showTmdbId;
                if (_argText == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, _argText);
                }

                _argIndex = 8;
                _stmt.bindLong(_argIndex, _argSeason);
                _argIndex = 9;
                _stmt.bindLong(_argIndex, _argEpisode);
                // One step runs the UPDATE; it yields no rows, so nothing is read back.
                _stmt.step();
            } finally {
                // Closing in finally releases the statement even when a bind or the step throws.
                _stmt.close();
            }
            return kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            // rethrowUnchecked always throws, so this throw never completes; it only tells the
            // compiler that the catch branch ends here.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
