/*
 * Holds one int and one String and, when invoked, does one of several fixed actions picked by
 * caseIndex. Indices 0 to 10 cast the argument to a SQLiteConnection and run one SQL statement on
 * it. Indices 11 and 12 cast it to a Boolean and may save a focus entry through
 * FocusHistoryManager. Any other index casts it to an Integer and builds a map from navigation
 * direction to focus key. Each database method prepares its statement, binds the two fields by
 * position, and either maps result rows into entities or a Boolean or runs one write and returns
 * Unit. It always closes the statement in a finally block. The fields are final and set only by
 * the constructors, so an instance gives the same parameters on every call; the only order needed
 * is to construct before invoking.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity;
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection;
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.FocusHistoryManager;
import com.talvinex.hegemonlauncher.ui.skinfactory.ColorPickerDialogKtKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.builders.MapBuilder;
import kotlin.jvm.functions.Function1;

/**
 * Implements the raw Function1, so invoke takes and returns Object. The caller must pass the
 * argument type the chosen index casts to: a SQLiteConnection for 0 to 10, a Boolean for 11 and
 * 12, an Integer otherwise. Passing anything else fails with ClassCastException at the cast. The
 * caller must also cast the returned Object to the type that index produces.
 */
public final class ProfileAvatarUpdate implements Function1 {
    /**
     * Chooses the branch in invoke. The values 0 through 12 map to fixed actions, and every other
     * value, negative or larger, falls through to the default swatch-focus branch. It is final and
     * assigned in both constructors, so the branch can't change after construction.
     */
    public final int caseIndex;

    /**
     * Sets the same three fields as the String-first overload; only the parameter order differs.
     * No value is checked here, so a null String or any int is accepted and only matters later
     * when invoke binds or passes it.
     */
    public ProfileAvatarUpdate(int intParam, String stringParam, int caseIndex) {
        this.caseIndex = caseIndex;
        this.intParam = intParam;
        this.stringParam = stringParam;
    }

    /**
     * Gives the same result as the int-first constructor for equal values. Callers that pass the
     * String before the int use this overload, and the choice between the two has no effect on
     * later behaviour.
     */
    public ProfileAvatarUpdate(String stringParam, int intParam, int caseIndex) {
        this.caseIndex = caseIndex;
        this.stringParam = stringParam;
        this.intParam = intParam;
    }

    /**
     * Overrides the raw Function1.invoke, so its return types differ by index. Indices 0 and 1 and
     * 4 to 6 return a List. Index 2 returns a SeasonEntity or null, and index 3 returns a Boolean
     * or null. Indices 7 to 12 return Unit, and the default returns a two-entry Map. Any exception
     * from preparing, binding, stepping or casting passes straight to the caller.
     */
    @Override
    public final Object invoke(Object _connection) {
        // These local copies are read only by cases 11, 12 and the default. The query methods read
        // the fields directly, which gives the same values because the fields are final.
        int intParam = this.intParam;
        String stringParam = this.stringParam;
        switch (this.caseIndex) {
            // Indices 0 and 1 run the same episodes-by-season query, so either one yields the same
            // ordered List of EpisodeEntity for the same fields.
            case 0:
                return findEpisodesForSeason(_connection);
            case 1:
                return findEpisodesForSeason(_connection);
            // Returns a single SeasonEntity for the show and season number, or null when no row
            // matches.
            case 2:
                return findSeason(_connection);
            // Returns a nullable Boolean that has three states, so callers can tell a missing row
            // apart from a false flag.
            case 3:
                return findEpisodesLoaded(_connection);
            // Returns at most intParam 4K movie items for the stringParam server, with the most
            // recently added first.
            case 4:
                return findFourKMovies(_connection);
            // Returns up to intParam movies for the stringParam server in a random order that can
            // change on every call.
            case 5:
                return findRandomMovies(_connection);
            // Looks up items by tmdbId (intParam) and kind (stringParam) across all servers.
            case 6:
                return findItemsByTmdbId(_connection);
            // Index 7 and indices 8 to 10 write rather than read. They return Unit and don't
            // report how many rows changed.
            case 7:
                return deleteMailboxTombstone(_connection);
            // Indices 8, 9 and 10 run the same UPDATE shape on three different tables. Each sets
            // state to intParam where idHex equals stringParam.
            case 8:
                return setSkinInboxState(_connection);
            case 9:
                return setOutboxState(_connection);
            case 10:
                return setSkinOutboxState(_connection);
            case 11:
                // The argument here is a Boolean, and the cast unboxes it. A null argument throws
                // NullPointerException. On false nothing is saved, but Unit is still returned, so
                // the caller can't tell the two outcomes apart.
                if ((Boolean) _connection) {
                    // Passes intParam and stringParam in that order to the episode-focus save on
                    // FocusHistoryManager's shared INSTANCE, so the saved state outlives this
                    // object.
                    FocusHistoryManager.INSTANCE.saveEpisodeFocus(intParam, stringParam);
                }
                return Unit.INSTANCE;
            case 12:
                // Same guard as case 11, but the save goes to the season-focus store. Unit is
                // returned whether or not anything was saved.
                if ((Boolean) _connection) {
                    FocusHistoryManager.INSTANCE.saveSeasonFocus(intParam, stringParam);
                }
                return Unit.INSTANCE;
            default: {
                // Focus targets for a color swatch: UP goes to the swatch above (clamped) or the given key, DOWN to "done".
                final int swatchIndex = (Integer) _connection;
                // A fresh builder is made on each call, so the maps returned by separate
                // invocations share no state.
                final MapBuilder<NavigationDirection, String> focusMap = new MapBuilder<NavigationDirection, String>();
                final String upTarget;
                // A positive intParam selects a preset key computed from the swatch index. Zero or
                // a negative intParam falls back to stringParam as given, even when it is null.
                if (intParam > 0) {
                    // Math.min caps the computed index at intParam - 1. Take intParam 4:
                    // swatchIndex 6 gives min(2, 3) = 2, swatchIndex 4 gives min(0, 3) = 0, and
                    // swatchIndex 9 gives min(5, 3) = 3. The capped number is then turned into a
                    // key by ColorPickerDialogKtKt.presetKey.
                    upTarget = ColorPickerDialogKtKt.presetKey(Math.min(swatchIndex - intParam, intParam - 1));
                } else {
                    upTarget = stringParam;
                }
                // UP gets whichever target was chosen above, which may be null when the
                // stringParam fallback is taken.
                focusMap.put(NavigationDirection.UP, upTarget);
                // DOWN always maps to the same fixed key, whatever the swatch index or the fields
                // hold.
                focusMap.put(NavigationDirection.DOWN, "overlay_sf_color_done");
                // build() finishes the builder and returns the two-entry Map as the result of
                // invoke.
                return focusMap.build();
            }
        }
    }

    /**
     * Bound as an integer parameter in every SQL case. Its role depends on the case: season,
     * season number, LIMIT, tmdbId, kind or state. It is also passed to the focus saves and drives
     * the default swatch arithmetic. Values are widened to long for binding, so any int is stored
     * exactly.
     */
    public final int intParam;

    /**
     * Bound as text when non-null and as SQL NULL when null. In SQL, comparing a column with =
     * NULL is never true, so a null here makes the queries return nothing and the DELETE and
     * UPDATEs change no rows.
     */
    public final String stringParam;

    /**
     * Binds stringParam to show_tmdb_id and intParam to season, then maps every matching row to an
     * EpisodeEntity in ascending episode order. When nothing matches it returns an empty list
     * rather than null.
     */
    private Object findEpisodesForSeason(final Object _connection) {
        final String _sql = "SELECT * FROM episodes WHERE show_tmdb_id = ? AND season = ? ORDER BY episode ASC";
        // The cast throws ClassCastException if invoke received something other than a
        // SQLiteConnection. prepare is called before the try, so a failed prepare leaves no
        // statement for the finally to close.
        final SQLiteStatement statement = ((SQLiteConnection)_connection).prepare(_sql);
        try {
            // Bind positions in SQLiteStatement start at 1 and follow the order of the ?
            // placeholders in the SQL text. Here position 1 is show_tmdb_id and position 2 is
            // season.
            final int _argindex = 1;
            // A null stringParam is bound with bindNull instead of being passed to bindText. Under
            // SQL rules that makes the show_tmdb_id comparison match no rows.
            if (stringParam == null) {
                statement.bindNull(_argindex);
            } else {
                statement.bindText(_argindex, stringParam);
            }
            final int _argindex2 = 2;
            statement.bindLong(_argindex2, ((long)intParam));
            // Every column position is resolved by name once, before the loop, so the column order
            // produced by SELECT * doesn't matter. getColumnIndexOrThrow throws if the table lacks
            // any of the listed columns. In that case no rows are read, and the statement is still
            // closed by the finally.
            final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            final int _cursorIndexOfShowTmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "show_tmdb_id");
            final int _cursorIndexOfShowTraktId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "show_trakt_id");
            final int _cursorIndexOfShowImdbId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "show_imdb_id");
            final int _cursorIndexOfShowTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "show_title");
            final int _cursorIndexOfEpisodeTmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_tmdb_id");
            final int _cursorIndexOfEpisodeTraktId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_trakt_id");
            final int _cursorIndexOfEpisodeImdbId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_imdb_id");
            final int _cursorIndexOfEpisodeTvdbId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_tvdb_id");
            final int _cursorIndexOfSeason = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "season");
            final int _cursorIndexOfEpisode = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode");
            final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            final int _cursorIndexOfOverview = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "overview");
            final int _cursorIndexOfAirDate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "air_date");
            final int _cursorIndexOfAirDateMillis = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "air_date_millis");
            final int _cursorIndexOfRuntime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "runtime");
            final int _cursorIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rating");
            final int _cursorIndexOfVoteCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vote_count");
            final int _cursorIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "progress");
            final int _cursorIndexOfWatchStatus = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "watch_status");
            final int _cursorIndexOfPlays = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "plays");
            final int _cursorIndexOfLastWatchedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "last_watched_at");
            final int _cursorIndexOfPausedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "paused_at");
            final int _cursorIndexOfProgressUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "progress_updated_at");
            final int _cursorIndexOfLastUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "last_updated_at");
            final int _cursorIndexOfPlaybackId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playback_id");
            final int _cursorIndexOfStillPath = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "still_path");
            final int _cursorIndexOfPosterPath = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "poster_path");
            final int _cursorIndexOfLandscapePoster = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "landscape_poster");
            final int _cursorIndexOfTmdbMetadataLoaded = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tmdb_metadata_loaded");
            final int _cursorIndexOfCachedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cached_at");
            final int _cursorIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source");
            // The list grows with one entry per stepped row and is the only result; an empty list
            // means no episode matched.
            final List<EpisodeEntity> _result = new ArrayList<EpisodeEntity>();
            // Each step() call moves to the next row and returns true while one exists. After the
            // last row it returns false and ends the loop.
            while (statement.step()) {
                final EpisodeEntity _item;
                final long _tmpId;
                // id, season, episode, the timestamp columns, rating, vote_count, progress and
                // plays are read straight into primitives with no isNull check. The nullable
                // columns go through isNull first, so a SQL NULL becomes a Java null instead of a
                // number.
                _tmpId = statement.getLong(_cursorIndexOfId);
                final String _tmpShowTmdbId;
                if (statement.isNull(_cursorIndexOfShowTmdbId)) {
                  _tmpShowTmdbId = null;
                } else {
                  _tmpShowTmdbId = statement.getText(_cursorIndexOfShowTmdbId);
                }
                final Integer _tmpShowTraktId;
                if (statement.isNull(_cursorIndexOfShowTraktId)) {
                  _tmpShowTraktId = null;
                } else {
                  // SQLite hands integers back as long, and the (int) cast keeps only the low 32
                  // bits. A stored 1396 stays 1396, but a value above Integer.MAX_VALUE would wrap
                  // to a different int.
                  _tmpShowTraktId = (int) (statement.getLong(_cursorIndexOfShowTraktId));
                }
                final String _tmpShowImdbId;
                if (statement.isNull(_cursorIndexOfShowImdbId)) {
                  _tmpShowImdbId = null;
                } else {
                  _tmpShowImdbId = statement.getText(_cursorIndexOfShowImdbId);
                }
                final String _tmpShowTitle;
                if (statement.isNull(_cursorIndexOfShowTitle)) {
                  _tmpShowTitle = null;
                } else {
                  _tmpShowTitle = statement.getText(_cursorIndexOfShowTitle);
                }
                final Integer _tmpEpisodeTmdbId;
                if (statement.isNull(_cursorIndexOfEpisodeTmdbId)) {
                  _tmpEpisodeTmdbId = null;
                } else {
                  _tmpEpisodeTmdbId = (int) (statement.getLong(_cursorIndexOfEpisodeTmdbId));
                }
                final Integer _tmpEpisodeTraktId;
                if (statement.isNull(_cursorIndexOfEpisodeTraktId)) {
                  _tmpEpisodeTraktId = null;
                } else {
                  _tmpEpisodeTraktId = (int) (statement.getLong(_cursorIndexOfEpisodeTraktId));
                }
                final String _tmpEpisodeImdbId;
                if (statement.isNull(_cursorIndexOfEpisodeImdbId)) {
                  _tmpEpisodeImdbId = null;
                } else {
                  _tmpEpisodeImdbId = statement.getText(_cursorIndexOfEpisodeImdbId);
                }
                final Integer _tmpEpisodeTvdbId;
                if (statement.isNull(_cursorIndexOfEpisodeTvdbId)) {
                  _tmpEpisodeTvdbId = null;
                } else {
                  _tmpEpisodeTvdbId = (int) (statement.getLong(_cursorIndexOfEpisodeTvdbId));
                }
                final int _tmpSeason;
                _tmpSeason = (int) (statement.getLong(_cursorIndexOfSeason));
                final int _tmpEpisode;
                _tmpEpisode = (int) (statement.getLong(_cursorIndexOfEpisode));
                final String _tmpTitle;
                if (statement.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
                } else {
                  _tmpTitle = statement.getText(_cursorIndexOfTitle);
                }
                final String _tmpOverview;
                if (statement.isNull(_cursorIndexOfOverview)) {
                  _tmpOverview = null;
                } else {
                  _tmpOverview = statement.getText(_cursorIndexOfOverview);
                }
                final String _tmpAirDate;
                if (statement.isNull(_cursorIndexOfAirDate)) {
                  _tmpAirDate = null;
                } else {
                  _tmpAirDate = statement.getText(_cursorIndexOfAirDate);
                }
                final long _tmpAirDateMillis;
                _tmpAirDateMillis = statement.getLong(_cursorIndexOfAirDateMillis);
                final Integer _tmpRuntime;
                if (statement.isNull(_cursorIndexOfRuntime)) {
                  _tmpRuntime = null;
                } else {
                  _tmpRuntime = (int) (statement.getLong(_cursorIndexOfRuntime));
                }
                final double _tmpRating;
                // rating and progress are read as doubles, so fractional values such as 7.8 or
                // 0.45 come through unchanged.
                _tmpRating = statement.getDouble(_cursorIndexOfRating);
                final int _tmpVoteCount;
                _tmpVoteCount = (int) (statement.getLong(_cursorIndexOfVoteCount));
                final double _tmpProgress;
                _tmpProgress = statement.getDouble(_cursorIndexOfProgress);
                final String _tmpWatchStatus;
                if (statement.isNull(_cursorIndexOfWatchStatus)) {
                  _tmpWatchStatus = null;
                } else {
                  _tmpWatchStatus = statement.getText(_cursorIndexOfWatchStatus);
                }
                final int _tmpPlays;
                _tmpPlays = (int) (statement.getLong(_cursorIndexOfPlays));
                final long _tmpLastWatchedAt;
                _tmpLastWatchedAt = statement.getLong(_cursorIndexOfLastWatchedAt);
                final long _tmpPausedAt;
                _tmpPausedAt = statement.getLong(_cursorIndexOfPausedAt);
                final long _tmpProgressUpdatedAt;
                _tmpProgressUpdatedAt = statement.getLong(_cursorIndexOfProgressUpdatedAt);
                final long _tmpLastUpdatedAt;
                _tmpLastUpdatedAt = statement.getLong(_cursorIndexOfLastUpdatedAt);
                final Long _tmpPlaybackId;
                if (statement.isNull(_cursorIndexOfPlaybackId)) {
                  _tmpPlaybackId = null;
                } else {
                  // playback_id stays a boxed Long, so unlike the other id columns it is not
                  // narrowed to int.
                  _tmpPlaybackId = statement.getLong(_cursorIndexOfPlaybackId);
                }
                final String _tmpStillPath;
                if (statement.isNull(_cursorIndexOfStillPath)) {
                  _tmpStillPath = null;
                } else {
                  _tmpStillPath = statement.getText(_cursorIndexOfStillPath);
                }
                final String _tmpPosterPath;
                if (statement.isNull(_cursorIndexOfPosterPath)) {
                  _tmpPosterPath = null;
                } else {
                  _tmpPosterPath = statement.getText(_cursorIndexOfPosterPath);
                }
                final String _tmpLandscapePoster;
                if (statement.isNull(_cursorIndexOfLandscapePoster)) {
                  _tmpLandscapePoster = null;
                } else {
                  _tmpLandscapePoster = statement.getText(_cursorIndexOfLandscapePoster);
                }
                final boolean _tmpTmdbMetadataLoaded;
                final int _tmp;
                // The flag is stored as an integer, and any nonzero value counts as true. A stored
                // 1 or 2 both read as true, and 0 reads as false.
                _tmp = (int) (statement.getLong(_cursorIndexOfTmdbMetadataLoaded));
                _tmpTmdbMetadataLoaded = _tmp != 0;
                final long _tmpCachedAt;
                _tmpCachedAt = statement.getLong(_cursorIndexOfCachedAt);
                final String _tmpSource;
                if (statement.isNull(_cursorIndexOfSource)) {
                  _tmpSource = null;
                } else {
                  _tmpSource = statement.getText(_cursorIndexOfSource);
                }
                // The arguments follow EpisodeEntity's constructor order, not the column order.
                // Swapping two arguments of the same type here would still compile but would put
                // values in the wrong fields.
                _item = new EpisodeEntity(_tmpId,_tmpShowTmdbId,_tmpShowTraktId,_tmpShowImdbId,_tmpShowTitle,_tmpEpisodeTmdbId,_tmpEpisodeTraktId,_tmpEpisodeImdbId,_tmpEpisodeTvdbId,_tmpSeason,_tmpEpisode,_tmpTitle,_tmpOverview,_tmpAirDate,_tmpAirDateMillis,_tmpRuntime,_tmpRating,_tmpVoteCount,_tmpProgress,_tmpWatchStatus,_tmpPlays,_tmpLastWatchedAt,_tmpPausedAt,_tmpProgressUpdatedAt,_tmpLastUpdatedAt,_tmpPlaybackId,_tmpStillPath,_tmpPosterPath,_tmpLandscapePoster,_tmpTmdbMetadataLoaded,_tmpCachedAt,_tmpSource);
                _result.add(_item);
            }
            // Returning from inside the try still runs the finally, so the statement is closed
            // after the list is fully built.
            return _result;
        } finally {
            // close() releases the prepared statement on every path, including when a column
            // lookup, bind or read throws.
            statement.close();
        }
    }

    /**
     * Binds the same two fields as the episode query, but against seasons.season_number. With
     * LIMIT 1 and a single step(), at most one row is ever read, and no match gives null.
     */
    private Object findSeason(final Object _connection) {
        final String _sql = "SELECT * FROM seasons WHERE show_tmdb_id = ? AND season_number = ? LIMIT 1";
        final SQLiteStatement statement = ((SQLiteConnection)_connection).prepare(_sql);
        try {
            final int _argindex = 1;
            if (stringParam == null) {
                statement.bindNull(_argindex);
            } else {
                statement.bindText(_argindex, stringParam);
            }
            final int _argindex2 = 2;
            statement.bindLong(_argindex2, ((long)intParam));
            // As in the episode query, the positions are looked up by name before any row is read,
            // so every listed column must exist even when no row matches.
            final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            final int _cursorIndexOfShowTmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "show_tmdb_id");
            final int _cursorIndexOfShowTraktId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "show_trakt_id");
            final int _cursorIndexOfShowTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "show_title");
            final int _cursorIndexOfSeasonTmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "season_tmdb_id");
            final int _cursorIndexOfSeasonTraktId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "season_trakt_id");
            final int _cursorIndexOfSeasonTvdbId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "season_tvdb_id");
            final int _cursorIndexOfSeasonNumber = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "season_number");
            final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            final int _cursorIndexOfOverview = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "overview");
            final int _cursorIndexOfAirDate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "air_date");
            final int _cursorIndexOfAirDateMillis = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "air_date_millis");
            final int _cursorIndexOfTmdbRating = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tmdb_rating");
            final int _cursorIndexOfTmdbVoteCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tmdb_vote_count");
            final int _cursorIndexOfTraktRating = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "trakt_rating");
            final int _cursorIndexOfTraktVotes = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "trakt_votes");
            final int _cursorIndexOfEpisodeCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_count");
            final int _cursorIndexOfAiredEpisodes = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "aired_episodes");
            final int _cursorIndexOfWatchedEpisodes = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "watched_episodes");
            final int _cursorIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "progress");
            final int _cursorIndexOfPosterPath = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "poster_path");
            final int _cursorIndexOfNetwork = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "network");
            final int _cursorIndexOfTmdbInternalId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tmdb_internal_id");
            final int _cursorIndexOfTmdbMetadataLoaded = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tmdb_metadata_loaded");
            final int _cursorIndexOfEpisodesLoaded = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episodes_loaded");
            final int _cursorIndexOfCachedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cached_at");
            final int _cursorIndexOfProgressUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "progress_updated_at");
            final SeasonEntity _result;
            // An if instead of a while converts only the first row, when there is one. The LIMIT 1
            // clause means there is no second row to skip.
            if (statement.step()) {
                final long _tmpId;
                _tmpId = statement.getLong(_cursorIndexOfId);
                final String _tmpShowTmdbId;
                if (statement.isNull(_cursorIndexOfShowTmdbId)) {
                  _tmpShowTmdbId = null;
                } else {
                  _tmpShowTmdbId = statement.getText(_cursorIndexOfShowTmdbId);
                }
                final Integer _tmpShowTraktId;
                if (statement.isNull(_cursorIndexOfShowTraktId)) {
                  _tmpShowTraktId = null;
                } else {
                  _tmpShowTraktId = (int) (statement.getLong(_cursorIndexOfShowTraktId));
                }
                final String _tmpShowTitle;
                if (statement.isNull(_cursorIndexOfShowTitle)) {
                  _tmpShowTitle = null;
                } else {
                  _tmpShowTitle = statement.getText(_cursorIndexOfShowTitle);
                }
                final Integer _tmpSeasonTmdbId;
                if (statement.isNull(_cursorIndexOfSeasonTmdbId)) {
                  _tmpSeasonTmdbId = null;
                } else {
                  _tmpSeasonTmdbId = (int) (statement.getLong(_cursorIndexOfSeasonTmdbId));
                }
                final Integer _tmpSeasonTraktId;
                if (statement.isNull(_cursorIndexOfSeasonTraktId)) {
                  _tmpSeasonTraktId = null;
                } else {
                  _tmpSeasonTraktId = (int) (statement.getLong(_cursorIndexOfSeasonTraktId));
                }
                final Integer _tmpSeasonTvdbId;
                if (statement.isNull(_cursorIndexOfSeasonTvdbId)) {
                  _tmpSeasonTvdbId = null;
                } else {
                  _tmpSeasonTvdbId = (int) (statement.getLong(_cursorIndexOfSeasonTvdbId));
                }
                final int _tmpSeasonNumber;
                // season_number is read without a null check. The row was selected by equality
                // with intParam, so it matches the bound value, narrowed to int.
                _tmpSeasonNumber = (int) (statement.getLong(_cursorIndexOfSeasonNumber));
                final String _tmpName;
                if (statement.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = statement.getText(_cursorIndexOfName);
                }
                final String _tmpOverview;
                if (statement.isNull(_cursorIndexOfOverview)) {
                  _tmpOverview = null;
                } else {
                  _tmpOverview = statement.getText(_cursorIndexOfOverview);
                }
                final String _tmpAirDate;
                if (statement.isNull(_cursorIndexOfAirDate)) {
                  _tmpAirDate = null;
                } else {
                  _tmpAirDate = statement.getText(_cursorIndexOfAirDate);
                }
                final long _tmpAirDateMillis;
                _tmpAirDateMillis = statement.getLong(_cursorIndexOfAirDateMillis);
                final double _tmpTmdbRating;
                _tmpTmdbRating = statement.getDouble(_cursorIndexOfTmdbRating);
                final int _tmpTmdbVoteCount;
                _tmpTmdbVoteCount = (int) (statement.getLong(_cursorIndexOfTmdbVoteCount));
                final double _tmpTraktRating;
                _tmpTraktRating = statement.getDouble(_cursorIndexOfTraktRating);
                final int _tmpTraktVotes;
                _tmpTraktVotes = (int) (statement.getLong(_cursorIndexOfTraktVotes));
                final int _tmpEpisodeCount;
                _tmpEpisodeCount = (int) (statement.getLong(_cursorIndexOfEpisodeCount));
                final int _tmpAiredEpisodes;
                _tmpAiredEpisodes = (int) (statement.getLong(_cursorIndexOfAiredEpisodes));
                final int _tmpWatchedEpisodes;
                _tmpWatchedEpisodes = (int) (statement.getLong(_cursorIndexOfWatchedEpisodes));
                final double _tmpProgress;
                _tmpProgress = statement.getDouble(_cursorIndexOfProgress);
                final String _tmpPosterPath;
                if (statement.isNull(_cursorIndexOfPosterPath)) {
                  _tmpPosterPath = null;
                } else {
                  _tmpPosterPath = statement.getText(_cursorIndexOfPosterPath);
                }
                final String _tmpNetwork;
                if (statement.isNull(_cursorIndexOfNetwork)) {
                  _tmpNetwork = null;
                } else {
                  _tmpNetwork = statement.getText(_cursorIndexOfNetwork);
                }
                final String _tmpTmdbInternalId;
                if (statement.isNull(_cursorIndexOfTmdbInternalId)) {
                  _tmpTmdbInternalId = null;
                } else {
                  _tmpTmdbInternalId = statement.getText(_cursorIndexOfTmdbInternalId);
                }
                final boolean _tmpTmdbMetadataLoaded;
                final int _tmp;
                _tmp = (int) (statement.getLong(_cursorIndexOfTmdbMetadataLoaded));
                _tmpTmdbMetadataLoaded = _tmp != 0;
                final boolean _tmpEpisodesLoaded;
                final int _tmp_1;
                _tmp_1 = (int) (statement.getLong(_cursorIndexOfEpisodesLoaded));
                _tmpEpisodesLoaded = _tmp_1 != 0;
                final long _tmpCachedAt;
                _tmpCachedAt = statement.getLong(_cursorIndexOfCachedAt);
                final long _tmpProgressUpdatedAt;
                _tmpProgressUpdatedAt = statement.getLong(_cursorIndexOfProgressUpdatedAt);
                // The arguments follow SeasonEntity's constructor order; the same risk of swapping
                // same-typed values applies as for EpisodeEntity.
                _result = new SeasonEntity(_tmpId,_tmpShowTmdbId,_tmpShowTraktId,_tmpShowTitle,_tmpSeasonTmdbId,_tmpSeasonTraktId,_tmpSeasonTvdbId,_tmpSeasonNumber,_tmpName,_tmpOverview,_tmpAirDate,_tmpAirDateMillis,_tmpTmdbRating,_tmpTmdbVoteCount,_tmpTraktRating,_tmpTraktVotes,_tmpEpisodeCount,_tmpAiredEpisodes,_tmpWatchedEpisodes,_tmpProgress,_tmpPosterPath,_tmpNetwork,_tmpTmdbInternalId,_tmpTmdbMetadataLoaded,_tmpEpisodesLoaded,_tmpCachedAt,_tmpProgressUpdatedAt);
            } else {
                // Null here means no season row exists for that show and number. Callers of index
                // 2 have to handle a null result.
                _result = null;
            }
            return _result;
        } finally {
            statement.close();
        }
    }

    /**
     * Reads only episodes_loaded and returns null when no season row matches or the column holds
     * NULL. Otherwise it returns true for any nonzero value and false for zero.
     */
    private Object findEpisodesLoaded(final Object _connection) {
        final String _sql = "SELECT episodes_loaded FROM seasons WHERE show_tmdb_id = ? AND season_number = ?";
        final SQLiteStatement statement = ((SQLiteConnection)_connection).prepare(_sql);
        try {
            final int _argindex = 1;
            if (stringParam == null) {
                statement.bindNull(_argindex);
            } else {
                statement.bindText(_argindex, stringParam);
            }
            final int _argindex2 = 2;
            // intParam fills the season_number placeholder, so the binding matches findSeason and
            // the two lookups select the same row.
            statement.bindLong(_argindex2, ((long)intParam));
            final Boolean _result;
            // The query has no LIMIT, but only the first matching row is stepped. Any further
            // matches are dropped when the statement closes.
            if (statement.step()) {
                final Integer _tmp;
                // Column index 0 is used directly because the SELECT names exactly one column, so
                // no lookup by name is needed.
                if (statement.isNull(0)) {
                  _tmp = null;
                } else {
                  _tmp = (int) (statement.getLong(0));
                }
                // Traced: a stored 1 gives TRUE, a stored 0 gives FALSE, and a stored NULL gives
                // null through the boxed Integer.
                if (_tmp == null) {
                  _result = null;
                } else {
                  _result = _tmp != 0;
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            statement.close();
        }
    }

    /**
     * Keeps rows for the stringParam server that have a crawledAt above 0, kind 'MOVIE' and is4k =
     * 1. They are sorted by addedAt descending and capped at intParam rows.
     */
    private Object findFourKMovies(final Object _connection) {
        final String _sql = "SELECT * FROM mediaserver_items WHERE serverUid = ? AND crawledAt > 0 AND kind = 'MOVIE' AND is4k = 1 ORDER BY addedAt DESC LIMIT ? OFFSET ?";
        final SQLiteStatement statement = ((SQLiteConnection)_connection).prepare(_sql);
        try {
            final int _argindex = 1;
            if (stringParam == null) {
                statement.bindNull(_argindex);
            } else {
                statement.bindText(_argindex, stringParam);
            }
            final int _argindex2 = 2;
            // _argindex3 holds a value, not a position: intParam, which is bound to the LIMIT
            // placeholder at position 2.
            final int _argindex3 = intParam;
            {
                statement.bindLong(_argindex2, ((long)_argindex3));
                int _argindex4 = 3;
                {
                    // OFFSET is bound to the constant 0, so the results always start at the newest
                    // matching movie and intParam sets only how many come back. For example,
                    // intParam 20 returns the 20 most recently added matches, or fewer if fewer
                    // exist.
                    statement.bindLong(_argindex4, ((long)0));
                    int _cursorIndexOfServerUid = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverUid");
                    int _cursorIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remoteId");
                    int _cursorIndexOfKind = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "kind");
                    int _cursorIndexOfTmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tmdbId");
                    int _cursorIndexOfImdbId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "imdbId");
                    int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                    int _cursorIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updatedAt");
                    int _cursorIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "year");
                    int _cursorIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "addedAt");
                    int _cursorIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rating");
                    int _cursorIndexOfIs4k = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is4k");
                    int _cursorIndexOfPoster = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "poster");
                    int _cursorIndexOfBackdrop = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "backdrop");
                    int _cursorIndexOfLogo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "logo");
                    int _cursorIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "libraryId");
                    int _cursorIndexOfCrawledAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "crawledAt");
                    int _cursorIndexOfTitleNorm = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "titleNorm");
                    int _cursorIndexOfTech = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tech");
                    List<MediaServerItemEntity> _result = new ArrayList<MediaServerItemEntity>();
                    while (statement.step()) {
                        MediaServerItemEntity _item;
                        final String _tmpServerUid;
                        if (statement.isNull(_cursorIndexOfServerUid)) {
                          _tmpServerUid = null;
                        } else {
                          _tmpServerUid = statement.getText(_cursorIndexOfServerUid);
                        }
                        final String _tmpRemoteId;
                        if (statement.isNull(_cursorIndexOfRemoteId)) {
                          _tmpRemoteId = null;
                        } else {
                          _tmpRemoteId = statement.getText(_cursorIndexOfRemoteId);
                        }
                        final String _tmpKind;
                        if (statement.isNull(_cursorIndexOfKind)) {
                          _tmpKind = null;
                        } else {
                          _tmpKind = statement.getText(_cursorIndexOfKind);
                        }
                        final int _tmpTmdbId;
                        // tmdbId is read as a primitive int with no isNull check, unlike the text
                        // columns around it.
                        _tmpTmdbId = (int) (statement.getLong(_cursorIndexOfTmdbId));
                        final String _tmpImdbId;
                        if (statement.isNull(_cursorIndexOfImdbId)) {
                          _tmpImdbId = null;
                        } else {
                          _tmpImdbId = statement.getText(_cursorIndexOfImdbId);
                        }
                        final String _tmpTitle;
                        if (statement.isNull(_cursorIndexOfTitle)) {
                          _tmpTitle = null;
                        } else {
                          _tmpTitle = statement.getText(_cursorIndexOfTitle);
                        }
                        final long _tmpUpdatedAt;
                        _tmpUpdatedAt = statement.getLong(_cursorIndexOfUpdatedAt);
                        final Integer _tmpYear;
                        if (statement.isNull(_cursorIndexOfYear)) {
                          _tmpYear = null;
                        } else {
                          _tmpYear = (int) (statement.getLong(_cursorIndexOfYear));
                        }
                        final long _tmpAddedAt;
                        _tmpAddedAt = statement.getLong(_cursorIndexOfAddedAt);
                        // rating is a nullable Double here, so a missing rating stays null instead
                        // of becoming 0.0.
                        final Double _tmpRating;
                        if (statement.isNull(_cursorIndexOfRating)) {
                          _tmpRating = null;
                        } else {
                          _tmpRating = statement.getDouble(_cursorIndexOfRating);
                        }
                        final boolean _tmpIs4k;
                        final int _tmp;
                        _tmp = (int) (statement.getLong(_cursorIndexOfIs4k));
                        // The WHERE clause requires is4k = 1, so every row this query returns
                        // decodes to true.
                        _tmpIs4k = _tmp != 0;
                        final String _tmpPoster;
                        if (statement.isNull(_cursorIndexOfPoster)) {
                          _tmpPoster = null;
                        } else {
                          _tmpPoster = statement.getText(_cursorIndexOfPoster);
                        }
                        final String _tmpBackdrop;
                        if (statement.isNull(_cursorIndexOfBackdrop)) {
                          _tmpBackdrop = null;
                        } else {
                          _tmpBackdrop = statement.getText(_cursorIndexOfBackdrop);
                        }
                        final String _tmpLogo;
                        if (statement.isNull(_cursorIndexOfLogo)) {
                          _tmpLogo = null;
                        } else {
                          _tmpLogo = statement.getText(_cursorIndexOfLogo);
                        }
                        final String _tmpLibraryId;
                        if (statement.isNull(_cursorIndexOfLibraryId)) {
                          _tmpLibraryId = null;
                        } else {
                          _tmpLibraryId = statement.getText(_cursorIndexOfLibraryId);
                        }
                        final long _tmpCrawledAt;
                        _tmpCrawledAt = statement.getLong(_cursorIndexOfCrawledAt);
                        final String _tmpTitleNorm;
                        if (statement.isNull(_cursorIndexOfTitleNorm)) {
                          _tmpTitleNorm = null;
                        } else {
                          _tmpTitleNorm = statement.getText(_cursorIndexOfTitleNorm);
                        }
                        final String _tmpTech;
                        if (statement.isNull(_cursorIndexOfTech)) {
                          _tmpTech = null;
                        } else {
                          _tmpTech = statement.getText(_cursorIndexOfTech);
                        }
                        // The arguments follow MediaServerItemEntity's constructor order. The same
                        // mapping is repeated in findRandomMovies and findItemsByTmdbId, so a
                        // change to the entity has to be made in all three.
                        _item = new MediaServerItemEntity(_tmpServerUid,_tmpRemoteId,_tmpKind,_tmpTmdbId,_tmpImdbId,_tmpTitle,_tmpUpdatedAt,_tmpYear,_tmpAddedAt,_tmpRating,_tmpIs4k,_tmpPoster,_tmpBackdrop,_tmpLogo,_tmpLibraryId,_tmpCrawledAt,_tmpTitleNorm,_tmpTech);
                        _result.add(_item);
                    }
                    // The list is in addedAt-descending order and holds no more than intParam
                    // items. It is empty when the server has no crawled 4K movies.
                    return _result;
                }
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Uses the same filters as the 4K query except is4k, in a random order. Because of ORDER BY
     * RANDOM(), two calls with identical fields can return different movies.
     */
    private Object findRandomMovies(final Object _connection) {
        final String _sql = "SELECT * FROM mediaserver_items WHERE serverUid = ? AND crawledAt > 0 AND kind = 'MOVIE' ORDER BY RANDOM() LIMIT ?";
        final SQLiteStatement statement = ((SQLiteConnection)_connection).prepare(_sql);
        try {
            final int _argindex = 1;
            if (stringParam == null) {
                statement.bindNull(_argindex);
            } else {
                statement.bindText(_argindex, stringParam);
            }
            int _argindex2 = 2;
            {
                // intParam fills the LIMIT placeholder. Under SQLite rules a LIMIT of 0 returns no
                // rows and a negative LIMIT sets no upper bound.
                statement.bindLong(_argindex2, ((long)intParam));
                int _cursorIndexOfServerUid = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverUid");
                int _cursorIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remoteId");
                int _cursorIndexOfKind = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "kind");
                int _cursorIndexOfTmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tmdbId");
                int _cursorIndexOfImdbId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "imdbId");
                int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                int _cursorIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updatedAt");
                int _cursorIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "year");
                int _cursorIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "addedAt");
                int _cursorIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rating");
                int _cursorIndexOfIs4k = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is4k");
                int _cursorIndexOfPoster = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "poster");
                int _cursorIndexOfBackdrop = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "backdrop");
                int _cursorIndexOfLogo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "logo");
                int _cursorIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "libraryId");
                int _cursorIndexOfCrawledAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "crawledAt");
                int _cursorIndexOfTitleNorm = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "titleNorm");
                int _cursorIndexOfTech = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tech");
                List<MediaServerItemEntity> _result = new ArrayList<MediaServerItemEntity>();
                while (statement.step()) {
                    MediaServerItemEntity _item;
                    final String _tmpServerUid;
                    if (statement.isNull(_cursorIndexOfServerUid)) {
                      _tmpServerUid = null;
                    } else {
                      _tmpServerUid = statement.getText(_cursorIndexOfServerUid);
                    }
                    final String _tmpRemoteId;
                    if (statement.isNull(_cursorIndexOfRemoteId)) {
                      _tmpRemoteId = null;
                    } else {
                      _tmpRemoteId = statement.getText(_cursorIndexOfRemoteId);
                    }
                    final String _tmpKind;
                    if (statement.isNull(_cursorIndexOfKind)) {
                      _tmpKind = null;
                    } else {
                      _tmpKind = statement.getText(_cursorIndexOfKind);
                    }
                    final int _tmpTmdbId;
                    _tmpTmdbId = (int) (statement.getLong(_cursorIndexOfTmdbId));
                    final String _tmpImdbId;
                    if (statement.isNull(_cursorIndexOfImdbId)) {
                      _tmpImdbId = null;
                    } else {
                      _tmpImdbId = statement.getText(_cursorIndexOfImdbId);
                    }
                    final String _tmpTitle;
                    if (statement.isNull(_cursorIndexOfTitle)) {
                      _tmpTitle = null;
                    } else {
                      _tmpTitle = statement.getText(_cursorIndexOfTitle);
                    }
                    final long _tmpUpdatedAt;
                    _tmpUpdatedAt = statement.getLong(_cursorIndexOfUpdatedAt);
                    final Integer _tmpYear;
                    if (statement.isNull(_cursorIndexOfYear)) {
                      _tmpYear = null;
                    } else {
                      _tmpYear = (int) (statement.getLong(_cursorIndexOfYear));
                    }
                    final long _tmpAddedAt;
                    _tmpAddedAt = statement.getLong(_cursorIndexOfAddedAt);
                    final Double _tmpRating;
                    if (statement.isNull(_cursorIndexOfRating)) {
                      _tmpRating = null;
                    } else {
                      _tmpRating = statement.getDouble(_cursorIndexOfRating);
                    }
                    final boolean _tmpIs4k;
                    final int _tmp;
                    _tmp = (int) (statement.getLong(_cursorIndexOfIs4k));
                    // Unlike the 4K query this one doesn't filter on is4k, so the flag can decode
                    // to either value.
                    _tmpIs4k = _tmp != 0;
                    final String _tmpPoster;
                    if (statement.isNull(_cursorIndexOfPoster)) {
                      _tmpPoster = null;
                    } else {
                      _tmpPoster = statement.getText(_cursorIndexOfPoster);
                    }
                    final String _tmpBackdrop;
                    if (statement.isNull(_cursorIndexOfBackdrop)) {
                      _tmpBackdrop = null;
                    } else {
                      _tmpBackdrop = statement.getText(_cursorIndexOfBackdrop);
                    }
                    final String _tmpLogo;
                    if (statement.isNull(_cursorIndexOfLogo)) {
                      _tmpLogo = null;
                    } else {
                      _tmpLogo = statement.getText(_cursorIndexOfLogo);
                    }
                    final String _tmpLibraryId;
                    if (statement.isNull(_cursorIndexOfLibraryId)) {
                      _tmpLibraryId = null;
                    } else {
                      _tmpLibraryId = statement.getText(_cursorIndexOfLibraryId);
                    }
                    final long _tmpCrawledAt;
                    _tmpCrawledAt = statement.getLong(_cursorIndexOfCrawledAt);
                    final String _tmpTitleNorm;
                    if (statement.isNull(_cursorIndexOfTitleNorm)) {
                      _tmpTitleNorm = null;
                    } else {
                      _tmpTitleNorm = statement.getText(_cursorIndexOfTitleNorm);
                    }
                    final String _tmpTech;
                    if (statement.isNull(_cursorIndexOfTech)) {
                      _tmpTech = null;
                    } else {
                      _tmpTech = statement.getText(_cursorIndexOfTech);
                    }
                    // Builds each item with the same constructor order as the other two
                    // mediaserver_items queries.
                    _item = new MediaServerItemEntity(_tmpServerUid,_tmpRemoteId,_tmpKind,_tmpTmdbId,_tmpImdbId,_tmpTitle,_tmpUpdatedAt,_tmpYear,_tmpAddedAt,_tmpRating,_tmpIs4k,_tmpPoster,_tmpBackdrop,_tmpLogo,_tmpLibraryId,_tmpCrawledAt,_tmpTitleNorm,_tmpTech);
                    _result.add(_item);
                }
                // The order of this list is random, and its size is the smaller of intParam and
                // the number of crawled movies on the server.
                return _result;
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Matches on tmdbId and kind only, with no serverUid or crawledAt filter, so rows from every
     * server can come back. Results are ordered by updatedAt, most recent first.
     */
    private Object findItemsByTmdbId(final Object _connection) {
        final String _sql = "SELECT * FROM mediaserver_items WHERE tmdbId = ? AND kind = ? ORDER BY updatedAt DESC";
        final SQLiteStatement statement = ((SQLiteConnection)_connection).prepare(_sql);
        try {
            final int _argindex = 1;
            final int _argindex2 = 2;
            // Here intParam is bound first, to tmdbId, and stringParam second, to kind, following
            // the placeholder order of this SQL. This is the reverse of the episode and season
            // queries.
            final int _argindex3 = intParam;
            {
                statement.bindLong(_argindex, ((long)_argindex3));
                // A null stringParam binds kind to NULL, and under SQL comparison rules no row
                // then matches.
                if (stringParam == null) {
                    statement.bindNull(_argindex2);
                } else {
                    statement.bindText(_argindex2, stringParam);
                }
                final int _cursorIndexOfServerUid = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverUid");
                final int _cursorIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remoteId");
                final int _cursorIndexOfKind = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "kind");
                final int _cursorIndexOfTmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tmdbId");
                final int _cursorIndexOfImdbId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "imdbId");
                final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                final int _cursorIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updatedAt");
                final int _cursorIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "year");
                final int _cursorIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "addedAt");
                final int _cursorIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rating");
                final int _cursorIndexOfIs4k = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is4k");
                final int _cursorIndexOfPoster = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "poster");
                final int _cursorIndexOfBackdrop = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "backdrop");
                final int _cursorIndexOfLogo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "logo");
                final int _cursorIndexOfLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "libraryId");
                final int _cursorIndexOfCrawledAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "crawledAt");
                final int _cursorIndexOfTitleNorm = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "titleNorm");
                final int _cursorIndexOfTech = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tech");
                final List<MediaServerItemEntity> _result = new ArrayList<MediaServerItemEntity>();
                // Every matching row is collected. There is no LIMIT, so the list size is the
                // number of items sharing that tmdbId and kind.
                while (statement.step()) {
                    final MediaServerItemEntity _item;
                    final String _tmpServerUid;
                    if (statement.isNull(_cursorIndexOfServerUid)) {
                      _tmpServerUid = null;
                    } else {
                      _tmpServerUid = statement.getText(_cursorIndexOfServerUid);
                    }
                    final String _tmpRemoteId;
                    if (statement.isNull(_cursorIndexOfRemoteId)) {
                      _tmpRemoteId = null;
                    } else {
                      _tmpRemoteId = statement.getText(_cursorIndexOfRemoteId);
                    }
                    final String _tmpKind;
                    if (statement.isNull(_cursorIndexOfKind)) {
                      _tmpKind = null;
                    } else {
                      _tmpKind = statement.getText(_cursorIndexOfKind);
                    }
                    final int _tmpTmdbId;
                    // Because the rows were matched on tmdbId = intParam, this narrowed value
                    // equals intParam for every returned item.
                    _tmpTmdbId = (int) (statement.getLong(_cursorIndexOfTmdbId));
                    final String _tmpImdbId;
                    if (statement.isNull(_cursorIndexOfImdbId)) {
                      _tmpImdbId = null;
                    } else {
                      _tmpImdbId = statement.getText(_cursorIndexOfImdbId);
                    }
                    final String _tmpTitle;
                    if (statement.isNull(_cursorIndexOfTitle)) {
                      _tmpTitle = null;
                    } else {
                      _tmpTitle = statement.getText(_cursorIndexOfTitle);
                    }
                    final long _tmpUpdatedAt;
                    _tmpUpdatedAt = statement.getLong(_cursorIndexOfUpdatedAt);
                    final Integer _tmpYear;
                    if (statement.isNull(_cursorIndexOfYear)) {
                      _tmpYear = null;
                    } else {
                      _tmpYear = (int) (statement.getLong(_cursorIndexOfYear));
                    }
                    final long _tmpAddedAt;
                    _tmpAddedAt = statement.getLong(_cursorIndexOfAddedAt);
                    final Double _tmpRating;
                    if (statement.isNull(_cursorIndexOfRating)) {
                      _tmpRating = null;
                    } else {
                      _tmpRating = statement.getDouble(_cursorIndexOfRating);
                    }
                    final boolean _tmpIs4k;
                    final int _tmp;
                    _tmp = (int) (statement.getLong(_cursorIndexOfIs4k));
                    _tmpIs4k = _tmp != 0;
                    final String _tmpPoster;
                    if (statement.isNull(_cursorIndexOfPoster)) {
                      _tmpPoster = null;
                    } else {
                      _tmpPoster = statement.getText(_cursorIndexOfPoster);
                    }
                    final String _tmpBackdrop;
                    if (statement.isNull(_cursorIndexOfBackdrop)) {
                      _tmpBackdrop = null;
                    } else {
                      _tmpBackdrop = statement.getText(_cursorIndexOfBackdrop);
                    }
                    final String _tmpLogo;
                    if (statement.isNull(_cursorIndexOfLogo)) {
                      _tmpLogo = null;
                    } else {
                      _tmpLogo = statement.getText(_cursorIndexOfLogo);
                    }
                    final String _tmpLibraryId;
                    if (statement.isNull(_cursorIndexOfLibraryId)) {
                      _tmpLibraryId = null;
                    } else {
                      _tmpLibraryId = statement.getText(_cursorIndexOfLibraryId);
                    }
                    final long _tmpCrawledAt;
                    _tmpCrawledAt = statement.getLong(_cursorIndexOfCrawledAt);
                    final String _tmpTitleNorm;
                    if (statement.isNull(_cursorIndexOfTitleNorm)) {
                      _tmpTitleNorm = null;
                    } else {
                      _tmpTitleNorm = statement.getText(_cursorIndexOfTitleNorm);
                    }
                    final String _tmpTech;
                    if (statement.isNull(_cursorIndexOfTech)) {
                      _tmpTech = null;
                    } else {
                      _tmpTech = statement.getText(_cursorIndexOfTech);
                    }
                    // Uses the same argument order as the other two mediaserver_items mappings.
                    _item = new MediaServerItemEntity(_tmpServerUid,_tmpRemoteId,_tmpKind,_tmpTmdbId,_tmpImdbId,_tmpTitle,_tmpUpdatedAt,_tmpYear,_tmpAddedAt,_tmpRating,_tmpIs4k,_tmpPoster,_tmpBackdrop,_tmpLogo,_tmpLibraryId,_tmpCrawledAt,_tmpTitleNorm,_tmpTech);
                    _result.add(_item);
                }
                // The list is empty when no server has an item with that tmdbId and kind.
                return _result;
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Deletes rows whose envelopeIdHex equals stringParam and whose kind equals intParam. It
     * returns Unit whether zero rows or many were removed.
     */
    private Object deleteMailboxTombstone(final Object _connection) {
        final String _sql = "DELETE FROM mailbox_tombstones WHERE envelopeIdHex = ? AND kind = ?";
        final SQLiteStatement statement = ((SQLiteConnection)_connection).prepare(_sql);
        try {
            final int _argindex = 1;
            if (stringParam == null) {
                statement.bindNull(_argindex);
            } else {
                statement.bindText(_argindex, stringParam);
            }
            final int _argindex2 = 2;
            // intParam is bound to kind, so both keys must match for a row to be deleted.
            statement.bindLong(_argindex2, ((long)intParam));
            // A DELETE yields no rows, so step() is called once only to run the statement. Its
            // boolean result is ignored.
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    /**
     * Sets state to intParam on the skin_inbox rows whose idHex equals stringParam. The int is
     * bound first because the SET placeholder comes before the WHERE placeholder.
     */
    private Object setSkinInboxState(final Object _connection) {
        final String _sql = "UPDATE skin_inbox SET state = ? WHERE idHex = ?";
        final SQLiteStatement statement = ((SQLiteConnection)_connection).prepare(_sql);
        try {
            final int _argindex = 1;
            statement.bindLong(_argindex, ((long)intParam));
            final int _argindex2 = 2;
            if (stringParam == null) {
                statement.bindNull(_argindex2);
            } else {
                statement.bindText(_argindex2, stringParam);
            }
            // The number of changed rows is never read, so an unknown idHex or a null stringParam
            // leaves the table unchanged without any error.
            statement.step();
            // Unit is returned after the single step, and the finally then closes the statement.
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    /**
     * Uses the same shape and bind order as the skin_inbox update, but on the outbox table,
     * writing intParam into state for the matching idHex.
     */
    private Object setOutboxState(final Object _connection) {
        final String _sql = "UPDATE outbox SET state = ? WHERE idHex = ?";
        final SQLiteStatement statement = ((SQLiteConnection)_connection).prepare(_sql);
        try {
            final int _argindex = 1;
            statement.bindLong(_argindex, ((long)intParam));
            final int _argindex2 = 2;
            if (stringParam == null) {
                statement.bindNull(_argindex2);
            } else {
                statement.bindText(_argindex2, stringParam);
            }
            // step() runs the UPDATE once. If no row matches, nothing changes and no exception is
            // raised.
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    /**
     * Uses the same UPDATE shape on skin_outbox. state comes from intParam, and the row key comes
     * from stringParam bound at position 2.
     */
    private Object setSkinOutboxState(final Object _connection) {
        final String _sql = "UPDATE skin_outbox SET state = ? WHERE idHex = ?";
        final SQLiteStatement statement = ((SQLiteConnection)_connection).prepare(_sql);
        try {
            final int _argindex = 1;
            statement.bindLong(_argindex, ((long)intParam));
            final int _argindex2 = 2;
            if (stringParam == null) {
                statement.bindNull(_argindex2);
            } else {
                statement.bindText(_argindex2, stringParam);
            }
            // Runs the UPDATE once. All matching rows, even several sharing the same idHex, get
            // the new state in that one execution.
            statement.step();
            return Unit.INSTANCE;
        } finally {
            // Closing in finally releases the statement even if a bind or step throws, such as
            // from a database error during the write.
            statement.close();
        }
    }
}
