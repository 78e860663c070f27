/*
 * Reads the episode files stored for one show, season and episode from the share_files table and
 * turns each row into a ShareFileEntity. It also builds a staggered horizontal slide-and-fade
 * transition for animated content. Both classes are function objects that take their inputs in the
 * constructor. The query class is then invoked with an open SQLiteConnection, and the transition
 * class with an AnimatedContentTransitionScope.
 */
package com.talvinex.hegemonlauncher.fileshare.db

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.ui.unit.IntSize
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

/**
 * Runs as a function on a connection, so it can be passed wherever a SQLiteConnection-to-list
 * block is expected; each call prepares, reads and closes its own statement.
 */
class ShareFileQuery(val tmdbId: Int, val season: Int, val episode: Int) : Function1<SQLiteConnection, List<ShareFileEntity>> {
    override fun invoke(connection: SQLiteConnection): List<ShareFileEntity> {
      // A row can cover a range of episodes, so the match tests the requested episode against
      // episode..episodeEnd: a row with episode 3 and episodeEnd 4 matches a request for episode
      // 4, and a single-episode row needs episodeEnd equal to episode.
      val statement = connection.prepare("SELECT * FROM share_files WHERE tmdbId = ? AND kind = 'EPISODE' AND season = ? AND ? BETWEEN episode AND episodeEnd")
      try {
        statement.bindLong(1, tmdbId.toLong())
        statement.bindLong(2, season.toLong())
        statement.bindLong(3, episode.toLong())
        // Column positions are looked up by name once, before stepping; a missing column throws
        // here rather than returning wrong fields.
        val connectionIdIndex = getColumnIndexOrThrow(statement, "connectionId")
        val pathIndex = getColumnIndexOrThrow(statement, "path")
        val nameIndex = getColumnIndexOrThrow(statement, "name")
        val sizeIndex = getColumnIndexOrThrow(statement, "size")
        val modifiedIndex = getColumnIndexOrThrow(statement, "modified")
        val kindIndex = getColumnIndexOrThrow(statement, "kind")
        val tmdbIdIndex = getColumnIndexOrThrow(statement, "tmdbId")
        val seasonIndex = getColumnIndexOrThrow(statement, "season")
        val episodeIndex = getColumnIndexOrThrow(statement, "episode")
        val episodeEndIndex = getColumnIndexOrThrow(statement, "episodeEnd")
        val titleIndex = getColumnIndexOrThrow(statement, "title")
        val yearIndex = getColumnIndexOrThrow(statement, "year")
        val heightIndex = getColumnIndexOrThrow(statement, "height")
        val manualIndex = getColumnIndexOrThrow(statement, "manual")
        val scannedAtIndex = getColumnIndexOrThrow(statement, "scannedAt")
        val result = ArrayList<ShareFileEntity>()
        // Each step moves to the next row, so no matching rows yields an empty list.
        while (statement.step()) {
          val connectionId = statement.getText(connectionIdIndex)
          val path = statement.getText(pathIndex)
          val name = statement.getText(nameIndex)
          val size = statement.getLong(sizeIndex)
          val modified = statement.getLong(modifiedIndex)
          val kind = statement.getText(kindIndex)
          // Integer columns are read as Long and narrowed with toInt, so values outside Int range
          // would wrap.
          val rowTmdbId = statement.getLong(tmdbIdIndex).toInt()
          val rowSeason = statement.getLong(seasonIndex).toInt()
          val rowEpisode = statement.getLong(episodeIndex).toInt()
          val episodeEnd = statement.getLong(episodeEndIndex).toInt()
          val title = statement.getText(titleIndex)
          val year = statement.getLong(yearIndex).toInt()
          val height = statement.getLong(heightIndex).toInt()
          // The flag is stored as an integer, and any nonzero value counts as true.
          val manual = statement.getLong(manualIndex).toInt() != 0
          val scannedAt = statement.getLong(scannedAtIndex)
          val entity = ShareFileEntity(connectionId, path, name, size, modified, kind, rowTmdbId, rowSeason, rowEpisode, episodeEnd, title, year, height, manual, scannedAt)
          result.add(entity)
        }
        return result
      } finally {
        // Runs even when binding, lookup or mapping throws, so the statement is always released.
        statement.close()
      }
    }
  }

/**
 * The sign of direction picks the side: content enters from -direction*distance and leaves toward
 * +direction*distance, so with direction 1 it moves left to right.
 */
class HeroContentTransition(val index: Int, val direction: Int, val distance: Int) : Function1<AnimatedContentTransitionScope<*>, ContentTransform> {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): ContentTransform {
      // Later indices enter with a longer delay and duration.
      val stagger = index * 70
      // Example for index 2: stagger 140 and enterDelay 140 give a 480 ms slide and a 380 ms fade,
      // both starting after 140 ms; the exit slide lasts 240 ms.
      val enterDelay = index * 45 + 50
      val enter = slideInHorizontally(TweenSpec(stagger + 340, enterDelay, FastOutSlowInEasing), { -direction * distance })
        .plus(fadeIn(tween(stagger + 240, enterDelay)))
      // The exit starts at once, with no delay, and its fade is fixed at 150 ms whatever the
      // index.
      val exit = slideOutHorizontally(TweenSpec(index * 30 + 180, 0, FastOutSlowInEasing), { direction * distance })
        .plus(fadeOut(tween(150)))
      // SizeTransform(false) turns off clipping while the container size animates.
      return with(scope) { ContentTransform(enter, exit) using SizeTransform(false) }
    }
  }
