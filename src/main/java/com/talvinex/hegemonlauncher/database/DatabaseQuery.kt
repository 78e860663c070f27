/*
 * Maps a fixed key and case number to one operation: invoke receives a connection or share in p1,
 * runs the branch picked by caseIndex, and returns that branch's result, which may be a list, a
 * nullable entity, a Boolean, a row count or Unit. Each database branch prepares one SQL statement
 * on the SQLiteConnection, binds key as its only parameter, steps through the rows, copies column
 * values into locals and then into row or entity objects, and closes the statement in a finally
 * block. Case 22 instead casts p1 to a DiskShare and lists a directory over SMB. key and caseIndex
 * are fixed at construction and no other state is kept, so one instance can be invoked repeatedly.
 * Callers must pass a p1 that matches the branch, since each branch casts it and a wrong type
 * throws ClassCastException.
 */
package com.talvinex.hegemonlauncher.database

import com.hierynomus.msfscc.FileAttributes
import com.hierynomus.smbj.share.DiskShare
import com.talvinex.hegemonlauncher.fileshare.ShareEntry
import com.talvinex.hegemonlauncher.fileshare.db.ShareConnectionEntity
import com.talvinex.hegemonlauncher.fileshare.db.ShareFileEntity
import com.talvinex.hegemonlauncher.fileshare.db.ShareRootEntity
import com.talvinex.hegemonlauncher.fileshare.smb.SmbProvider
import com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.model.weather.WeatherData
import app.util.ColumnLookup.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

/**
 * Runs one of several lookups keyed by a single String parameter, chosen by [caseIndex].
 * Case 22 lists a directory of an SMB share instead of querying the database.
 */
class DatabaseQuery(@JvmField val key: String?, @JvmField val caseIndex: Int) : Function1<Any?, Any?> {

	/**
	 * Secondary constructor that pins caseIndex to 22, so invoke lists the directory named by key
	 * on a DiskShare passed as p1; key must then be non-null, because listShareDirectory
	 * dereferences it with !!.
	 */
	constructor(key: String?, provider: SmbProvider) : this(key, 22)

	/**
	 * Dispatches on caseIndex with no shared setup: each branch does its own cast of p1 and its
	 * own binding. Indexes 0 to 28 have their own branches; any other value, negative ones
	 * included, falls to the else branch that looks up a media server by serverUid. The declared
	 * return type is Any?, so callers must cast the result to the type the chosen branch produces.
	 */
	override fun invoke(p1: Any?): Any? {
		when (caseIndex) {
			// Case 0 collects entity keys of shows that the given service marks WATCHED and that
			// are locally dirty, joined to movies rows that are also WATCHED, have a tmdb_id and
			// whose movie_id starts with tv_.
			0 -> {
				p1 as SQLiteConnection
				// In LIKE an unescaped underscore matches any single character; ESCAPE '\' makes
				// tv\_ match a literal underscore, so 'tv_123' passes while 'tvx123' does not. The
				// raw triple-quoted string keeps the backslash exactly as written.
				val statement = p1.prepare(
					"""
        SELECT sm.entity_key FROM service_membership sm
        INNER JOIN movies m ON m.movie_id = sm.entity_key
        WHERE sm.service = ?
          AND sm.state = 'WATCHED'
          AND sm.entity_type = 'SHOW'
          AND sm.local_dirty = 1
          AND m.watch_status = 'WATCHED'
          AND m.tmdb_id IS NOT NULL
          AND m.movie_id LIKE 'tv\_%' ESCAPE '\'
    """
				)
				// The try starts right after prepare, so the statement is closed on every exit,
				// including the return inside the block and an exception thrown while binding or
				// stepping.
				try {
					// A null key is bound as SQL NULL; since sm.service = NULL is never true in
					// SQL, the query then returns an empty list rather than failing.
					if (key == null) {
						statement.bindNull(1)
					} else {
						statement.bindText(1, key)
					}
					val result = mutableListOf<String?>()
					// step returns true for each row and false after the last one, so the loop
					// reads the whole result set; with no matches the list stays empty.
					while (statement.step()) {
						result.add(if (statement.isNull(0)) null else statement.getText(0))
					}
					// The list holds plain Strings copied out before the finally closes the
					// statement, so the returned values stay usable after close.
					return result as List<String?>
				} finally {
					statement.close()
				}
			}
			// Case 1 pairs locally dirty IN_PROGRESS episode memberships with their episodes rows,
			// returning the local progress beside the service's remote_progress in each row.
			1 -> {
				p1 as SQLiteConnection
				// The join rebuilds the membership key from the episode's columns: show 1399,
				// season 2, episode 5 becomes 'ep_1399_2_5', and only an exact string match joins.
				// The progress filter is exclusive at both ends, so rows at exactly 0.0 or 100.0
				// are left out.
				val statement = p1.prepare(
					"""
        SELECT
            sm.entity_key AS entityKey,
            e.show_tmdb_id AS showTmdbId,
            e.season AS season,
            e.episode AS episode,
            e.progress AS localProgress,
            sm.remote_progress AS remoteProgress
        FROM service_membership sm
        INNER JOIN episodes e
          ON sm.entity_key = ('ep_' || e.show_tmdb_id || '_' || e.season || '_' || e.episode)
        WHERE sm.service = ?
          AND sm.state = 'IN_PROGRESS'
          AND sm.entity_type = 'EPISODE'
          AND sm.local_dirty = 1
          AND e.watch_status = 'IN_PROGRESS'
          AND e.progress > 0.0 AND e.progress < 100.0
    """
				)
				try {
					if (key == null) {
						statement.bindNull(1)
					} else {
						statement.bindText(1, key)
					}
					val result = mutableListOf<EpisodeProgressDiffRow>()
					while (statement.step()) {
						val _tmpEntityKey: String? = if (statement.isNull(0)) null else statement.getText(0)
						// Integer columns are read as Long and narrowed with toInt, which keeps
						// only the low 32 bits of a value outside the Int range; a NULL in these
						// columns reads as 0 under SQLite's type conversion.
						val _tmpShowTmdbId: Int = statement.getLong(1).toInt()
						val _tmpSeason: Int = statement.getLong(2).toInt()
						val _tmpEpisode: Int = statement.getLong(3).toInt()
						val _tmpLocalProgress: Double = statement.getDouble(4)
						// remote_progress stays nullable, so a membership with no remote value is
						// reported as null rather than 0.0; local progress can be read directly
						// because the WHERE bounds already exclude NULL.
						val _tmpRemoteProgress: Double?
						if (statement.isNull(5)) {
							_tmpRemoteProgress = null
						} else {
							_tmpRemoteProgress = statement.getDouble(5)
						}
						// entityKey is forced with !!; the join condition can never be true for a
						// NULL entity_key, so every row that reaches this point has one.
						result.add(
							EpisodeProgressDiffRow(
								entityKey = _tmpEntityKey!!,
								showTmdbId = _tmpShowTmdbId,
								season = _tmpSeason,
								episode = _tmpEpisode,
								localProgress = _tmpLocalProgress,
								remoteProgress = _tmpRemoteProgress
							)
						)
					}
					// The finished list is returned from inside try, and the finally still runs to
					// close the statement before control leaves the branch.
					return result as List<EpisodeProgressDiffRow>
				} finally {
					statement.close()
				}
			}
			// Case 2 is the WATCHED counterpart of case 1: same key construction and service
			// filter, but both the membership and the episode must be WATCHED, and only the
			// episode identity is returned, without progress.
			2 -> {
				p1 as SQLiteConnection
				val statement = p1.prepare(
					"""
        SELECT
            sm.entity_key AS entityKey,
            e.show_tmdb_id AS showTmdbId,
            e.season AS season,
            e.episode AS episode
        FROM service_membership sm
        INNER JOIN episodes e
          ON sm.entity_key = ('ep_' || e.show_tmdb_id || '_' || e.season || '_' || e.episode)
        WHERE sm.service = ?
          AND sm.state = 'WATCHED'
          AND sm.entity_type = 'EPISODE'
          AND sm.local_dirty = 1
          AND e.watch_status = 'WATCHED'
    """
				)
				try {
					if (key == null) {
						statement.bindNull(1)
					} else {
						statement.bindText(1, key)
					}
					val result = mutableListOf<EpisodeIdRow>()
					while (statement.step()) {
						val _tmpEntityKey: String? = if (statement.isNull(0)) null else statement.getText(0)
						val _tmpShowTmdbId: Int = statement.getLong(1).toInt()
						val _tmpSeason: Int = statement.getLong(2).toInt()
						val _tmpEpisode: Int = statement.getLong(3).toInt()
						// Named arguments make this call independent of column order; entityKey is
						// passed last here although it is read from column 0.
						result.add(
							EpisodeIdRow(
								showTmdbId = _tmpShowTmdbId,
								season = _tmpSeason,
								episode = _tmpEpisode,
								entityKey = _tmpEntityKey!!
							)
						)
					}
					return result as List<EpisodeIdRow>
				} finally {
					statement.close()
				}
			}
			// Case 3 returns locally dirty in-progress movie memberships with local and remote
			// progress. Its NOT LIKE 'tv\_%' filter is the complement of case 0's prefix test, so
			// 'tv_42' is excluded and 'movie_42' is kept; rows with progress at exactly 0.0 or
			// 100.0, or without a tmdb_id, are skipped.
			3 -> {
				p1 as SQLiteConnection
				val statement = p1.prepare(
					"""
        SELECT sm.entity_key AS entityKey, m.progress AS localProgress, sm.remote_progress AS remoteProgress
        FROM service_membership sm
        INNER JOIN movies m ON m.movie_id = sm.entity_key
        WHERE sm.service = ?
          AND sm.state = 'IN_PROGRESS'
          AND sm.entity_type = 'MOVIE'
          AND sm.local_dirty = 1
          AND m.watch_status = 'IN_PROGRESS'
          AND m.progress > 0.0 AND m.progress < 100.0
          AND m.tmdb_id IS NOT NULL
          AND m.movie_id NOT LIKE 'tv\_%' ESCAPE '\'
    """
				)
				try {
					if (key == null) {
						statement.bindNull(1)
					} else {
						statement.bindText(1, key)
					}
					val result = mutableListOf<InProgressDiffRow>()
					while (statement.step()) {
						val _tmpEntityKey: String? = if (statement.isNull(0)) null else statement.getText(0)
						val _tmpLocalProgress: Double = statement.getDouble(1)
						val _tmpRemoteProgress: Double?
						if (statement.isNull(2)) {
							_tmpRemoteProgress = null
						} else {
							_tmpRemoteProgress = statement.getDouble(2)
						}
						result.add(
							InProgressDiffRow(
								entityKey = _tmpEntityKey!!,
								localProgress = _tmpLocalProgress,
								remoteProgress = _tmpRemoteProgress
							)
						)
					}
					// Each row's remote progress is null when the membership has no stored remote
					// value, so callers see the difference between missing and 0.0.
					return result as List<InProgressDiffRow>
				} finally {
					statement.close()
				}
			}
			// Case 4 loads at most one followed_shows row by tmdb_id and maps all its columns into
			// a FollowedShowEntity, or returns null when no row matches or key is null.
			4 -> {
				p1 as SQLiteConnection
				val statement = p1.prepare("SELECT * FROM followed_shows WHERE tmdb_id = ? LIMIT 1")
				try {
					if (key == null) {
						statement.bindNull(1)
					} else {
						statement.bindText(1, key)
					}
					// Column positions are looked up by name before the first step, so the reads
					// below do not depend on the order in which SELECT * returns the columns.
					val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
					val _columnIndexOfTmdbId = getColumnIndexOrThrow(statement, "tmdb_id")
					val _columnIndexOfTraktId = getColumnIndexOrThrow(statement, "trakt_id")
					val _columnIndexOfImdbId = getColumnIndexOrThrow(statement, "imdb_id")
					val _columnIndexOfTitle = getColumnIndexOrThrow(statement, "title")
					val _columnIndexOfIsFollowing = getColumnIndexOrThrow(statement, "is_following")
					val _columnIndexOfIsWatching = getColumnIndexOrThrow(statement, "is_watching")
					val _columnIndexOfShowStatus = getColumnIndexOrThrow(statement, "show_status")
					val _columnIndexOfFollowedAt = getColumnIndexOrThrow(statement, "followed_at")
					val _columnIndexOfUnfollowedAt = getColumnIndexOrThrow(statement, "unfollowed_at")
					val _columnIndexOfLastCalendarSyncAt = getColumnIndexOrThrow(statement, "last_calendar_sync_at")
					val _columnIndexOfCreatedAt = getColumnIndexOrThrow(statement, "created_at")
					val _columnIndexOfUpdatedAt = getColumnIndexOrThrow(statement, "updated_at")
					val _result: FollowedShowEntity?
					if (statement.step()) {
						val _tmpId: Long
						_tmpId = statement.getLong(_columnIndexOfId)
						val _tmpTmdbId: String?
						if (statement.isNull(_columnIndexOfTmdbId)) {
							_tmpTmdbId = null
						} else {
							_tmpTmdbId = statement.getText(_columnIndexOfTmdbId)
						}
						val _tmpTraktId: String?
						if (statement.isNull(_columnIndexOfTraktId)) {
							_tmpTraktId = null
						} else {
							_tmpTraktId = statement.getText(_columnIndexOfTraktId)
						}
						val _tmpImdbId: String?
						if (statement.isNull(_columnIndexOfImdbId)) {
							_tmpImdbId = null
						} else {
							_tmpImdbId = statement.getText(_columnIndexOfImdbId)
						}
						val _tmpTitle: String?
						if (statement.isNull(_columnIndexOfTitle)) {
							_tmpTitle = null
						} else {
							_tmpTitle = statement.getText(_columnIndexOfTitle)
						}
						val _tmpIsFollowing: Boolean
						// Flags are stored as integers and any nonzero value counts as true, so 1
						// and 2 both give true and 0 gives false; a NULL reads as 0 and therefore
						// false.
						_tmpIsFollowing = statement.getLong(_columnIndexOfIsFollowing).toInt() != 0
						val _tmpIsWatching: Boolean
						_tmpIsWatching = statement.getLong(_columnIndexOfIsWatching).toInt() != 0
						val _tmpShowStatus: String?
						if (statement.isNull(_columnIndexOfShowStatus)) {
							_tmpShowStatus = null
						} else {
							_tmpShowStatus = statement.getText(_columnIndexOfShowStatus)
						}
						val _tmpFollowedAt: Long
						_tmpFollowedAt = statement.getLong(_columnIndexOfFollowedAt)
						// unfollowed_at keeps NULL as null, unlike followed_at and the other
						// timestamps, which are read directly as Long and become 0 for NULL.
						val _tmpUnfollowedAt: Long?
						if (statement.isNull(_columnIndexOfUnfollowedAt)) {
							_tmpUnfollowedAt = null
						} else {
							_tmpUnfollowedAt = statement.getLong(_columnIndexOfUnfollowedAt)
						}
						val _tmpLastCalendarSyncAt: Long
						_tmpLastCalendarSyncAt = statement.getLong(_columnIndexOfLastCalendarSyncAt)
						val _tmpCreatedAt: Long
						_tmpCreatedAt = statement.getLong(_columnIndexOfCreatedAt)
						val _tmpUpdatedAt: Long
						_tmpUpdatedAt = statement.getLong(_columnIndexOfUpdatedAt)
						// tmdb_id is forced non-null with !!; the WHERE clause compared it to the
						// bound key, so a matched row cannot hold NULL there.
						_result =
							FollowedShowEntity(_tmpId,_tmpTmdbId!!,_tmpTraktId,_tmpImdbId,_tmpTitle,_tmpIsFollowing,_tmpIsWatching,_tmpShowStatus,_tmpFollowedAt,_tmpUnfollowedAt,_tmpLastCalendarSyncAt,_tmpCreatedAt,_tmpUpdatedAt)
					} else {
						_result = null
					}
					return _result
				} finally {
					statement.close()
				}
			}
			// Case 5 asks whether a show with this tmdb_id is marked as watching. EXISTS always
			// yields exactly one row holding 0 or 1, so the result is false or true.
			5 -> {
				p1 as SQLiteConnection
				val statement = p1.prepare("SELECT EXISTS(SELECT 1 FROM followed_shows WHERE tmdb_id = ? AND is_watching = 1)")
				try {
					// Unlike the branches that bind NULL, this one requires a non-null key; a null
					// key throws NullPointerException inside the try, and the finally still closes
					// the statement.
					statement.bindText(1, key!!)
					val _result: Boolean?
					if (statement.step()) {
						val _tmp: Int?
						if (statement.isNull(0)) {
							_tmp = null
						} else {
							_tmp = statement.getLong(0).toInt()
						}
						// The Long is narrowed to Int and mapped to Boolean only when present: 1
						// becomes true and 0 becomes false.
						_result = _tmp?.let { it != 0 }
					} else {
						_result = null
					}
					return _result
				} finally {
					statement.close()
				}
			}
			// Case 6 checks is_following for the same tmdb_id match and returns true when at least
			// one such row exists.
			6 -> {
				p1 as SQLiteConnection
				val statement = p1.prepare("SELECT EXISTS(SELECT 1 FROM followed_shows WHERE tmdb_id = ? AND is_following = 1)")
				try {
					statement.bindText(1, key!!)
					val _result: Boolean?
					if (statement.step()) {
						val _tmp: Int?
						if (statement.isNull(0)) {
							_tmp = null
						} else {
							_tmp = statement.getLong(0).toInt()
						}
						_result = _tmp?.let { it != 0 }
					} else {
						_result = null
					}
					return _result
				} finally {
					statement.close()
				}
			}
			// Case 7 runs the same is_following EXISTS query, with the same non-null key
			// requirement and Boolean mapping, as case 6.
			7 -> {
				p1 as SQLiteConnection
				val statement = p1.prepare("SELECT EXISTS(SELECT 1 FROM followed_shows WHERE tmdb_id = ? AND is_following = 1)")
				try {
					statement.bindText(1, key!!)
					val _result: Boolean?
					if (statement.step()) {
						val _tmp: Int?
						if (statement.isNull(0)) {
							_tmp = null
						} else {
							_tmp = statement.getLong(0).toInt()
						}
						_result = _tmp?.let { it != 0 }
					} else {
						_result = null
					}
					return _result
				} finally {
					statement.close()
				}
			}
			// Case 8 lists the movie_id of each watch_next row for the given owner. There is no
			// ORDER BY, so the list order is whatever SQLite returns; NULL movie_id values are
			// kept as null entries.
			8 -> {
				p1 as SQLiteConnection
				val statement = p1.prepare("SELECT movie_id FROM watch_next WHERE owner = ?")
				try {
					if (key == null) {
						statement.bindNull(1)
					} else {
						statement.bindText(1, key)
					}
					val result = mutableListOf<String?>()
					while (statement.step()) {
						result.add(if (statement.isNull(0)) null else statement.getText(0))
					}
					return result as List<String?>
				} finally {
					statement.close()
				}
			}
			// Case 9 fetches the single watch_next row for a movie_id and maps it to a
			// WatchNextEntity, or returns null when none matches.
			9 -> {
				p1 as SQLiteConnection
				val statement = p1.prepare("SELECT * FROM watch_next WHERE movie_id = ? LIMIT 1")
				try {
					if (key == null) {
						statement.bindNull(1)
					} else {
						statement.bindText(1, key)
					}
					val _columnIndexOfMovieId = getColumnIndexOrThrow(statement, "movie_id")
					val _columnIndexOfSeason = getColumnIndexOrThrow(statement, "season")
					val _columnIndexOfEpisode = getColumnIndexOrThrow(statement, "episode")
					val _columnIndexOfProgress = getColumnIndexOrThrow(statement, "progress")
					val _columnIndexOfSortedAt = getColumnIndexOrThrow(statement, "sorted_at")
					val _columnIndexOfOwner = getColumnIndexOrThrow(statement, "owner")
					val _columnIndexOfRemoteUpdatedAt = getColumnIndexOrThrow(statement, "remote_updated_at")
					val _result: WatchNextEntity?
					if (statement.step()) {
						val _tmpMovieId: String?
						if (statement.isNull(_columnIndexOfMovieId)) {
							_tmpMovieId = null
						} else {
							_tmpMovieId = statement.getText(_columnIndexOfMovieId)
						}
						// season and episode stay null when the column is NULL, while progress,
						// sorted_at and remote_updated_at are read directly and become 0 for NULL.
						val _tmpSeason: Int?
						if (statement.isNull(_columnIndexOfSeason)) {
							_tmpSeason = null
						} else {
							_tmpSeason = statement.getLong(_columnIndexOfSeason).toInt()
						}
						val _tmpEpisode: Int?
						if (statement.isNull(_columnIndexOfEpisode)) {
							_tmpEpisode = null
						} else {
							_tmpEpisode = statement.getLong(_columnIndexOfEpisode).toInt()
						}
						val _tmpProgress: Double
						_tmpProgress = statement.getDouble(_columnIndexOfProgress)
						val _tmpSortedAt: Long
						_tmpSortedAt = statement.getLong(_columnIndexOfSortedAt)
						val _tmpOwner: String?
						if (statement.isNull(_columnIndexOfOwner)) {
							_tmpOwner = null
						} else {
							_tmpOwner = statement.getText(_columnIndexOfOwner)
						}
						val _tmpRemoteUpdatedAt: Long
						_tmpRemoteUpdatedAt = statement.getLong(_columnIndexOfRemoteUpdatedAt)
						// movie_id and owner are forced non-null; movie_id equals the bound key on
						// any matched row, but a NULL owner throws NullPointerException here.
						_result =
							WatchNextEntity(_tmpMovieId!!,_tmpSeason,_tmpEpisode,_tmpProgress,_tmpSortedAt,_tmpOwner!!,_tmpRemoteUpdatedAt)
					} else {
						_result = null
					}
					return _result
				} finally {
					statement.close()
				}
			}
			// Case 10 deletes the watch_next rows for a movie_id and returns how many were removed
			// as an Int, so 0 means nothing matched, including when key is null.
			10 -> {
				p1 as SQLiteConnection
				val statement = p1.prepare("DELETE FROM watch_next WHERE movie_id = ?")
				try {
					if (key == null) {
						statement.bindNull(1)
					} else {
						statement.bindText(1, key)
					}
					// The delete runs on this single step; its Boolean result is ignored because a
					// DELETE returns no rows.
					statement.step()
					// getTotalChangedRows reads the change count of the most recent statement on
					// this connection, so it has to run right after step and before any other
					// statement runs on p1; deleting two rows returns 2.
					return getTotalChangedRows(p1)
				} finally {
					statement.close()
				}
			}
			// Case 11 reads weather_data for a location. The query has no LIMIT, but only the
			// first step is taken, so if several rows share a locationId only the first one
			// returned is mapped.
			11 -> {
				p1 as SQLiteConnection
				val statement = p1.prepare("SELECT * FROM weather_data WHERE locationId = ?")
				try {
					if (key == null) {
						statement.bindNull(1)
					} else {
						statement.bindText(1, key)
					}
					val _columnIndexOfLocationId = getColumnIndexOrThrow(statement, "locationId")
					val _columnIndexOfTemperature = getColumnIndexOrThrow(statement, "temperature")
					val _columnIndexOfWeatherCode = getColumnIndexOrThrow(statement, "weatherCode")
					val _columnIndexOfWindSpeed = getColumnIndexOrThrow(statement, "windSpeed")
					val _columnIndexOfWindDirection = getColumnIndexOrThrow(statement, "windDirection")
					val _columnIndexOfPressure = getColumnIndexOrThrow(statement, "pressure")
					val _columnIndexOfHumidity = getColumnIndexOrThrow(statement, "humidity")
					val _columnIndexOfApparentTemperature =getColumnIndexOrThrow(statement, "apparentTemperature")
					val _columnIndexOfDewPoint = getColumnIndexOrThrow(statement, "dewPoint")
					val _columnIndexOfUvIndex = getColumnIndexOrThrow(statement, "uvIndex")
					val _columnIndexOfPrecipitationProbability =getColumnIndexOrThrow(statement, "precipitationProbability")
					val _columnIndexOfTimestamp = getColumnIndexOrThrow(statement, "timestamp")
					val _columnIndexOfSunrise = getColumnIndexOrThrow(statement, "sunrise")
					val _columnIndexOfSunset = getColumnIndexOrThrow(statement, "sunset")
					val _columnIndexOfTimezone = getColumnIndexOrThrow(statement, "timezone")
					val _result: WeatherData?
					if (statement.step()) {
						val _tmpLocationId: String?
						if (statement.isNull(_columnIndexOfLocationId)) {
							_tmpLocationId = null
						} else {
							_tmpLocationId = statement.getText(_columnIndexOfLocationId)
						}
						val _tmpTemperature: Double
						// Temperature, weather code, wind speed and timestamp are read without a
						// NULL check, so a NULL there becomes 0 or 0.0; the remaining measurements
						// keep NULL as null.
						_tmpTemperature = statement.getDouble(_columnIndexOfTemperature)
						val _tmpWeatherCode: Int
						_tmpWeatherCode = statement.getLong(_columnIndexOfWeatherCode).toInt()
						val _tmpWindSpeed: Double
						_tmpWindSpeed = statement.getDouble(_columnIndexOfWindSpeed)
						val _tmpWindDirection: Int?
						if (statement.isNull(_columnIndexOfWindDirection)) {
							_tmpWindDirection = null
						} else {
							_tmpWindDirection = statement.getLong(_columnIndexOfWindDirection).toInt()
						}
						val _tmpPressure: Double?
						if (statement.isNull(_columnIndexOfPressure)) {
							_tmpPressure = null
						} else {
							_tmpPressure = statement.getDouble(_columnIndexOfPressure)
						}
						val _tmpHumidity: Int?
						if (statement.isNull(_columnIndexOfHumidity)) {
							_tmpHumidity = null
						} else {
							_tmpHumidity = statement.getLong(_columnIndexOfHumidity).toInt()
						}
						val _tmpApparentTemperature: Double?
						if (statement.isNull(_columnIndexOfApparentTemperature)) {
							_tmpApparentTemperature = null
						} else {
							_tmpApparentTemperature = statement.getDouble(_columnIndexOfApparentTemperature)
						}
						val _tmpDewPoint: Double?
						if (statement.isNull(_columnIndexOfDewPoint)) {
							_tmpDewPoint = null
						} else {
							_tmpDewPoint = statement.getDouble(_columnIndexOfDewPoint)
						}
						val _tmpUvIndex: Double?
						if (statement.isNull(_columnIndexOfUvIndex)) {
							_tmpUvIndex = null
						} else {
							_tmpUvIndex = statement.getDouble(_columnIndexOfUvIndex)
						}
						val _tmpPrecipitationProbability: Int?
						if (statement.isNull(_columnIndexOfPrecipitationProbability)) {
							_tmpPrecipitationProbability = null
						} else {
							_tmpPrecipitationProbability = statement.getLong(_columnIndexOfPrecipitationProbability).toInt()
						}
						val _tmpTimestamp: Long
						_tmpTimestamp = statement.getLong(_columnIndexOfTimestamp)
						val _tmpSunrise: Long?
						if (statement.isNull(_columnIndexOfSunrise)) {
							_tmpSunrise = null
						} else {
							_tmpSunrise = statement.getLong(_columnIndexOfSunrise)
						}
						val _tmpSunset: Long?
						if (statement.isNull(_columnIndexOfSunset)) {
							_tmpSunset = null
						} else {
							_tmpSunset = statement.getLong(_columnIndexOfSunset)
						}
						val _tmpTimezone: String?
						if (statement.isNull(_columnIndexOfTimezone)) {
							_tmpTimezone = null
						} else {
							_tmpTimezone = statement.getText(_columnIndexOfTimezone)
						}
						// locationId is forced non-null; a row matched by locationId = key always
						// has one, so the !! holds for any row reached here.
						_result =
							WeatherData(_tmpLocationId!!,_tmpTemperature,_tmpWeatherCode,_tmpWindSpeed,_tmpWindDirection,_tmpPressure,_tmpHumidity,_tmpApparentTemperature,_tmpDewPoint,_tmpUvIndex,_tmpPrecipitationProbability,_tmpTimestamp,_tmpSunrise,_tmpSunset,_tmpTimezone)
					} else {
						_result = null
					}
					return _result
				} finally {
					statement.close()
				}
			}
			// Case 12 deletes the weather rows for a location and returns Unit without reporting
			// how many were removed.
			12 -> {
				p1 as SQLiteConnection
				val statement = p1.prepare("DELETE FROM weather_data WHERE locationId = ?")
				try {
					if (key == null) {
						statement.bindNull(1)
					} else {
						statement.bindText(1, key)
					}
					statement.step()
				} finally {
					statement.close()
				}
				// Unit is returned after the finally rather than inside try; either way the
				// statement is closed before the branch returns.
				return Unit
			}
			// Case 13 runs the same weather lookup as case 11 through queryWeatherData and returns
			// its WeatherData or null.
			13 -> return queryWeatherData(p1)
			// Case 14 removes the share_connections row with this id. This branch issues no delete
			// for share_files or share_roots; cases 16 and 20 delete those by connectionId.
			14 -> {
				p1 as SQLiteConnection
				val statement = p1.prepare("DELETE FROM share_connections WHERE id = ?")
				try {
					if (key == null) {
						statement.bindNull(1)
					} else {
						statement.bindText(1, key)
					}
					statement.step()
				} finally {
					statement.close()
				}
				return Unit
			}
			// Case 15 loads the share_connections row with this id and maps it to a
			// ShareConnectionEntity, or returns null when none matches; only the first row is
			// read.
			15 -> {
				p1 as SQLiteConnection
				val statement = p1.prepare("SELECT * FROM share_connections WHERE id = ?")
				try {
					if (key == null) {
						statement.bindNull(1)
					} else {
						statement.bindText(1, key)
					}
					val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
					val _columnIndexOfProtocol = getColumnIndexOrThrow(statement, "protocol")
					val _columnIndexOfName = getColumnIndexOrThrow(statement, "name")
					val _columnIndexOfHost = getColumnIndexOrThrow(statement, "host")
					val _columnIndexOfPort = getColumnIndexOrThrow(statement, "port")
					val _columnIndexOfShareName = getColumnIndexOrThrow(statement, "shareName")
					val _columnIndexOfUsername = getColumnIndexOrThrow(statement, "username")
					val _columnIndexOfDomain = getColumnIndexOrThrow(statement, "domain")
					val _columnIndexOfCreatedAt = getColumnIndexOrThrow(statement, "createdAt")
					val _result: ShareConnectionEntity?
					if (statement.step()) {
						val _tmpId: String?
						if (statement.isNull(_columnIndexOfId)) {
							_tmpId = null
						} else {
							_tmpId = statement.getText(_columnIndexOfId)
						}
						val _tmpProtocol: String?
						if (statement.isNull(_columnIndexOfProtocol)) {
							_tmpProtocol = null
						} else {
							_tmpProtocol = statement.getText(_columnIndexOfProtocol)
						}
						val _tmpName: String?
						if (statement.isNull(_columnIndexOfName)) {
							_tmpName = null
						} else {
							_tmpName = statement.getText(_columnIndexOfName)
						}
						val _tmpHost: String?
						if (statement.isNull(_columnIndexOfHost)) {
							_tmpHost = null
						} else {
							_tmpHost = statement.getText(_columnIndexOfHost)
						}
						val _tmpPort: Int
						// port is read as Long and narrowed to Int without a NULL check, so a NULL
						// port becomes 0.
						_tmpPort = statement.getLong(_columnIndexOfPort).toInt()
						val _tmpShareName: String?
						if (statement.isNull(_columnIndexOfShareName)) {
							_tmpShareName = null
						} else {
							_tmpShareName = statement.getText(_columnIndexOfShareName)
						}
						val _tmpUsername: String?
						if (statement.isNull(_columnIndexOfUsername)) {
							_tmpUsername = null
						} else {
							_tmpUsername = statement.getText(_columnIndexOfUsername)
						}
						val _tmpDomain: String?
						if (statement.isNull(_columnIndexOfDomain)) {
							_tmpDomain = null
						} else {
							_tmpDomain = statement.getText(_columnIndexOfDomain)
						}
						val _tmpCreatedAt: Long
						_tmpCreatedAt = statement.getLong(_columnIndexOfCreatedAt)
						// Each text column is forced non-null, so a stored NULL in protocol, name,
						// host, shareName, username or domain throws NullPointerException; only
						// port and createdAt are used exactly as read.
						_result =
							ShareConnectionEntity(_tmpId!!,_tmpProtocol!!,_tmpName!!,_tmpHost!!,_tmpPort,_tmpShareName!!,_tmpUsername!!,_tmpDomain!!,_tmpCreatedAt)
					} else {
						_result = null
					}
					return _result
				} finally {
					statement.close()
				}
			}
			// Case 16 deletes the cached share_files rows for a connection id and returns Unit; a
			// null key deletes nothing.
			16 -> {
				p1 as SQLiteConnection
				val statement = p1.prepare("DELETE FROM share_files WHERE connectionId = ?")
				try {
					if (key == null) {
						statement.bindNull(1)
					} else {
						statement.bindText(1, key)
					}
					statement.step()
				} finally {
					statement.close()
				}
				return Unit
			}
			// Cases 17 and 18 run the same share_files query; 17 binds NULL for a null key and so
			// returns an empty list, while 18 throws NullPointerException for a null key.
			17 -> return queryShareFiles(p1)
			18 -> return queryShareFilesForConnection(p1)
			// Cases 19 and 21 differ the same way for share_roots: 19 accepts a null key and
			// returns an empty list, while 21 requires a non-null one.
			19 -> return queryShareRoots(p1)
			// Case 20 returns the Unit that deleteShareRoots produces.
			20 -> return deleteShareRoots(p1)
			21 -> return queryShareRootsForConnection(p1)
			// Case 22 is the only branch whose p1 must be a DiskShare rather than an
			// SQLiteConnection, and it does no database access.
			22 -> return listShareDirectory(p1)
			// Cases 23 to 28 delegate to helpers that load or delete a media account, count or
			// clear crawl rows, count incomplete crawls, and load a media server by id.
			23 -> return queryMediaAccount(p1)
			24 -> return deleteMediaAccount(p1)
			25 -> return countMediaServerCrawl(p1)
			26 -> return deleteMediaServerCrawl(p1)
			27 -> return countIncompleteCrawl(p1)
			28 -> return queryMediaServer(p1)
			else -> {
				// The else branch loads a media server by serverUid, whereas case 28 looks one up
				// by id; both map the same columns to MediaServerEntity.
				p1 as SQLiteConnection
				// No LIMIT is used, so only the first row is read if several servers share a
				// serverUid.
				val statement = p1.prepare("SELECT * FROM media_servers WHERE serverUid = ?")
				try {
					if (key == null) {
						statement.bindNull(1)
					} else {
						statement.bindText(1, key)
					}
					val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
					val _columnIndexOfType = getColumnIndexOrThrow(statement, "type")
					val _columnIndexOfServerUid = getColumnIndexOrThrow(statement, "serverUid")
					val _columnIndexOfName = getColumnIndexOrThrow(statement, "name")
					val _columnIndexOfUserId = getColumnIndexOrThrow(statement, "userId")
					val _columnIndexOfUserName = getColumnIndexOrThrow(statement, "userName")
					val _columnIndexOfAddresses = getColumnIndexOrThrow(statement, "addresses")
					val _columnIndexOfVersion = getColumnIndexOrThrow(statement, "version")
					val _columnIndexOfCreatedAt = getColumnIndexOrThrow(statement, "createdAt")
					val _columnIndexOfLastConnectedAt = getColumnIndexOrThrow(statement, "lastConnectedAt")
					val _columnIndexOfAccountId = getColumnIndexOrThrow(statement, "accountId")
					val _columnIndexOfStatus = getColumnIndexOrThrow(statement, "status")
					val _columnIndexOfSyncPlayback = getColumnIndexOrThrow(statement, "syncPlayback")
					val _result: MediaServerEntity?
					if (statement.step()) {
						val _tmpId: String?
						if (statement.isNull(_columnIndexOfId)) {
							_tmpId = null
						} else {
							_tmpId = statement.getText(_columnIndexOfId)
						}
						val _tmpType: String?
						if (statement.isNull(_columnIndexOfType)) {
							_tmpType = null
						} else {
							_tmpType = statement.getText(_columnIndexOfType)
						}
						val _tmpServerUid: String?
						if (statement.isNull(_columnIndexOfServerUid)) {
							_tmpServerUid = null
						} else {
							_tmpServerUid = statement.getText(_columnIndexOfServerUid)
						}
						val _tmpName: String?
						if (statement.isNull(_columnIndexOfName)) {
							_tmpName = null
						} else {
							_tmpName = statement.getText(_columnIndexOfName)
						}
						val _tmpUserId: String?
						if (statement.isNull(_columnIndexOfUserId)) {
							_tmpUserId = null
						} else {
							_tmpUserId = statement.getText(_columnIndexOfUserId)
						}
						val _tmpUserName: String?
						if (statement.isNull(_columnIndexOfUserName)) {
							_tmpUserName = null
						} else {
							_tmpUserName = statement.getText(_columnIndexOfUserName)
						}
						val _tmpAddresses: String?
						if (statement.isNull(_columnIndexOfAddresses)) {
							_tmpAddresses = null
						} else {
							_tmpAddresses = statement.getText(_columnIndexOfAddresses)
						}
						val _tmpVersion: String?
						if (statement.isNull(_columnIndexOfVersion)) {
							_tmpVersion = null
						} else {
							_tmpVersion = statement.getText(_columnIndexOfVersion)
						}
						val _tmpCreatedAt: Long
						_tmpCreatedAt = statement.getLong(_columnIndexOfCreatedAt)
						val _tmpLastConnectedAt: Long
						_tmpLastConnectedAt = statement.getLong(_columnIndexOfLastConnectedAt)
						val _tmpAccountId: String?
						if (statement.isNull(_columnIndexOfAccountId)) {
							_tmpAccountId = null
						} else {
							_tmpAccountId = statement.getText(_columnIndexOfAccountId)
						}
						val _tmpStatus: String?
						if (statement.isNull(_columnIndexOfStatus)) {
							_tmpStatus = null
						} else {
							_tmpStatus = statement.getText(_columnIndexOfStatus)
						}
						val _tmpSyncPlayback: Boolean
						// syncPlayback is stored as an integer and maps to true for any nonzero
						// value.
						_tmpSyncPlayback = statement.getLong(_columnIndexOfSyncPlayback).toInt() != 0
						// accountId and status may be null in the entity; every other text column
						// is forced with !!, so a NULL in any of them throws NullPointerException.
						_result =
							MediaServerEntity(_tmpId!!,_tmpType!!,_tmpServerUid!!,_tmpName!!,_tmpUserId!!,_tmpUserName!!,_tmpAddresses!!,_tmpVersion!!,_tmpCreatedAt,_tmpLastConnectedAt,_tmpAccountId,_tmpStatus,_tmpSyncPlayback)
					} else {
						_result = null
					}
					return _result
				} finally {
					statement.close()
				}
			}
		}
	}

	/**
	 * Reads the first weather_data row for key, binding NULL when key is null so that case returns
	 * null. Nullable columns are checked with isNull before reading; the others are read directly.
	 */
	private fun queryWeatherData(connection:Any?): WeatherData? {
		val statement = (connection as SQLiteConnection).prepare("SELECT * FROM weather_data WHERE locationId = ?")
		try {
			if (key == null) {
				statement.bindNull(1)
			} else {
				statement.bindText(1, key)
			}
			val _columnIndexOfLocationId = getColumnIndexOrThrow(statement, "locationId")
			val _columnIndexOfTemperature = getColumnIndexOrThrow(statement, "temperature")
			val _columnIndexOfWeatherCode = getColumnIndexOrThrow(statement, "weatherCode")
			val _columnIndexOfWindSpeed = getColumnIndexOrThrow(statement, "windSpeed")
			val _columnIndexOfWindDirection = getColumnIndexOrThrow(statement, "windDirection")
			val _columnIndexOfPressure = getColumnIndexOrThrow(statement, "pressure")
			val _columnIndexOfHumidity = getColumnIndexOrThrow(statement, "humidity")
			val _columnIndexOfApparentTemperature = getColumnIndexOrThrow(statement, "apparentTemperature")
			val _columnIndexOfDewPoint = getColumnIndexOrThrow(statement, "dewPoint")
			val _columnIndexOfUvIndex = getColumnIndexOrThrow(statement, "uvIndex")
			val _columnIndexOfPrecipitationProbability = getColumnIndexOrThrow(statement, "precipitationProbability")
			val _columnIndexOfTimestamp = getColumnIndexOrThrow(statement, "timestamp")
			val _columnIndexOfSunrise = getColumnIndexOrThrow(statement, "sunrise")
			val _columnIndexOfSunset = getColumnIndexOrThrow(statement, "sunset")
			val _columnIndexOfTimezone = getColumnIndexOrThrow(statement, "timezone")
			val _result: WeatherData?
			if (statement.step()) {
				val _tmpLocationId: String?
				if (statement.isNull(_columnIndexOfLocationId)) {
					_tmpLocationId = null
				} else {
					_tmpLocationId = statement.getText(_columnIndexOfLocationId)
				}
				val _tmpTemperature: Double
				_tmpTemperature = statement.getDouble(_columnIndexOfTemperature)
				val _tmpWeatherCode: Int
				_tmpWeatherCode = statement.getLong(_columnIndexOfWeatherCode).toInt()
				val _tmpWindSpeed: Double
				_tmpWindSpeed = statement.getDouble(_columnIndexOfWindSpeed)
				val _tmpWindDirection: Int?
				if (statement.isNull(_columnIndexOfWindDirection)) {
					_tmpWindDirection = null
				} else {
					_tmpWindDirection = statement.getLong(_columnIndexOfWindDirection).toInt()
				}
				val _tmpPressure: Double?
				if (statement.isNull(_columnIndexOfPressure)) {
					_tmpPressure = null
				} else {
					_tmpPressure = statement.getDouble(_columnIndexOfPressure)
				}
				val _tmpHumidity: Int?
				if (statement.isNull(_columnIndexOfHumidity)) {
					_tmpHumidity = null
				} else {
					_tmpHumidity = statement.getLong(_columnIndexOfHumidity).toInt()
				}
				val _tmpApparentTemperature: Double?
				if (statement.isNull(_columnIndexOfApparentTemperature)) {
					_tmpApparentTemperature = null
				} else {
					_tmpApparentTemperature = statement.getDouble(_columnIndexOfApparentTemperature)
				}
				val _tmpDewPoint: Double?
				if (statement.isNull(_columnIndexOfDewPoint)) {
					_tmpDewPoint = null
				} else {
					_tmpDewPoint = statement.getDouble(_columnIndexOfDewPoint)
				}
				val _tmpUvIndex: Double?
				if (statement.isNull(_columnIndexOfUvIndex)) {
					_tmpUvIndex = null
				} else {
					_tmpUvIndex = statement.getDouble(_columnIndexOfUvIndex)
				}
				val _tmpPrecipitationProbability: Int?
				if (statement.isNull(_columnIndexOfPrecipitationProbability)) {
					_tmpPrecipitationProbability = null
				} else {
					_tmpPrecipitationProbability = statement.getLong(_columnIndexOfPrecipitationProbability).toInt()
				}
				val _tmpTimestamp: Long
				_tmpTimestamp = statement.getLong(_columnIndexOfTimestamp)
				val _tmpSunrise: Long?
				if (statement.isNull(_columnIndexOfSunrise)) {
					_tmpSunrise = null
				} else {
					_tmpSunrise = statement.getLong(_columnIndexOfSunrise)
				}
				val _tmpSunset: Long?
				if (statement.isNull(_columnIndexOfSunset)) {
					_tmpSunset = null
				} else {
					_tmpSunset = statement.getLong(_columnIndexOfSunset)
				}
				val _tmpTimezone: String?
				if (statement.isNull(_columnIndexOfTimezone)) {
					_tmpTimezone = null
				} else {
					_tmpTimezone = statement.getText(_columnIndexOfTimezone)
				}
				// locationId is forced non-null, which holds for any row matched on locationId =
				// key.
				_result = WeatherData(_tmpLocationId!!, _tmpTemperature, _tmpWeatherCode, _tmpWindSpeed, _tmpWindDirection, _tmpPressure, _tmpHumidity, _tmpApparentTemperature, _tmpDewPoint, _tmpUvIndex, _tmpPrecipitationProbability, _tmpTimestamp, _tmpSunrise, _tmpSunset, _tmpTimezone)
			} else {
				_result = null
			}
			return _result
		} finally {
			statement.close()
		}
	}

	/**
	 * Loads each share_files row whose connectionId equals key into a list, in the order SQLite
	 * returns them; a null key binds NULL and yields an empty list.
	 */
	private fun queryShareFiles(connection:Any?): List<ShareFileEntity> {
		val statement = (connection as SQLiteConnection).prepare("SELECT * FROM share_files WHERE connectionId = ?")
		try {
			if (key == null) {
				statement.bindNull(1)
			} else {
				statement.bindText(1, key)
			}
			val _columnIndexOfConnectionId = getColumnIndexOrThrow(statement, "connectionId")
			val _columnIndexOfPath = getColumnIndexOrThrow(statement, "path")
			val _columnIndexOfName = getColumnIndexOrThrow(statement, "name")
			val _columnIndexOfSize = getColumnIndexOrThrow(statement, "size")
			val _columnIndexOfModified = getColumnIndexOrThrow(statement, "modified")
			val _columnIndexOfKind = getColumnIndexOrThrow(statement, "kind")
			val _columnIndexOfTmdbId = getColumnIndexOrThrow(statement, "tmdbId")
			val _columnIndexOfSeason = getColumnIndexOrThrow(statement, "season")
			val _columnIndexOfEpisode = getColumnIndexOrThrow(statement, "episode")
			val _columnIndexOfEpisodeEnd = getColumnIndexOrThrow(statement, "episodeEnd")
			val _columnIndexOfTitle = getColumnIndexOrThrow(statement, "title")
			val _columnIndexOfYear = getColumnIndexOrThrow(statement, "year")
			val _columnIndexOfHeight = getColumnIndexOrThrow(statement, "height")
			val _columnIndexOfManual = getColumnIndexOrThrow(statement, "manual")
			val _columnIndexOfScannedAt = getColumnIndexOrThrow(statement, "scannedAt")
			// The list starts empty and each step appends one entity, so a connection with no
			// cached files returns an empty list.
			val _result = mutableListOf<ShareFileEntity>()
			while (statement.step()) {
				val _item: ShareFileEntity
				val _tmpConnectionId: String?
				if (statement.isNull(_columnIndexOfConnectionId)) {
					_tmpConnectionId = null
				} else {
					_tmpConnectionId = statement.getText(_columnIndexOfConnectionId)
				}
				val _tmpPath: String?
				if (statement.isNull(_columnIndexOfPath)) {
					_tmpPath = null
				} else {
					_tmpPath = statement.getText(_columnIndexOfPath)
				}
				val _tmpName: String?
				if (statement.isNull(_columnIndexOfName)) {
					_tmpName = null
				} else {
					_tmpName = statement.getText(_columnIndexOfName)
				}
				val _tmpSize: Long
				_tmpSize = statement.getLong(_columnIndexOfSize)
				val _tmpModified: Long
				_tmpModified = statement.getLong(_columnIndexOfModified)
				val _tmpKind: String?
				if (statement.isNull(_columnIndexOfKind)) {
					_tmpKind = null
				} else {
					_tmpKind = statement.getText(_columnIndexOfKind)
				}
				val _tmpTmdbId: Int
				// tmdbId, season, episode, episodeEnd, year and height are plain Ints; a NULL
				// stored in any of them reads as 0 rather than null.
				_tmpTmdbId = statement.getLong(_columnIndexOfTmdbId).toInt()
				val _tmpSeason: Int
				_tmpSeason = statement.getLong(_columnIndexOfSeason).toInt()
				val _tmpEpisode: Int
				_tmpEpisode = statement.getLong(_columnIndexOfEpisode).toInt()
				val _tmpEpisodeEnd: Int
				_tmpEpisodeEnd = statement.getLong(_columnIndexOfEpisodeEnd).toInt()
				val _tmpTitle: String?
				if (statement.isNull(_columnIndexOfTitle)) {
					_tmpTitle = null
				} else {
					_tmpTitle = statement.getText(_columnIndexOfTitle)
				}
				val _tmpYear: Int
				_tmpYear = statement.getLong(_columnIndexOfYear).toInt()
				val _tmpHeight: Int
				_tmpHeight = statement.getLong(_columnIndexOfHeight).toInt()
				val _tmpManual: Boolean
				// manual is true for any nonzero stored value.
				_tmpManual = statement.getLong(_columnIndexOfManual).toInt() != 0
				val _tmpScannedAt: Long
				_tmpScannedAt = statement.getLong(_columnIndexOfScannedAt)
				// connectionId, path, name, kind and title must be non-null; a NULL in any of them
				// throws NullPointerException and no list is returned, though the finally still
				// closes the statement.
				_item =
					ShareFileEntity(_tmpConnectionId!!,_tmpPath!!,_tmpName!!,_tmpSize,_tmpModified,_tmpKind!!,_tmpTmdbId,_tmpSeason,_tmpEpisode,_tmpEpisodeEnd,_tmpTitle!!,_tmpYear,_tmpHeight,_tmpManual,_tmpScannedAt)
				_result.add(_item)
			}
			return _result
		} finally {
			statement.close()
		}
	}

	/**
	 * Same query and mapping as queryShareFiles, but key must be non-null: it is bound with !!, so
	 * a null key throws NullPointerException instead of returning an empty list.
	 */
	private fun queryShareFilesForConnection(connection:Any?): List<ShareFileEntity> {
		val statement = (connection as SQLiteConnection).prepare("SELECT * FROM share_files WHERE connectionId = ?")
		try {
			statement.bindText(1, key!!)
			val _columnIndexOfConnectionId = getColumnIndexOrThrow(statement, "connectionId")
			val _columnIndexOfPath = getColumnIndexOrThrow(statement, "path")
			val _columnIndexOfName = getColumnIndexOrThrow(statement, "name")
			val _columnIndexOfSize = getColumnIndexOrThrow(statement, "size")
			val _columnIndexOfModified = getColumnIndexOrThrow(statement, "modified")
			val _columnIndexOfKind = getColumnIndexOrThrow(statement, "kind")
			val _columnIndexOfTmdbId = getColumnIndexOrThrow(statement, "tmdbId")
			val _columnIndexOfSeason = getColumnIndexOrThrow(statement, "season")
			val _columnIndexOfEpisode = getColumnIndexOrThrow(statement, "episode")
			val _columnIndexOfEpisodeEnd = getColumnIndexOrThrow(statement, "episodeEnd")
			val _columnIndexOfTitle = getColumnIndexOrThrow(statement, "title")
			val _columnIndexOfYear = getColumnIndexOrThrow(statement, "year")
			val _columnIndexOfHeight = getColumnIndexOrThrow(statement, "height")
			val _columnIndexOfManual = getColumnIndexOrThrow(statement, "manual")
			val _columnIndexOfScannedAt = getColumnIndexOrThrow(statement, "scannedAt")
			val _result = mutableListOf<ShareFileEntity>()
			while (statement.step()) {
				val _item: ShareFileEntity
				val _tmpConnectionId: String?
				if (statement.isNull(_columnIndexOfConnectionId)) {
					_tmpConnectionId = null
				} else {
					_tmpConnectionId = statement.getText(_columnIndexOfConnectionId)
				}
				val _tmpPath: String?
				if (statement.isNull(_columnIndexOfPath)) {
					_tmpPath = null
				} else {
					_tmpPath = statement.getText(_columnIndexOfPath)
				}
				val _tmpName: String?
				if (statement.isNull(_columnIndexOfName)) {
					_tmpName = null
				} else {
					_tmpName = statement.getText(_columnIndexOfName)
				}
				val _tmpSize: Long
				_tmpSize = statement.getLong(_columnIndexOfSize)
				val _tmpModified: Long
				_tmpModified = statement.getLong(_columnIndexOfModified)
				val _tmpKind: String?
				if (statement.isNull(_columnIndexOfKind)) {
					_tmpKind = null
				} else {
					_tmpKind = statement.getText(_columnIndexOfKind)
				}
				val _tmpTmdbId: Int
				_tmpTmdbId = statement.getLong(_columnIndexOfTmdbId).toInt()
				val _tmpSeason: Int
				_tmpSeason = statement.getLong(_columnIndexOfSeason).toInt()
				val _tmpEpisode: Int
				_tmpEpisode = statement.getLong(_columnIndexOfEpisode).toInt()
				val _tmpEpisodeEnd: Int
				_tmpEpisodeEnd = statement.getLong(_columnIndexOfEpisodeEnd).toInt()
				val _tmpTitle: String?
				if (statement.isNull(_columnIndexOfTitle)) {
					_tmpTitle = null
				} else {
					_tmpTitle = statement.getText(_columnIndexOfTitle)
				}
				val _tmpYear: Int
				_tmpYear = statement.getLong(_columnIndexOfYear).toInt()
				val _tmpHeight: Int
				_tmpHeight = statement.getLong(_columnIndexOfHeight).toInt()
				val _tmpManual: Boolean
				_tmpManual = statement.getLong(_columnIndexOfManual).toInt() != 0
				val _tmpScannedAt: Long
				_tmpScannedAt = statement.getLong(_columnIndexOfScannedAt)
				_item =
					ShareFileEntity(_tmpConnectionId!!,_tmpPath!!,_tmpName!!,_tmpSize,_tmpModified,_tmpKind!!,_tmpTmdbId,_tmpSeason,_tmpEpisode,_tmpEpisodeEnd,_tmpTitle!!,_tmpYear,_tmpHeight,_tmpManual,_tmpScannedAt)
				_result.add(_item)
			}
			return _result
		} finally {
			statement.close()
		}
	}

	/**
	 * Loads the share_roots rows for the connection in key, sorted by path with SQLite's default
	 * binary text ordering, so '/Movies' sorts before '/anime'; a null key yields an empty list.
	 */
	private fun queryShareRoots(connection: Any?): List<ShareRootEntity> {
		val statement = (connection as SQLiteConnection).prepare("SELECT * FROM share_roots WHERE connectionId = ? ORDER BY path")
		try {
			if (key == null) {
				statement.bindNull(1)
			} else {
				statement.bindText(1, key)
			}
			val _columnIndexOfConnectionId = getColumnIndexOrThrow(statement, "connectionId")
			val _columnIndexOfPath = getColumnIndexOrThrow(statement, "path")
			val _columnIndexOfKind = getColumnIndexOrThrow(statement, "kind")
			val _result = mutableListOf<ShareRootEntity>()
			while (statement.step()) {
				val _item: ShareRootEntity
				val _tmpConnectionId: String?
				if (statement.isNull(_columnIndexOfConnectionId)) {
					_tmpConnectionId = null
				} else {
					_tmpConnectionId = statement.getText(_columnIndexOfConnectionId)
				}
				val _tmpPath: String?
				if (statement.isNull(_columnIndexOfPath)) {
					_tmpPath = null
				} else {
					_tmpPath = statement.getText(_columnIndexOfPath)
				}
				val _tmpKind: String?
				if (statement.isNull(_columnIndexOfKind)) {
					_tmpKind = null
				} else {
					_tmpKind = statement.getText(_columnIndexOfKind)
				}
				// All three columns are forced non-null; connectionId always matches the key, but
				// a NULL path or kind throws NullPointerException.
				_item = ShareRootEntity(_tmpConnectionId!!, _tmpPath!!, _tmpKind!!)
				_result.add(_item)
			}
			return _result
		} finally {
			statement.close()
		}
	}

	/**
	 * Deletes the share_roots rows for the connection in key and returns nothing; a null key binds
	 * NULL and deletes no rows.
	 */
	private fun deleteShareRoots(connection:Any?) {
		val statement = (connection as SQLiteConnection).prepare("DELETE FROM share_roots WHERE connectionId = ?")
		try {
			if (key == null) {
				statement.bindNull(1)
			} else {
				statement.bindText(1, key)
			}
			// The single step executes the DELETE; its Boolean result is not used.
			statement.step()
		} finally {
			statement.close()
		}
	}

	/**
	 * Same roots query as queryShareRoots, but key must be non-null because it is bound with !!.
	 */
	private fun queryShareRootsForConnection(connection:Any?): List<ShareRootEntity> {
		val statement = (connection as SQLiteConnection).prepare("SELECT * FROM share_roots WHERE connectionId = ? ORDER BY path")
		try {
			statement.bindText(1, key!!)
			val _columnIndexOfConnectionId = getColumnIndexOrThrow(statement, "connectionId")
			val _columnIndexOfPath = getColumnIndexOrThrow(statement, "path")
			val _columnIndexOfKind = getColumnIndexOrThrow(statement, "kind")
			val _result = mutableListOf<ShareRootEntity>()
			while (statement.step()) {
				val _item: ShareRootEntity
				val _tmpConnectionId: String?
				if (statement.isNull(_columnIndexOfConnectionId)) {
					_tmpConnectionId = null
				} else {
					_tmpConnectionId = statement.getText(_columnIndexOfConnectionId)
				}
				val _tmpPath: String?
				if (statement.isNull(_columnIndexOfPath)) {
					_tmpPath = null
				} else {
					_tmpPath = statement.getText(_columnIndexOfPath)
				}
				val _tmpKind: String?
				if (statement.isNull(_columnIndexOfKind)) {
					_tmpKind = null
				} else {
					_tmpKind = statement.getText(_columnIndexOfKind)
				}
				_item = ShareRootEntity(_tmpConnectionId!!, _tmpPath!!, _tmpKind!!)
				_result.add(_item)
			}
			return _result
		} finally {
			statement.close()
		}
	}

	/**
	 * Lists one directory of the share named by key, drops entries that should not be shown,
	 * converts the rest to ShareEntry with forward-slash paths relative to the share root, and
	 * returns them sorted. key must be non-null; a null key throws NullPointerException before any
	 * listing.
	 */
	private fun listShareDirectory(share: Any?): List<ShareEntry> {
		val diskShare = share as DiskShare
		// Leading and trailing slashes are removed, so '/Movies/HD/' becomes 'Movies/HD', and '/'
		// leaves an empty dir that lists the share's top level.
		val dir = key!!.trim('/')
		val result = mutableListOf<ShareEntry>()
		// SMB expects backslash separators
		for (information in diskShare.list(dir.replace('/', '\\'))) {
			val name = information.fileName
			val attrs = information.fileAttributes
			// The mask combines the hidden and system bits, so an entry is hidden when either one
			// is set, directories included.
			val hidden =
				attrs and
					(FileAttributes.FILE_ATTRIBUTE_HIDDEN.value or FileAttributes.FILE_ATTRIBUTE_SYSTEM.value) !=
					0L
			// Skips dot entries, hidden/system files and administrative "$" shares
			val entry =
				if (name == "." || name == ".." || hidden || name.startsWith("$")) {
					null
				} else {
					// Paths are joined with forward slashes: dir 'Movies/HD' and name 'a.mkv' give
					// 'Movies/HD/a.mkv', while at the top level the path is just the name.
					val path = if (dir.isEmpty()) name else "$dir/$name"
					// isDir comes from the directory attribute bit and size from the entry's
					// end-of-file value; if reading or converting lastWriteTime throws, modified
					// falls back to 0 instead of failing the whole listing.
					ShareEntry(
						path = path,
						name = name,
						isDir = attrs and FileAttributes.FILE_ATTRIBUTE_DIRECTORY.value != 0L,
						size = information.endOfFile,
						modified = runCatching { information.lastWriteTime.toEpochMillis() }.getOrDefault(0L),
					)
				}
			// Filtered entries are null and are dropped here, so the returned list holds only the
			// visible entries.
			if (entry != null) result.add(entry)
		}
		// Directories come first, since compareByDescending ranks true above false, then names are
		// compared lowercased: a directory 'Zeta' precedes files 'B.mkv' and 'a.mkv', and those
		// files order as 'a.mkv' then 'B.mkv'.
		return result.sortedWith(compareByDescending<ShareEntry> { it.isDir }.thenBy { it.name.lowercase() })
	}

	/**
	 * Loads the media_accounts row with this id as a MediaAccountEntity, or null when none matches
	 * or key is null; only the first row is read.
	 */
	private fun queryMediaAccount(connection: Any?): MediaAccountEntity? {
		val statement = (connection as SQLiteConnection).prepare("SELECT * FROM media_accounts WHERE id = ?")
		try {
			if (key == null) {
				statement.bindNull(1)
			} else {
				statement.bindText(1, key)
			}
			val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
			val _columnIndexOfType = getColumnIndexOrThrow(statement, "type")
			val _columnIndexOfName = getColumnIndexOrThrow(statement, "name")
			val _columnIndexOfCreatedAt = getColumnIndexOrThrow(statement, "createdAt")
			val _columnIndexOfLastScanAt = getColumnIndexOrThrow(statement, "lastScanAt")
			val _columnIndexOfNeedsReauth = getColumnIndexOrThrow(statement, "needsReauth")
			val _columnIndexOfPendingUids = getColumnIndexOrThrow(statement, "pendingUids")
			val _columnIndexOfNotifiedUids = getColumnIndexOrThrow(statement, "notifiedUids")
			val _result: MediaAccountEntity?
			if (statement.step()) {
				val _tmpId: String?
				if (statement.isNull(_columnIndexOfId)) {
					_tmpId = null
				} else {
					_tmpId = statement.getText(_columnIndexOfId)
				}
				val _tmpType: String?
				if (statement.isNull(_columnIndexOfType)) {
					_tmpType = null
				} else {
					_tmpType = statement.getText(_columnIndexOfType)
				}
				val _tmpName: String?
				if (statement.isNull(_columnIndexOfName)) {
					_tmpName = null
				} else {
					_tmpName = statement.getText(_columnIndexOfName)
				}
				val _tmpCreatedAt: Long
				_tmpCreatedAt = statement.getLong(_columnIndexOfCreatedAt)
				val _tmpLastScanAt: Long
				_tmpLastScanAt = statement.getLong(_columnIndexOfLastScanAt)
				val _tmpNeedsReauth: Boolean
				_tmpNeedsReauth = statement.getLong(_columnIndexOfNeedsReauth).toInt() != 0
				val _tmpPendingUids: String?
				if (statement.isNull(_columnIndexOfPendingUids)) {
					_tmpPendingUids = null
				} else {
					_tmpPendingUids = statement.getText(_columnIndexOfPendingUids)
				}
				val _tmpNotifiedUids: String?
				if (statement.isNull(_columnIndexOfNotifiedUids)) {
					_tmpNotifiedUids = null
				} else {
					_tmpNotifiedUids = statement.getText(_columnIndexOfNotifiedUids)
				}
				// id, type, name, pendingUids and notifiedUids are forced non-null, so a NULL in
				// any of them throws NullPointerException; needsReauth is true for any nonzero
				// value.
				_result = MediaAccountEntity(_tmpId!!, _tmpType!!, _tmpName!!, _tmpCreatedAt, _tmpLastScanAt, _tmpNeedsReauth, _tmpPendingUids!!, _tmpNotifiedUids!!)
			} else {
				_result = null
			}
			return _result
		} finally {
			statement.close()
		}
	}

	/**
	 * Deletes the media_accounts row with this id and returns Unit; a null key deletes nothing.
	 */
	private fun deleteMediaAccount(connection: Any?) {
		val statement = (connection as SQLiteConnection).prepare("DELETE FROM media_accounts WHERE id = ?")
		try {
			if (key == null) {
				statement.bindNull(1)
			} else {
				statement.bindText(1, key)
			}
			statement.step()
		} finally {
			statement.close()
		}
	}

	/**
	 * Counts mediaserver_crawl rows for a serverUid. COUNT(*) always produces one non-NULL row, so
	 * the result is the count, 0 when nothing matches or key is null.
	 */
	private fun countMediaServerCrawl(connection: Any?): Int? {
		val statement = (connection as SQLiteConnection).prepare("SELECT COUNT(*) FROM mediaserver_crawl WHERE serverUid = ?")
		try {
			if (key == null) {
				statement.bindNull(1)
			} else {
				statement.bindText(1, key)
			}
			val _result: Int?
			if (statement.step()) {
				val _tmp: Int?
				if (statement.isNull(0)) {
					_tmp = null
				} else {
					_tmp = statement.getLong(0).toInt()
				}
				_result = _tmp
			} else {
				_result = null
			}
			return _result
		} finally {
			statement.close()
		}
	}

	/**
	 * Deletes the mediaserver_crawl rows for the serverUid in key and returns Unit; a null key
	 * deletes nothing.
	 */
	private fun deleteMediaServerCrawl(connection: Any?) {
		val statement = (connection as SQLiteConnection).prepare("DELETE FROM mediaserver_crawl WHERE serverUid = ?")
		try {
			if (key == null) {
				statement.bindNull(1)
			} else {
				statement.bindText(1, key)
			}
			statement.step()
		} finally {
			statement.close()
		}
	}

	/**
	 * Counts the crawl rows for a serverUid whose lastFullAt is exactly 0; rows with any other
	 * value, or NULL, are not counted. For three rows with lastFullAt 0, 0 and 5 the result is 2.
	 */
	private fun countIncompleteCrawl(connection: Any?): Int? {
		val statement =
			(connection as SQLiteConnection).prepare(
				"SELECT COUNT(*) FROM mediaserver_crawl WHERE serverUid = ? AND lastFullAt = 0"
			)
		try {
			if (key == null) {
				statement.bindNull(1)
			} else {
				statement.bindText(1, key)
			}
			val _result: Int?
			if (statement.step()) {
				val _tmp: Int?
				if (statement.isNull(0)) {
					_tmp = null
				} else {
					_tmp = statement.getLong(0).toInt()
				}
				_result = _tmp
			} else {
				_result = null
			}
			return _result
		} finally {
			statement.close()
		}
	}

	/**
	 * Loads a media server by its id column, the counterpart of the else branch that matches
	 * serverUid; it returns null when no row matches or key is null, and reads only the first row.
	 */
	private fun queryMediaServer(connection: Any?): MediaServerEntity? {
		val statement = (connection as SQLiteConnection).prepare("SELECT * FROM media_servers WHERE id = ?")
		try {
			if (key == null) {
				statement.bindNull(1)
			} else {
				statement.bindText(1, key)
			}
			val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
			val _columnIndexOfType = getColumnIndexOrThrow(statement, "type")
			val _columnIndexOfServerUid = getColumnIndexOrThrow(statement, "serverUid")
			val _columnIndexOfName = getColumnIndexOrThrow(statement, "name")
			val _columnIndexOfUserId = getColumnIndexOrThrow(statement, "userId")
			val _columnIndexOfUserName = getColumnIndexOrThrow(statement, "userName")
			val _columnIndexOfAddresses = getColumnIndexOrThrow(statement, "addresses")
			val _columnIndexOfVersion = getColumnIndexOrThrow(statement, "version")
			val _columnIndexOfCreatedAt = getColumnIndexOrThrow(statement, "createdAt")
			val _columnIndexOfLastConnectedAt = getColumnIndexOrThrow(statement, "lastConnectedAt")
			val _columnIndexOfAccountId = getColumnIndexOrThrow(statement, "accountId")
			val _columnIndexOfStatus = getColumnIndexOrThrow(statement, "status")
			val _columnIndexOfSyncPlayback = getColumnIndexOrThrow(statement, "syncPlayback")
			val _result: MediaServerEntity?
			if (statement.step()) {
				val _tmpId: String?
				if (statement.isNull(_columnIndexOfId)) {
					_tmpId = null
				} else {
					_tmpId = statement.getText(_columnIndexOfId)
				}
				val _tmpType: String?
				if (statement.isNull(_columnIndexOfType)) {
					_tmpType = null
				} else {
					_tmpType = statement.getText(_columnIndexOfType)
				}
				val _tmpServerUid: String?
				if (statement.isNull(_columnIndexOfServerUid)) {
					_tmpServerUid = null
				} else {
					_tmpServerUid = statement.getText(_columnIndexOfServerUid)
				}
				val _tmpName: String?
				if (statement.isNull(_columnIndexOfName)) {
					_tmpName = null
				} else {
					_tmpName = statement.getText(_columnIndexOfName)
				}
				val _tmpUserId: String?
				if (statement.isNull(_columnIndexOfUserId)) {
					_tmpUserId = null
				} else {
					_tmpUserId = statement.getText(_columnIndexOfUserId)
				}
				val _tmpUserName: String?
				if (statement.isNull(_columnIndexOfUserName)) {
					_tmpUserName = null
				} else {
					_tmpUserName = statement.getText(_columnIndexOfUserName)
				}
				val _tmpAddresses: String?
				if (statement.isNull(_columnIndexOfAddresses)) {
					_tmpAddresses = null
				} else {
					_tmpAddresses = statement.getText(_columnIndexOfAddresses)
				}
				val _tmpVersion: String?
				if (statement.isNull(_columnIndexOfVersion)) {
					_tmpVersion = null
				} else {
					_tmpVersion = statement.getText(_columnIndexOfVersion)
				}
				val _tmpCreatedAt: Long
				_tmpCreatedAt = statement.getLong(_columnIndexOfCreatedAt)
				val _tmpLastConnectedAt: Long
				_tmpLastConnectedAt = statement.getLong(_columnIndexOfLastConnectedAt)
				val _tmpAccountId: String?
				if (statement.isNull(_columnIndexOfAccountId)) {
					_tmpAccountId = null
				} else {
					_tmpAccountId = statement.getText(_columnIndexOfAccountId)
				}
				val _tmpStatus: String?
				if (statement.isNull(_columnIndexOfStatus)) {
					_tmpStatus = null
				} else {
					_tmpStatus = statement.getText(_columnIndexOfStatus)
				}
				val _tmpSyncPlayback: Boolean
				_tmpSyncPlayback = statement.getLong(_columnIndexOfSyncPlayback).toInt() != 0
				// Text columns other than accountId and status are forced non-null; createdAt and
				// lastConnectedAt are read directly and become 0 for NULL.
				_result = MediaServerEntity(_tmpId!!, _tmpType!!, _tmpServerUid!!, _tmpName!!, _tmpUserId!!, _tmpUserName!!, _tmpAddresses!!, _tmpVersion!!, _tmpCreatedAt, _tmpLastConnectedAt, _tmpAccountId, _tmpStatus, _tmpSyncPlayback)
			} else {
				_result = null
			}
			return _result
		} finally {
			statement.close()
		}
	}
}
