/*
 * Loads the movies rows whose progress is at or above a threshold and turns each one into a
 * MovieEntity. invoke() takes the connection argument, prepares one SELECT, passes minProgress
 * with its single placeholder index, resolves every column position once by name, then loops over
 * the rows, building one entity per pass and appending it to a list that it returns, empty if
 * nothing matches. Columns that feed reference-typed fields go through a two-way branch with a
 * null side, while columns that feed primitives are read directly. The statement is closed in
 * finally, whether the loop ends or throws.
 */
package com.talvinex.hegemonlauncher.database;

import G6.h4_2;
import V3.a_2;
import V3.c_2;

import java.util.ArrayList;

public final class MovieProgressQuery implements B9.c_2 {
    /**
     * Inclusive lower bound for progress, fixed at construction so each invoke() runs the same
     * query.
     */
    public final double minProgress;

    public MovieProgressQuery(double d) {
        
        this.minProgress = d;
    }

    @Override
    public final java.lang.Object invoke(Object _connection) {
        // The argument must be an a_2; anything else throws ClassCastException before any SQL
        // runs.
        a_2 _connection2 = (a_2) _connection;
        double d = minProgress;
        // Rows are ordered newest progress_updated_at first and capped at 5000, so with more
        // matches only the 5000 most recently updated come back. A row with NULL progress never
        // satisfies progress >= ?, so it is left out for any threshold. Example: threshold 0.5
        // with stored values 0.2, 0.5 and 0.9 returns the 0.5 and 0.9 rows.
        final String _sql2 = "SELECT * FROM movies WHERE progress >= ? ORDER BY progress_updated_at DESC LIMIT 5000";
        final c_2 _stmt = _connection2.v0(_sql2);
        try {
            int _argIndex = 1;
            // The query has one placeholder, and minProgress is passed together with index 1.
            _stmt.i(d, _argIndex);
            // All 34 column positions are looked up once here rather than per row; the lookup is
            // by column name, so renaming a column in the movies table means changing the matching
            // string here.
            final int _columnIndexOfId = h4_2.c(_stmt, "id");
            final int _columnIndexOfMovieId = h4_2.c(_stmt, "movie_id");
            final int _columnIndexOfTmdbId = h4_2.c(_stmt, "tmdb_id");
            final int _columnIndexOfTraktId = h4_2.c(_stmt, "trakt_id");
            final int _columnIndexOfImdbId = h4_2.c(_stmt, "imdb_id");
            final int _columnIndexOfTitle = h4_2.c(_stmt, "title");
            final int _columnIndexOfOriginalTitle = h4_2.c(_stmt, "original_title");
            final int _columnIndexOfOverview = h4_2.c(_stmt, "overview");
            final int _columnIndexOfReleaseDate = h4_2.c(_stmt, "release_date");
            final int _columnIndexOfPosterPath = h4_2.c(_stmt, "poster_path");
            final int _columnIndexOfBackdropPath = h4_2.c(_stmt, "backdrop_path");
            final int _columnIndexOfLandscapePoster = h4_2.c(_stmt, "landscape_poster");
            final int _columnIndexOfHasRealLandscapePoster = h4_2.c(_stmt, "has_real_landscape_poster");
            final int _columnIndexOfLastFanartAttemptAt = h4_2.c(_stmt, "last_fanart_attempt_at");
            final int _columnIndexOfLogoPath = h4_2.c(_stmt, "logo_path");
            final int _columnIndexOfRating = h4_2.c(_stmt, "rating");
            final int _columnIndexOfVoteCount = h4_2.c(_stmt, "vote_count");
            final int _columnIndexOfPopularity = h4_2.c(_stmt, "popularity");
            final int _columnIndexOfGenreIds = h4_2.c(_stmt, "genre_ids");
            final int _columnIndexOfMediaType = h4_2.c(_stmt, "media_type");
            final int _columnIndexOfIsAdult = h4_2.c(_stmt, "is_adult");
            final int _columnIndexOfOriginalLanguage = h4_2.c(_stmt, "original_language");
            final int _columnIndexOfVideoAvailable = h4_2.c(_stmt, "video_available");
            final int _columnIndexOfAdditionalRatings = h4_2.c(_stmt, "additional_ratings");
            final int _columnIndexOfSourceList = h4_2.c(_stmt, "source_list");
            final int _columnIndexOfSeasonNumber = h4_2.c(_stmt, "season_number");
            final int _columnIndexOfEpisodeNumber = h4_2.c(_stmt, "episode_number");
            final int _columnIndexOfProgress = h4_2.c(_stmt, "progress");
            final int _columnIndexOfWatchStatus = h4_2.c(_stmt, "watch_status");
            final int _columnIndexOfProgressUpdatedAt = h4_2.c(_stmt, "progress_updated_at");
            final int _columnIndexOfPlaybackId = h4_2.c(_stmt, "playback_id");
            final int _columnIndexOfInWatchlist = h4_2.c(_stmt, "in_watchlist");
            final int _columnIndexOfInCollection = h4_2.c(_stmt, "in_collection");
            final int _columnIndexOfTimestamp = h4_2.c(_stmt, "timestamp");
            // Created before the loop, so a query with no matching rows returns this empty list,
            // never null.
            final ArrayList<MovieEntity> _result = new ArrayList<MovieEntity>();
            // Each pass builds exactly one entity and appends it, so the list keeps the order in
            // which the loop yields rows, which for this SELECT is newest progress_updated_at
            // first.
            while (_stmt.p0()) {
                final MovieEntity _item;
                final int _tmpId;
                // id is narrowed to int with a Java cast, which keeps only the low 32 bits; a
                // stored 4294967297 would become 1.
                _tmpId = (int) (_stmt.C(_columnIndexOfId));
                final String _tmpMovieId;
                // Reference-typed fields like movie_id take a two-way branch: one side stores null
                // and the other reads the column, so the entity can receive null for any of these
                // fields.
                if (_stmt.K(_columnIndexOfMovieId)) {
                    _tmpMovieId = null;
                } else {
                    _tmpMovieId = _stmt.X(_columnIndexOfMovieId);
                }
                final Integer _tmpTmdbId;
                // tmdb_id and trakt_id use boxed Integer so a missing id can stay null; the
                // non-null side is narrowed to int like id.
                if (_stmt.K(_columnIndexOfTmdbId)) {
                    _tmpTmdbId = null;
                } else {
                    _tmpTmdbId = (int) (_stmt.C(_columnIndexOfTmdbId));
                }
                final Integer _tmpTraktId;
                if (_stmt.K(_columnIndexOfTraktId)) {
                    _tmpTraktId = null;
                } else {
                    _tmpTraktId = (int) (_stmt.C(_columnIndexOfTraktId));
                }
                final String _tmpImdbId;
                if (_stmt.K(_columnIndexOfImdbId)) {
                    _tmpImdbId = null;
                } else {
                    _tmpImdbId = _stmt.X(_columnIndexOfImdbId);
                }
                final String _tmpTitle;
                if (_stmt.K(_columnIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _stmt.X(_columnIndexOfTitle);
                }
                final String _tmpOriginalTitle;
                if (_stmt.K(_columnIndexOfOriginalTitle)) {
                    _tmpOriginalTitle = null;
                } else {
                    _tmpOriginalTitle = _stmt.X(_columnIndexOfOriginalTitle);
                }
                final String _tmpOverview;
                if (_stmt.K(_columnIndexOfOverview)) {
                    _tmpOverview = null;
                } else {
                    _tmpOverview = _stmt.X(_columnIndexOfOverview);
                }
                final String _tmpReleaseDate;
                if (_stmt.K(_columnIndexOfReleaseDate)) {
                    _tmpReleaseDate = null;
                } else {
                    _tmpReleaseDate = _stmt.X(_columnIndexOfReleaseDate);
                }
                final String _tmpPosterPath;
                if (_stmt.K(_columnIndexOfPosterPath)) {
                    _tmpPosterPath = null;
                } else {
                    _tmpPosterPath = _stmt.X(_columnIndexOfPosterPath);
                }
                final String _tmpBackdropPath;
                if (_stmt.K(_columnIndexOfBackdropPath)) {
                    _tmpBackdropPath = null;
                } else {
                    _tmpBackdropPath = _stmt.X(_columnIndexOfBackdropPath);
                }
                final String _tmpLandscapePoster;
                if (_stmt.K(_columnIndexOfLandscapePoster)) {
                    _tmpLandscapePoster = null;
                } else {
                    _tmpLandscapePoster = _stmt.X(_columnIndexOfLandscapePoster);
                }
                final boolean _tmpHasRealLandscapePoster;
                final int _tmp;
                // Flags are stored as integers; any nonzero value counts as true, so 1 and 2 both
                // give true and only 0 gives false.
                _tmp = (int) (_stmt.C(_columnIndexOfHasRealLandscapePoster));
                _tmpHasRealLandscapePoster = _tmp != 0;
                final Long _tmpLastFanartAttemptAt;
                if (_stmt.K(_columnIndexOfLastFanartAttemptAt)) {
                    _tmpLastFanartAttemptAt = null;
                } else {
                    // last_fanart_attempt_at stays a boxed Long, keeping the full 64-bit value
                    // without the narrowing the int fields get.
                    _tmpLastFanartAttemptAt = _stmt.C(_columnIndexOfLastFanartAttemptAt);
                }
                final String _tmpLogoPath;
                if (_stmt.K(_columnIndexOfLogoPath)) {
                    _tmpLogoPath = null;
                } else {
                    _tmpLogoPath = _stmt.X(_columnIndexOfLogoPath);
                }
                final double _tmpRating;
                // rating, popularity and progress are read without a null branch and feed
                // primitive double fields.
                _tmpRating = (double) (_stmt.c0(_columnIndexOfRating));
                final int _tmpVoteCount;
                _tmpVoteCount = (int) (_stmt.C(_columnIndexOfVoteCount));
                final double _tmpPopularity;
                _tmpPopularity = (double) (_stmt.c0(_columnIndexOfPopularity));
                final String _tmpGenreIds;
                // genre_ids is carried as one raw string; nothing here splits or parses it, and
                // the same holds for additional_ratings and source_list.
                if (_stmt.K(_columnIndexOfGenreIds)) {
                    _tmpGenreIds = null;
                } else {
                    _tmpGenreIds = _stmt.X(_columnIndexOfGenreIds);
                }
                final String _tmpMediaType;
                if (_stmt.K(_columnIndexOfMediaType)) {
                    _tmpMediaType = null;
                } else {
                    _tmpMediaType = _stmt.X(_columnIndexOfMediaType);
                }
                final boolean _tmpIsAdult;
                final int _tmp_1;
                _tmp_1 = (int) (_stmt.C(_columnIndexOfIsAdult));
                _tmpIsAdult = _tmp_1 != 0;
                final String _tmpOriginalLanguage;
                if (_stmt.K(_columnIndexOfOriginalLanguage)) {
                    _tmpOriginalLanguage = null;
                } else {
                    _tmpOriginalLanguage = _stmt.X(_columnIndexOfOriginalLanguage);
                }
                final boolean _tmpVideoAvailable;
                final int _tmp_2;
                _tmp_2 = (int) (_stmt.C(_columnIndexOfVideoAvailable));
                _tmpVideoAvailable = _tmp_2 != 0;
                final String _tmpAdditionalRatings;
                if (_stmt.K(_columnIndexOfAdditionalRatings)) {
                    _tmpAdditionalRatings = null;
                } else {
                    _tmpAdditionalRatings = _stmt.X(_columnIndexOfAdditionalRatings);
                }
                final String _tmpSourceList;
                if (_stmt.K(_columnIndexOfSourceList)) {
                    _tmpSourceList = null;
                } else {
                    _tmpSourceList = _stmt.X(_columnIndexOfSourceList);
                }
                // season_number and episode_number are boxed Integer so an absent season or
                // episode stays null in the entity, matching the IFNULL(..., -1) treatment used
                // when they are written.
                final Integer _tmpSeasonNumber;
                if (_stmt.K(_columnIndexOfSeasonNumber)) {
                    _tmpSeasonNumber = null;
                } else {
                    _tmpSeasonNumber = (int) (_stmt.C(_columnIndexOfSeasonNumber));
                }
                final Integer _tmpEpisodeNumber;
                if (_stmt.K(_columnIndexOfEpisodeNumber)) {
                    _tmpEpisodeNumber = null;
                } else {
                    _tmpEpisodeNumber = (int) (_stmt.C(_columnIndexOfEpisodeNumber));
                }
                final double _tmpProgress;
                // progress is the value the WHERE clause filtered on, so every entity in the list
                // has progress at or above minProgress.
                _tmpProgress = (double) (_stmt.c0(_columnIndexOfProgress));
                final String _tmpWatchStatus;
                if (_stmt.K(_columnIndexOfWatchStatus)) {
                    _tmpWatchStatus = null;
                } else {
                    _tmpWatchStatus = _stmt.X(_columnIndexOfWatchStatus);
                }
                final long _tmpProgressUpdatedAt;
                // progress_updated_at feeds a primitive long and is the sort key of the query.
                _tmpProgressUpdatedAt = _stmt.C(_columnIndexOfProgressUpdatedAt);
                final Long _tmpPlaybackId;
                if (_stmt.K(_columnIndexOfPlaybackId)) {
                    _tmpPlaybackId = null;
                } else {
                    // playback_id stays a boxed Long so that a NULL column can become null.
                    _tmpPlaybackId = _stmt.C(_columnIndexOfPlaybackId);
                }
                final boolean _tmpInWatchlist;
                final int _tmp_3;
                // in_watchlist and in_collection follow the same nonzero-is-true rule as the other
                // flags.
                _tmp_3 = (int) (_stmt.C(_columnIndexOfInWatchlist));
                _tmpInWatchlist = _tmp_3 != 0;
                final boolean _tmpInCollection;
                final int _tmp_4;
                _tmp_4 = (int) (_stmt.C(_columnIndexOfInCollection));
                _tmpInCollection = _tmp_4 != 0;
                final long _tmpTimestamp;
                _tmpTimestamp = _stmt.C(_columnIndexOfTimestamp);
                // Arguments are positional: 34 values in the column order above, so swapping two
                // of the same type, such as two Strings, compiles but puts data in the wrong
                // field.
                _item = new MovieEntity(_tmpId,_tmpMovieId,_tmpTmdbId,_tmpTraktId,_tmpImdbId,_tmpTitle,_tmpOriginalTitle,_tmpOverview,_tmpReleaseDate,_tmpPosterPath,_tmpBackdropPath,_tmpLandscapePoster,_tmpHasRealLandscapePoster,_tmpLastFanartAttemptAt,_tmpLogoPath,_tmpRating,_tmpVoteCount,_tmpPopularity,_tmpGenreIds,_tmpMediaType,_tmpIsAdult,_tmpOriginalLanguage,_tmpVideoAvailable,_tmpAdditionalRatings,_tmpSourceList,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpProgress,_tmpWatchStatus,_tmpProgressUpdatedAt,_tmpPlaybackId,_tmpInWatchlist,_tmpInCollection,_tmpTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing in finally releases the statement even when a read or the constructor throws
            // partway through the rows.
            _stmt.close();
        }
    }
}
