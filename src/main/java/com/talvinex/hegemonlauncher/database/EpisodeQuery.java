/*
 * Runs one of four episode-row statements, chosen by kind and keyed by show id, season and
 * episode. Kind 0 reads the whole row into an EpisodeEntity, kind 1 updates playback_id, and kind
 * 2 and every other kind read only watch_status. Each branch casts the argument to V3.a_2, passes
 * the SQL text to v0 to get a V3.c_2, binds the keys, reads at most one row and closes the
 * statement in a finally block. The read branches return null when p0 returns false; the update
 * branch returns n9.z_2.a.
 */
package com.talvinex.hegemonlauncher.database;

import G6.h4_2;

public final class EpisodeQuery implements B9.c_2 {
    /**
     * Selects the switch branch in invoke. It is fixed at construction, so one instance always
     * runs the same statement.
     */
    public final int kind;

    public final String showTmdbId;

    public final int season;

    public final int episode;

    /**
     * Parameters come in the order season, episode, kind, showTmdbId, which differs from the field
     * order, so positional calls must follow this signature.
     */
    public EpisodeQuery(int season, int episode, int kind, String showTmdbId) {
        this.kind = kind;
        this.showTmdbId = showTmdbId;
        this.season = season;
        this.episode = episode;
    }

    /**
     * Every branch casts the argument to V3.a_2. Any other type fails with ClassCastException,
     * which the catch below rethrows unchanged.
     */
    @Override
    public final Object invoke(Object p) {
        try {
            // The default label is written before case 1 but only catches kinds other than 0, 1
            // and 2. Kind 1 still reaches the UPDATE, while kind 7 runs the watch_status query.
            switch (this.kind) {
                case 0: {
                    int _argEpisode;
                    int _argSeason = this.season;
                    _argEpisode = this.episode;

                    // Because of LIMIT 1, a repeated key yields only the first row the database
                    // returns, and the single p0 check below reads nothing past it.
                    final String _sql = "SELECT * FROM episodes WHERE show_tmdb_id = ? AND season = ? AND episode = ? LIMIT 1";
                    final V3.c_2 _stmt = ((V3.a_2) p).v0(_sql);

                    Object kotlinResult = null;
                    try {
                        int _argIndex = 1;

                        String _argShowTmdbId = this.showTmdbId;
                        // A null show id goes through j and a non-null one through E with the
                        // text. Season and episode are plain ints and always go through f.
                        if (_argShowTmdbId == null) {
                            _stmt.j(_argIndex);
                        } else {
                            _stmt.E(_argIndex, _argShowTmdbId);
                        }

                        _argIndex = 2;
                        _stmt.f(_argIndex, _argSeason);
                        _argIndex = 3;
                        _stmt.f(_argIndex, _argEpisode);
                        // Each column index comes from h4_2.c called with the column name. The
                        // reads below pass these ints, not fixed positions, to the statement.
                        int id = h4_2.c(_stmt, "id");
                        int showTmdbId = h4_2.c(_stmt, "show_tmdb_id");
                        int showTraktId = h4_2.c(_stmt, "show_trakt_id");
                        int showImdbId = h4_2.c(_stmt, "show_imdb_id");
                        int showTitle = h4_2.c(_stmt, "show_title");
                        int episodeTmdbId = h4_2.c(_stmt, "episode_tmdb_id");
                        int episodeTraktId = h4_2.c(_stmt, "episode_trakt_id");
                        int episodeImdbId = h4_2.c(_stmt, "episode_imdb_id");
                        int episodeTvdbId = h4_2.c(_stmt, "episode_tvdb_id");
                        int season = h4_2.c(_stmt, "season");
                        int episode = h4_2.c(_stmt, "episode");
                        int title = h4_2.c(_stmt, "title");
                        int overview = h4_2.c(_stmt, "overview");
                        int airDate = h4_2.c(_stmt, "air_date");
                        int airDateMillis = h4_2.c(_stmt, "air_date_millis");
                        int runtime = h4_2.c(_stmt, "runtime");
                        int rating = h4_2.c(_stmt, "rating");
                        int voteCount = h4_2.c(_stmt, "vote_count");
                        int progress = h4_2.c(_stmt, "progress");
                        int watchStatus = h4_2.c(_stmt, "watch_status");
                        int plays = h4_2.c(_stmt, "plays");
                        int lastWatchedAt = h4_2.c(_stmt, "last_watched_at");
                        int pausedAt = h4_2.c(_stmt, "paused_at");
                        int progressUpdatedAt = h4_2.c(_stmt, "progress_updated_at");
                        int lastUpdatedAt = h4_2.c(_stmt, "last_updated_at");
                        int playbackId = h4_2.c(_stmt, "playback_id");
                        int stillPath = h4_2.c(_stmt, "still_path");
                        int posterPath = h4_2.c(_stmt, "poster_path");
                        int landscapePoster = h4_2.c(_stmt, "landscape_poster");
                        int tmdbMetadataLoaded = h4_2.c(_stmt, "tmdb_metadata_loaded");
                        int cachedAt = h4_2.c(_stmt, "cached_at");
                        int source = h4_2.c(_stmt, "source");
                        // When p0 returns false the result stays null, so a missing episode
                        // reaches the caller as null rather than as an exception.
                        if (_stmt.p0()) {
                            // Some columns are read without a K check first: id, season, episode,
                            // air_date_millis, rating, vote_count, progress, plays, the four
                            // timestamps, tmdb_metadata_loaded and cached_at, all of which go into
                            // primitive fields. The other columns are checked with K first and
                            // become null when it returns true.
                            long _tmpId = _stmt.C(id);
                            String _tmpShowTmdbId;
                            if (_stmt.K(showTmdbId)) {
                                _tmpShowTmdbId = null;
                            } else {
                                _tmpShowTmdbId = _stmt.X(showTmdbId);
                            }
                            Integer _tmpShowTraktId;
                            if (_stmt.K(showTraktId)) {
                                _tmpShowTraktId = null;
                            } else {
                                // C returns a long, which is narrowed to int here. Java keeps only
                                // the low 32 bits, so 4294967297 would become 1; the same holds
                                // for every (int) cast in this branch.
                                _tmpShowTraktId = (int) _stmt.C(showTraktId);
                            }
                            String _tmpShowImdbId;
                            if (_stmt.K(showImdbId)) {
                                _tmpShowImdbId = null;
                            } else {
                                _tmpShowImdbId = _stmt.X(showImdbId);
                            }
                            String _tmpShowTitle;
                            if (_stmt.K(showTitle)) {
                                _tmpShowTitle = null;
                            } else {
                                _tmpShowTitle = _stmt.X(showTitle);
                            }
                            Integer _tmpEpisodeTmdbId;
                            if (_stmt.K(episodeTmdbId)) {
                                _tmpEpisodeTmdbId = null;
                            } else {
                                _tmpEpisodeTmdbId = (int) _stmt.C(episodeTmdbId);
                            }
                            Integer _tmpEpisodeTraktId;
                            if (_stmt.K(episodeTraktId)) {
                                _tmpEpisodeTraktId = null;
                            } else {
                                _tmpEpisodeTraktId = (int) _stmt.C(episodeTraktId);
                            }
                            String _tmpEpisodeImdbId;
                            if (_stmt.K(episodeImdbId)) {
                                _tmpEpisodeImdbId = null;
                            } else {
                                _tmpEpisodeImdbId = _stmt.X(episodeImdbId);
                            }
                            Integer _tmpEpisodeTvdbId;
                            if (_stmt.K(episodeTvdbId)) {
                                _tmpEpisodeTvdbId = null;
                            } else {
                                _tmpEpisodeTvdbId = (int) _stmt.C(episodeTvdbId);
                            }
                            int _tmpSeason;
                            _tmpSeason = (int) _stmt.C(season);
                            int _tmpEpisode;
                            _tmpEpisode = (int) _stmt.C(episode);
                            String _tmpTitle;
                            if (_stmt.K(title)) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = _stmt.X(title);
                            }
                            String _tmpOverview;
                            if (_stmt.K(overview)) {
                                _tmpOverview = null;
                            } else {
                                _tmpOverview = _stmt.X(overview);
                            }
                            String _tmpAirDate;
                            if (_stmt.K(airDate)) {
                                _tmpAirDate = null;
                            } else {
                                _tmpAirDate = _stmt.X(airDate);
                            }
                            long _tmpAirDateMillis;
                            // air_date_millis has no K check, so the entity field is a plain long
                            // that takes whatever C returns.
                            _tmpAirDateMillis = _stmt.C(airDateMillis);
                            Integer _tmpRuntime;
                            if (_stmt.K(runtime)) {
                                _tmpRuntime = null;
                            } else {
                                _tmpRuntime = (int) _stmt.C(runtime);
                            }
                            double _tmpRating;
                            // rating and progress go through c0 into double fields, while
                            // vote_count below goes through C and is narrowed to int.
                            _tmpRating = _stmt.c0(rating);
                            int _tmpVoteCount;
                            _tmpVoteCount = (int) _stmt.C(voteCount);
                            double _tmpProgress;
                            _tmpProgress = _stmt.c0(progress);
                            String _tmpWatchStatus;
                            if (_stmt.K(watchStatus)) {
                                _tmpWatchStatus = null;
                            } else {
                                _tmpWatchStatus = _stmt.X(watchStatus);
                            }
                            int _tmpPlays;
                            _tmpPlays = (int) _stmt.C(plays);
                            long _tmpLastWatchedAt;
                            _tmpLastWatchedAt = _stmt.C(lastWatchedAt);
                            long _tmpPausedAt;
                            _tmpPausedAt = _stmt.C(pausedAt);
                            long _tmpProgressUpdatedAt;
                            _tmpProgressUpdatedAt = _stmt.C(progressUpdatedAt);
                            long _tmpLastUpdatedAt;
                            _tmpLastUpdatedAt = _stmt.C(lastUpdatedAt);
                            Long _tmpPlaybackId;
                            if (_stmt.K(playbackId)) {
                                _tmpPlaybackId = null;
                            } else {
                                // playback_id keeps C's full long in a Long. It is the only
                                // nullable numeric column here that is not narrowed to int.
                                _tmpPlaybackId = _stmt.C(playbackId);
                            }
                            String _tmpStillPath;
                            if (_stmt.K(stillPath)) {
                                _tmpStillPath = null;
                            } else {
                                _tmpStillPath = _stmt.X(stillPath);
                            }
                            String _tmpPosterPath;
                            if (_stmt.K(posterPath)) {
                                _tmpPosterPath = null;
                            } else {
                                _tmpPosterPath = _stmt.X(posterPath);
                            }
                            String _tmpLandscapePoster;
                            if (_stmt.K(landscapePoster)) {
                                _tmpLandscapePoster = null;
                            } else {
                                _tmpLandscapePoster = _stmt.X(landscapePoster);
                            }
                            boolean _tmpTmdbMetadataLoaded;
                            final int _tmp;
                            // The stored integer becomes a boolean by comparison with zero: 1 or 2
                            // give true, and 0 gives false.
                            _tmp = (int) _stmt.C(tmdbMetadataLoaded);
                            _tmpTmdbMetadataLoaded = _tmp != 0;
                            long _tmpCachedAt;
                            _tmpCachedAt = _stmt.C(cachedAt);
                            String _tmpSource;
                            if (_stmt.K(source)) {
                                _tmpSource = null;
                            } else {
                                _tmpSource = _stmt.X(source);
                            }
                            // Arguments follow the EpisodeEntity constructor order, which matches
                            // the column list above. Adding a column means adding both its index
                            // lookup and its value here, in the same position.
                            kotlinResult = new EpisodeEntity(_tmpId, _tmpShowTmdbId, _tmpShowTraktId, _tmpShowImdbId, _tmpShowTitle, _tmpEpisodeTmdbId, _tmpEpisodeTraktId, _tmpEpisodeImdbId, _tmpEpisodeTvdbId, _tmpSeason, _tmpEpisode, _tmpTitle, _tmpOverview, _tmpAirDate, _tmpAirDateMillis, _tmpRuntime, _tmpRating, _tmpVoteCount, _tmpProgress, _tmpWatchStatus, _tmpPlays, _tmpLastWatchedAt, _tmpPausedAt, _tmpProgressUpdatedAt, _tmpLastUpdatedAt, _tmpPlaybackId, _tmpStillPath, _tmpPosterPath, _tmpLandscapePoster, _tmpTmdbMetadataLoaded, _tmpCachedAt, _tmpSource);
                        } else {
                            kotlinResult = null;
                        }
                    } finally {
                        // The statement is closed before the result is returned, including when a
                        // read throws.
                        _stmt.close();
                    }
                    return kotlinResult;
                }
                case 2: {
                    int _argEpisode;
                    int _argSeason = this.season;
                    _argEpisode = this.episode;

                    // Only watch_status is selected, so it is read at column 0 with no lookup by
                    // name.
                    final String _sql = "SELECT watch_status FROM episodes WHERE show_tmdb_id = ? AND season = ? AND episode = ? LIMIT 1";
                    final V3.c_2 _stmt = ((V3.a_2) p).v0(_sql);

                    Object kotlinResult = null;
                    try {
                        int _argIndex = 1;

                        String _argShowTmdbId = this.showTmdbId;
                        if (_argShowTmdbId == null) {
                            _stmt.j(_argIndex);
                        } else {
                            _stmt.E(_argIndex, _argShowTmdbId);
                        }

                        _argIndex = 2;
                        _stmt.f(_argIndex, _argSeason);
                        _argIndex = 3;
                        _stmt.f(_argIndex, _argEpisode);
                        if (_stmt.p0()) {
                            String _tmp;
                            if (_stmt.K(0)) {
                                _tmp = null;
                            } else {
                                _tmp = _stmt.X(0);
                            }
                            // A null watch_status and a missing row both produce null, so a caller
                            // cannot tell them apart from the result alone.
                            kotlinResult = _tmp;
                        } else {
                            kotlinResult = null;
                        }
                    } finally {
                        _stmt.close();
                    }
                    return kotlinResult;
                }
                default: {
                    int _argEpisode;
                    int _argSeason = this.season;
                    _argEpisode = this.episode;

                    // Same SQL, binding and reading as the kind 2 branch, so every kind other than
                    // 0 and 1 behaves like kind 2.
                    final String _sql = "SELECT watch_status FROM episodes WHERE show_tmdb_id = ? AND season = ? AND episode = ? LIMIT 1";
                    final V3.c_2 _stmt = ((V3.a_2) p).v0(_sql);

                    Object kotlinResult = null;
                    try {
                        int _argIndex = 1;

                        String _argShowTmdbId = this.showTmdbId;
                        if (_argShowTmdbId == null) {
                            _stmt.j(_argIndex);
                        } else {
                            _stmt.E(_argIndex, _argShowTmdbId);
                        }

                        _argIndex = 2;
                        _stmt.f(_argIndex, _argSeason);
                        _argIndex = 3;
                        _stmt.f(_argIndex, _argEpisode);
                        if (_stmt.p0()) {
                            String _tmp;
                            if (_stmt.K(0)) {
                                _tmp = null;
                            } else {
                                _tmp = _stmt.X(0);
                            }
                            kotlinResult = _tmp;
                        } else {
                            kotlinResult = null;
                        }
                    } finally {
                        _stmt.close();
                    }
                    return kotlinResult;
                }
                case 1: {
                    int _argSeason = this.season;
                    int _argEpisode = this.episode;

                    // Four placeholders: the new playback_id first, then the three key values.
                    final String _sql = "UPDATE episodes SET playback_id = ? WHERE show_tmdb_id = ? AND season = ? AND episode = ?";
                    final V3.c_2 _stmt = ((V3.a_2) p).v0(_sql);

                    try {
                        int _argIndex = 1;

                        // Position 1 goes through j, the same call the read branches use for a
                        // null show id. No field supplies a value for playback_id.
                        _stmt.j(_argIndex);
                        String _argShowTmdbId = this.showTmdbId;
                        if (_argShowTmdbId == null) {
                            // The literal 2 is needed because _argIndex is still 1 here; it only
                            // advances at the season bind.
                            _stmt.j(2);
                        } else {
                            _stmt.E(2, _argShowTmdbId);
                        }

                        _argIndex = 3;
                        _stmt.f(_argIndex, _argSeason);
                        _argIndex = 4;
                        _stmt.f(_argIndex, _argEpisode);
                        // p0 is called once and its return value is ignored, since an UPDATE
                        // produces no row to read.
                        _stmt.p0();
                    } finally {
                        _stmt.close();
                    }
                    // Unlike the read branches, this branch never returns null; it returns
                    // n9.z_2.a whether or not a row matched.
                    return n9.z_2.a;
                }
            }
        } catch (Throwable th) {
            // rethrowUnchecked never returns; the throw keyword only tells the compiler this path
            // ends, so a caught exception leaves invoke unchanged and undeclared.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
