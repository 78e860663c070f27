/*
 * Holds a SQL string, an argument list and a kind, and invoke either runs a query and maps its
 * rows or builds an updated ContentRowState. Kinds 0 to 7 cast the argument to V3.a_2, take a
 * statement from its v0 with the SQL, bind each argument by 1-based position, read rows while p0
 * returns true, and close the statement in a finally block. Kinds 0 and 5 resolve columns by name
 * into MovieEntity; kinds 1, 2, 4 and 6 read fixed positions into small row types; kind 3 collects
 * one string column. Every other kind reads a ContentRowState from field a of an Sb.e_2 and
 * returns a copy carrying the sql and args fields as an n9.j pair with the current time.
 */
package com.talvinex.hegemonlauncher.database;

import com.talvinex.hegemonlauncher.viewmodel.ContentRowState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MovieQueryCallable implements B9.c_2 {
    /**
     * Picks the branch in invoke: 0 to 7 run queries, and any other value, including negatives,
     * builds a ContentRowState copy.
     */
    public final int kind;
    /**
     * For kinds 0 to 7 this is the text handed to v0; for the other kinds it is the first element
     * of the n9.j pair and the value passed with the loading rows to o9.E_2.b.
     */
    public final String sql;
    /**
     * During binding each element is cast to String, so a non-String element throws
     * ClassCastException, while null elements are accepted and sent to j; in the state-copy kinds
     * the list itself becomes the second element of the n9.j pair.
     */
    public final List args;

    /**
     * Nothing is checked here; a kind outside 0 to 10 is only handled at invoke time, where it
     * falls to the default branch.
     */
    public MovieQueryCallable(int kind, String sql, List args) {
        this.kind = kind;
        this.sql = sql;
        this.args = args;
    }

    // Runs the query with the bound arguments and maps each row to a MovieRowRef.
    private Object queryMovieRefs(Object obj) {
        // Throws ClassCastException if the argument is not a V3.a_2.
        V3.a_2 connection = (V3.a_2) obj;
        int defaultId = MovieDao_Impl.DEFAULT_ID;
        // v0 runs before the try, so if it throws there is no statement and close is not
        // attempted.
        V3.c_2 statement = connection.v0(this.sql);
        try {
            Iterator iterator = this.args.iterator();
            // The position advances for every argument, nulls included: for args ["a", null, "b"]
            // the calls are E(1, "a"), j(2), E(3, "b"), and an empty list binds nothing.
            int index = 1;
            while (iterator.hasNext()) {
                String arg = (String) iterator.next();
                if (arg == null) {
                    statement.j(index);
                } else {
                    statement.E(index, arg);
                }
                index++;
            }
            // The list is created only once binding has finished, and it stays empty when no row
            // is read.
            ArrayList result = new ArrayList();
            while (statement.p0()) {
                // Position 0 is read through C with no K check and narrowed to int, so it has no
                // null path; position 1 becomes null whenever K reports true for it.
                int id = (int) statement.C(0);
                String movieId = statement.K(1) ? null : statement.X(1);
                result.add(new MovieRowRef(id, movieId));
            }
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * A cast of obj that does not match what the chosen branch expects throws ClassCastException
     * before any statement is created or state is read.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // Kind 0 returns a list of MovieEntity with every column resolved by name.
                V3.a_2 connection = (V3.a_2) obj;
                int defaultId = MovieDao_Impl.DEFAULT_ID;
                String sql = this.sql;
                List args = this.args;
                V3.c_2 statement = connection.v0(sql);
                try {
                    // Placeholders are 1-based; null arguments are bound as NULL.
                    Iterator iterator = args.iterator();
                    int index = 1;
                    while (iterator.hasNext()) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            statement.j(index);
                        } else {
                            statement.E(index, arg);
                        }
                        index++;
                    }
                    // Names are resolved once, before the row loop, so the query may list these
                    // columns in any order; each int returned by G6.h4_2.c is then used as that
                    // field's position in C, X, K and c0.
                    int idColumn = G6.h4_2.c(statement, "id");
                    int movieIdColumn = G6.h4_2.c(statement, "movie_id");
                    int tmdbIdColumn = G6.h4_2.c(statement, "tmdb_id");
                    int traktIdColumn = G6.h4_2.c(statement, "trakt_id");
                    int imdbIdColumn = G6.h4_2.c(statement, "imdb_id");
                    int titleColumn = G6.h4_2.c(statement, "title");
                    int originalTitleColumn = G6.h4_2.c(statement, "original_title");
                    int overviewColumn = G6.h4_2.c(statement, "overview");
                    int releaseDateColumn = G6.h4_2.c(statement, "release_date");
                    int posterPathColumn = G6.h4_2.c(statement, "poster_path");
                    int backdropPathColumn = G6.h4_2.c(statement, "backdrop_path");
                    int landscapePosterColumn = G6.h4_2.c(statement, "landscape_poster");
                    int hasRealLandscapePosterColumn = G6.h4_2.c(statement, "has_real_landscape_poster");
                    int lastFanartAttemptAtColumn = G6.h4_2.c(statement, "last_fanart_attempt_at");
                    int logoPathColumn = G6.h4_2.c(statement, "logo_path");
                    int ratingColumn = G6.h4_2.c(statement, "rating");
                    int voteCountColumn = G6.h4_2.c(statement, "vote_count");
                    int popularityColumn = G6.h4_2.c(statement, "popularity");
                    int genreIdsColumn = G6.h4_2.c(statement, "genre_ids");
                    int mediaTypeColumn = G6.h4_2.c(statement, "media_type");
                    int isAdultColumn = G6.h4_2.c(statement, "is_adult");
                    int originalLanguageColumn = G6.h4_2.c(statement, "original_language");
                    int videoAvailableColumn = G6.h4_2.c(statement, "video_available");
                    int additionalRatingsColumn = G6.h4_2.c(statement, "additional_ratings");
                    int sourceListColumn = G6.h4_2.c(statement, "source_list");
                    int seasonNumberColumn = G6.h4_2.c(statement, "season_number");
                    int episodeNumberColumn = G6.h4_2.c(statement, "episode_number");
                    int progressColumn = G6.h4_2.c(statement, "progress");
                    int watchStatusColumn = G6.h4_2.c(statement, "watch_status");
                    int progressUpdatedAtColumn = G6.h4_2.c(statement, "progress_updated_at");
                    int playbackIdColumn = G6.h4_2.c(statement, "playback_id");
                    int inWatchlistColumn = G6.h4_2.c(statement, "in_watchlist");
                    int inCollectionColumn = G6.h4_2.c(statement, "in_collection");
                    int timestampColumn = G6.h4_2.c(statement, "timestamp");
                    ArrayList result = new ArrayList();
                    // One MovieEntity is added for each pass where p0 returns true, so the list
                    // keeps the order in which rows arrive.
                    while (statement.p0()) {
                        // Columns read without a K check have no null path: id, the five flag
                        // columns, rating, vote_count, popularity, progress, progress_updated_at
                        // and timestamp. Every other field becomes null when K reports true for
                        // its column.
                        int id = (int) statement.C(idColumn);
                        String movieId = statement.K(movieIdColumn) ? null : statement.X(movieIdColumn);
                        // tmdb_id, trakt_id, season_number and episode_number are narrowed with an
                        // (int) cast and then boxed, so null stays distinct from 0.
                        Integer tmdbId = statement.K(tmdbIdColumn) ? null : Integer.valueOf((int) statement.C(tmdbIdColumn));
                        Integer traktId = statement.K(traktIdColumn) ? null : Integer.valueOf((int) statement.C(traktIdColumn));
                        String imdbId = statement.K(imdbIdColumn) ? null : statement.X(imdbIdColumn);
                        String title = statement.K(titleColumn) ? null : statement.X(titleColumn);
                        String originalTitle = statement.K(originalTitleColumn) ? null : statement.X(originalTitleColumn);
                        String overview = statement.K(overviewColumn) ? null : statement.X(overviewColumn);
                        String releaseDate = statement.K(releaseDateColumn) ? null : statement.X(releaseDateColumn);
                        String posterPath = statement.K(posterPathColumn) ? null : statement.X(posterPathColumn);
                        String backdropPath = statement.K(backdropPathColumn) ? null : statement.X(backdropPathColumn);
                        String landscapePoster = statement.K(landscapePosterColumn) ? null : statement.X(landscapePosterColumn);
                        // A flag is true for any nonzero stored value, so 2 gives true and only 0
                        // gives false.
                        boolean hasRealLandscapePoster = ((int) statement.C(hasRealLandscapePosterColumn)) != 0;
                        // Boxed as Long so that a missing attempt time stays null instead of
                        // reading as 0.
                        Long lastFanartAttemptAt = statement.K(lastFanartAttemptAtColumn) ? null : Long.valueOf(statement.C(lastFanartAttemptAtColumn));
                        String logoPath = statement.K(logoPathColumn) ? null : statement.X(logoPathColumn);
                        // rating, popularity and progress come from c0 as plain doubles, with no
                        // null check.
                        double rating = statement.c0(ratingColumn);
                        int voteCount = (int) statement.C(voteCountColumn);
                        double popularity = statement.c0(popularityColumn);
                        String genreIds = statement.K(genreIdsColumn) ? null : statement.X(genreIdsColumn);
                        String mediaType = statement.K(mediaTypeColumn) ? null : statement.X(mediaTypeColumn);
                        boolean isAdult = ((int) statement.C(isAdultColumn)) != 0;
                        String originalLanguage = statement.K(originalLanguageColumn) ? null : statement.X(originalLanguageColumn);
                        boolean videoAvailable = ((int) statement.C(videoAvailableColumn)) != 0;
                        String additionalRatings = statement.K(additionalRatingsColumn) ? null : statement.X(additionalRatingsColumn);
                        String sourceList = statement.K(sourceListColumn) ? null : statement.X(sourceListColumn);
                        Integer seasonNumber = statement.K(seasonNumberColumn) ? null : Integer.valueOf((int) statement.C(seasonNumberColumn));
                        Integer episodeNumber = statement.K(episodeNumberColumn) ? null : Integer.valueOf((int) statement.C(episodeNumberColumn));
                        double progress = statement.c0(progressColumn);
                        String watchStatus = statement.K(watchStatusColumn) ? null : statement.X(watchStatusColumn);
                        // progress_updated_at and timestamp are primitive longs, unlike
                        // last_fanart_attempt_at and playback_id, which are boxed so they can be
                        // null.
                        long progressUpdatedAt = statement.C(progressUpdatedAtColumn);
                        Long playbackId = statement.K(playbackIdColumn) ? null : Long.valueOf(statement.C(playbackIdColumn));
                        boolean inWatchlist = ((int) statement.C(inWatchlistColumn)) != 0;
                        boolean inCollection = ((int) statement.C(inCollectionColumn)) != 0;
                        long timestamp = statement.C(timestampColumn);
                        // The arguments follow the order in which the columns were resolved above,
                        // and this order must match the MovieEntity constructor's parameter order.
                        result.add(new MovieEntity(id, movieId, tmdbId, traktId, imdbId, title, originalTitle, overview, releaseDate, posterPath, backdropPath, landscapePoster, hasRealLandscapePoster, lastFanartAttemptAt, logoPath, rating, voteCount, popularity, genreIds, mediaType, isAdult, originalLanguage, videoAvailable, additionalRatings, sourceList, seasonNumber, episodeNumber, progress, watchStatus, progressUpdatedAt, playbackId, inWatchlist, inCollection, timestamp));
                    }
                    return result;
                } finally {
                    // Closing here also covers a ClassCastException raised while binding a
                    // non-String argument.
                    statement.close();
                }
            }
            // Kind 1 reads positions 0 and 1 as nullable strings into MovieWatchStatusRow, so the
            // query's first selected column supplies the movie id and the second the watch status.
            case 1: {
                V3.a_2 connection = (V3.a_2) obj;
                int defaultId = MovieDao_Impl.DEFAULT_ID;
                String sql = this.sql;
                List args = this.args;
                V3.c_2 statement = connection.v0(sql);
                try {
                    Iterator iterator = args.iterator();
                    int index = 1;
                    while (iterator.hasNext()) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            statement.j(index);
                        } else {
                            statement.E(index, arg);
                        }
                        index++;
                    }
                    ArrayList result = new ArrayList();
                    while (statement.p0()) {
                        // These positions are fixed, so reordering the selected columns changes
                        // which value lands in which field, while renaming them does not.
                        String movieId = statement.K(0) ? null : statement.X(0);
                        String watchStatus = statement.K(1) ? null : statement.X(1);
                        result.add(new MovieWatchStatusRow(movieId, watchStatus));
                    }
                    return result;
                } finally {
                    statement.close();
                }
            }
            // Kind 2 reads a nullable movie id at position 0 and a nullable time at position 1.
            case 2: {
                V3.a_2 connection = (V3.a_2) obj;
                int defaultId = MovieDao_Impl.DEFAULT_ID;
                String sql = this.sql;
                List args = this.args;
                V3.c_2 statement = connection.v0(sql);
                try {
                    Iterator iterator = args.iterator();
                    int index = 1;
                    while (iterator.hasNext()) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            statement.j(index);
                        } else {
                            statement.E(index, arg);
                        }
                        index++;
                    }
                    ArrayList result = new ArrayList();
                    while (statement.p0()) {
                        String movieId = statement.K(0) ? null : statement.X(0);
                        // Boxed as Long so that a NULL at position 1 reaches FanartAttemptRow as
                        // null and not as 0.
                        Long lastAttemptAt = statement.K(1) ? null : Long.valueOf(statement.C(1));
                        // FanartAttemptRow takes the time first and the movie id second, which is
                        // the reverse of the column positions read just above.
                        result.add(new FanartAttemptRow(lastAttemptAt, movieId));
                    }
                    return result;
                } finally {
                    statement.close();
                }
            }
            // Kind 3 returns one string per row from position 0; a row whose value is null adds a
            // null element, so the list size equals the row count.
            case 3: {
                V3.a_2 connection = (V3.a_2) obj;
                int defaultId = MovieDao_Impl.DEFAULT_ID;
                String sql = this.sql;
                List args = this.args;
                V3.c_2 statement = connection.v0(sql);
                try {
                    Iterator iterator = args.iterator();
                    int index = 1;
                    while (iterator.hasNext()) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            statement.j(index);
                        } else {
                            statement.E(index, arg);
                        }
                        index++;
                    }
                    ArrayList result = new ArrayList();
                    while (statement.p0()) {
                        result.add(statement.K(0) ? null : statement.X(0));
                    }
                    return result;
                } finally {
                    statement.close();
                }
            }
            // Kind 4 maps nine fixed positions into CandidateSourceRow.
            case 4: {
                V3.a_2 connection = (V3.a_2) obj;
                int defaultId = MovieDao_Impl.DEFAULT_ID;
                String sql = this.sql;
                List args = this.args;
                V3.c_2 statement = connection.v0(sql);
                try {
                    Iterator iterator = args.iterator();
                    int index = 1;
                    while (iterator.hasNext()) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            statement.j(index);
                        } else {
                            statement.E(index, arg);
                        }
                        index++;
                    }
                    ArrayList result = new ArrayList();
                    while (statement.p0()) {
                        // Positions 0 to 3 and 7 to 8 are nullable strings, positions 4 and 6 come
                        // from c0, and position 5 is read through C and narrowed to int; positions
                        // 4 to 6 have no K check, so they are never null.
                        result.add(new CandidateSourceRow(statement.K(0) ? null : statement.X(0), statement.K(1) ? null : statement.X(1), statement.K(2) ? null : statement.X(2), statement.K(3) ? null : statement.X(3), statement.c0(4), (int) statement.C(5), statement.c0(6), statement.K(7) ? null : statement.X(7), statement.K(8) ? null : statement.X(8)));
                    }
                    return result;
                } finally {
                    statement.close();
                }
            }
            // Kind 5 maps rows into MovieEntity in the same way as kind 0, with every column
            // resolved by name.
            case 5: {
                V3.a_2 connection = (V3.a_2) obj;
                int defaultId = MovieDao_Impl.DEFAULT_ID;
                String sql = this.sql;
                List args = this.args;
                V3.c_2 statement = connection.v0(sql);
                try {
                    Iterator iterator = args.iterator();
                    int index = 1;
                    while (iterator.hasNext()) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            statement.j(index);
                        } else {
                            statement.E(index, arg);
                        }
                        index++;
                    }
                    // As in kind 0, the lookups happen once per query and not once per row.
                    int idColumn = G6.h4_2.c(statement, "id");
                    int movieIdColumn = G6.h4_2.c(statement, "movie_id");
                    int tmdbIdColumn = G6.h4_2.c(statement, "tmdb_id");
                    int traktIdColumn = G6.h4_2.c(statement, "trakt_id");
                    int imdbIdColumn = G6.h4_2.c(statement, "imdb_id");
                    int titleColumn = G6.h4_2.c(statement, "title");
                    int originalTitleColumn = G6.h4_2.c(statement, "original_title");
                    int overviewColumn = G6.h4_2.c(statement, "overview");
                    int releaseDateColumn = G6.h4_2.c(statement, "release_date");
                    int posterPathColumn = G6.h4_2.c(statement, "poster_path");
                    int backdropPathColumn = G6.h4_2.c(statement, "backdrop_path");
                    int landscapePosterColumn = G6.h4_2.c(statement, "landscape_poster");
                    int hasRealLandscapePosterColumn = G6.h4_2.c(statement, "has_real_landscape_poster");
                    int lastFanartAttemptAtColumn = G6.h4_2.c(statement, "last_fanart_attempt_at");
                    int logoPathColumn = G6.h4_2.c(statement, "logo_path");
                    int ratingColumn = G6.h4_2.c(statement, "rating");
                    int voteCountColumn = G6.h4_2.c(statement, "vote_count");
                    int popularityColumn = G6.h4_2.c(statement, "popularity");
                    int genreIdsColumn = G6.h4_2.c(statement, "genre_ids");
                    int mediaTypeColumn = G6.h4_2.c(statement, "media_type");
                    int isAdultColumn = G6.h4_2.c(statement, "is_adult");
                    int originalLanguageColumn = G6.h4_2.c(statement, "original_language");
                    int videoAvailableColumn = G6.h4_2.c(statement, "video_available");
                    int additionalRatingsColumn = G6.h4_2.c(statement, "additional_ratings");
                    int sourceListColumn = G6.h4_2.c(statement, "source_list");
                    int seasonNumberColumn = G6.h4_2.c(statement, "season_number");
                    int episodeNumberColumn = G6.h4_2.c(statement, "episode_number");
                    int progressColumn = G6.h4_2.c(statement, "progress");
                    int watchStatusColumn = G6.h4_2.c(statement, "watch_status");
                    int progressUpdatedAtColumn = G6.h4_2.c(statement, "progress_updated_at");
                    int playbackIdColumn = G6.h4_2.c(statement, "playback_id");
                    int inWatchlistColumn = G6.h4_2.c(statement, "in_watchlist");
                    int inCollectionColumn = G6.h4_2.c(statement, "in_collection");
                    int timestampColumn = G6.h4_2.c(statement, "timestamp");
                    ArrayList result = new ArrayList();
                    while (statement.p0()) {
                        int id = (int) statement.C(idColumn);
                        String movieId = statement.K(movieIdColumn) ? null : statement.X(movieIdColumn);
                        Integer tmdbId = statement.K(tmdbIdColumn) ? null : Integer.valueOf((int) statement.C(tmdbIdColumn));
                        Integer traktId = statement.K(traktIdColumn) ? null : Integer.valueOf((int) statement.C(traktIdColumn));
                        String imdbId = statement.K(imdbIdColumn) ? null : statement.X(imdbIdColumn);
                        String title = statement.K(titleColumn) ? null : statement.X(titleColumn);
                        String originalTitle = statement.K(originalTitleColumn) ? null : statement.X(originalTitleColumn);
                        String overview = statement.K(overviewColumn) ? null : statement.X(overviewColumn);
                        String releaseDate = statement.K(releaseDateColumn) ? null : statement.X(releaseDateColumn);
                        String posterPath = statement.K(posterPathColumn) ? null : statement.X(posterPathColumn);
                        String backdropPath = statement.K(backdropPathColumn) ? null : statement.X(backdropPathColumn);
                        String landscapePoster = statement.K(landscapePosterColumn) ? null : statement.X(landscapePosterColumn);
                        // The same nonzero-means-true rule as kind 0 applies to all five flag
                        // columns here.
                        boolean hasRealLandscapePoster = ((int) statement.C(hasRealLandscapePosterColumn)) != 0;
                        Long lastFanartAttemptAt = statement.K(lastFanartAttemptAtColumn) ? null : Long.valueOf(statement.C(lastFanartAttemptAtColumn));
                        String logoPath = statement.K(logoPathColumn) ? null : statement.X(logoPathColumn);
                        double rating = statement.c0(ratingColumn);
                        int voteCount = (int) statement.C(voteCountColumn);
                        double popularity = statement.c0(popularityColumn);
                        String genreIds = statement.K(genreIdsColumn) ? null : statement.X(genreIdsColumn);
                        String mediaType = statement.K(mediaTypeColumn) ? null : statement.X(mediaTypeColumn);
                        boolean isAdult = ((int) statement.C(isAdultColumn)) != 0;
                        String originalLanguage = statement.K(originalLanguageColumn) ? null : statement.X(originalLanguageColumn);
                        boolean videoAvailable = ((int) statement.C(videoAvailableColumn)) != 0;
                        String additionalRatings = statement.K(additionalRatingsColumn) ? null : statement.X(additionalRatingsColumn);
                        String sourceList = statement.K(sourceListColumn) ? null : statement.X(sourceListColumn);
                        Integer seasonNumber = statement.K(seasonNumberColumn) ? null : Integer.valueOf((int) statement.C(seasonNumberColumn));
                        Integer episodeNumber = statement.K(episodeNumberColumn) ? null : Integer.valueOf((int) statement.C(episodeNumberColumn));
                        double progress = statement.c0(progressColumn);
                        String watchStatus = statement.K(watchStatusColumn) ? null : statement.X(watchStatusColumn);
                        long progressUpdatedAt = statement.C(progressUpdatedAtColumn);
                        Long playbackId = statement.K(playbackIdColumn) ? null : Long.valueOf(statement.C(playbackIdColumn));
                        boolean inWatchlist = ((int) statement.C(inWatchlistColumn)) != 0;
                        boolean inCollection = ((int) statement.C(inCollectionColumn)) != 0;
                        long timestamp = statement.C(timestampColumn);
                        // The constructor argument order is the same as in kind 0.
                        result.add(new MovieEntity(id, movieId, tmdbId, traktId, imdbId, title, originalTitle, overview, releaseDate, posterPath, backdropPath, landscapePoster, hasRealLandscapePoster, lastFanartAttemptAt, logoPath, rating, voteCount, popularity, genreIds, mediaType, isAdult, originalLanguage, videoAvailable, additionalRatings, sourceList, seasonNumber, episodeNumber, progress, watchStatus, progressUpdatedAt, playbackId, inWatchlist, inCollection, timestamp));
                    }
                    return result;
                } finally {
                    // Released whether the mapping completes or throws part way through.
                    statement.close();
                }
            }
            // Kind 6 delegates to queryMovieRefs, which binds the arguments the same way and
            // returns a list of MovieRowRef.
            case 6:
                return queryMovieRefs(obj);
            // Kind 7 binds the arguments and calls p0, but it builds no list; its result comes
            // from G6.g4_2.b called with the connection.
            case 7: {
                V3.a_2 connection = (V3.a_2) obj;
                String sql = this.sql;
                List args = this.args;
                V3.c_2 statement = connection.v0(sql);
                try {
                    Iterator iterator = args.iterator();
                    int index = 1;
                    while (iterator.hasNext()) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            statement.j(index);
                        } else {
                            statement.E(index, arg);
                        }
                        index++;
                    }
                    // p0 is called exactly once, and its return value is discarded.
                    statement.p0();
                    // Java evaluates this return expression before the finally block runs, so
                    // G6.g4_2.b sees the connection while the statement is still open.
                    return G6.g4_2.b(connection);
                } finally {
                    statement.close();
                }
            }
            // Kinds 8 to 10 read the current ContentRowState from field a of the Sb.e_2 and return
            // a copy; nothing here assigns the copy back to the holder.
            case 8: {
                Sb.e_2 stateHolder = (Sb.e_2) obj;
                // The row content goes to o9.z_2.k with an n9.j built from sql and args, the
                // loading rows go to o9.E_2.b with sql, and System.currentTimeMillis() supplies
                // the time; null in the first and third slots and mask 13 decide which fields of
                // the copy keep their current values.
                return ContentRowState.copy$default((ContentRowState) stateHolder.a, null, o9.z_2.k(((ContentRowState) stateHolder.a).getRowContent(), new n9.j(this.sql, this.args)), null, o9.E_2.b(((ContentRowState) stateHolder.a).getLoadingRows(), this.sql), System.currentTimeMillis(), 13);
            }
            // Kind 9 builds exactly the same copy as kind 8.
            case 9: {
                Sb.e_2 stateHolder = (Sb.e_2) obj;
                return ContentRowState.copy$default((ContentRowState) stateHolder.a, null, o9.z_2.k(((ContentRowState) stateHolder.a).getRowContent(), new n9.j(this.sql, this.args)), null, o9.E_2.b(((ContentRowState) stateHolder.a).getLoadingRows(), this.sql), System.currentTimeMillis(), 13);
            }
            // Kind 10 builds exactly the same copy as kind 8.
            case 10: {
                Sb.e_2 stateHolder = (Sb.e_2) obj;
                return ContentRowState.copy$default((ContentRowState) stateHolder.a, null, o9.z_2.k(((ContentRowState) stateHolder.a).getRowContent(), new n9.j(this.sql, this.args)), null, o9.E_2.b(((ContentRowState) stateHolder.a).getLoadingRows(), this.sql), System.currentTimeMillis(), 13);
            }
            // Every remaining kind ends here, including values above 10 and negative ones.
            default:
                // The row content is updated as in kinds 8 to 10, but null is passed where those
                // branches pass the result of o9.E_2.b, and the mask is 29 instead of 13.
                return ContentRowState.copy$default((ContentRowState) ((Sb.e_2) obj).a, null, o9.z_2.k(((ContentRowState) ((Sb.e_2) obj).a).getRowContent(), new n9.j(this.sql, this.args)), null, null, System.currentTimeMillis(), 29);
        }
    }
}
