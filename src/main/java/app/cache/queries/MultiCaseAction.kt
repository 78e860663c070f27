/*
 * Packs several unrelated callbacks into one Function1 whose invoke branches on caseIndex, with
 * offset and the untyped slots primary, secondary and tertiary holding each case's inputs. Case 0
 * places a horizontally scrolled child for HorizontalScrollModifier, case 1 runs a query and maps
 * each row to a MovieEntity, case 2 places a child shifted by a progress value, case 3 registers
 * indexed carousel items with a scope, and any other index records read levels for a derived
 * state. Each slot is cast to the type its case expects, so a slot filled for another case fails
 * with ClassCastException.
 */
package app.cache.queries

import G6.h4_2
import K.O0
import K.f0_2
import com.talvinex.hegemonlauncher.database.MovieDao_Impl
import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.ui.components.spotlight.SubjectFocus
import com.talvinex.hegemonlauncher.ui.screens.player.`StreamSelectionActivityKt$StreamCarousel$lambda$54$lambda$53$lambda$52$$inlined$itemsIndexed$default$2`
import com.talvinex.hegemonlauncher.ui.screens.player.`StreamSelectionActivityKt$StreamCarousel$lambda$54$lambda$53$lambda$52$$inlined$itemsIndexed$default$3`

/**
 * caseIndex picks the branch of invoke and never changes; the secondary constructors fix it at 2,
 * 1 or 3, so case 0 and the fallback branch are reached only through this constructor.
 */
public class MultiCaseAction(offset: Int, public val caseIndex: Int, primary: Any?, secondary: Any?, tertiary: Any?) :
    Function1<Any?, Any?> {
    /**
     * Its meaning follows the case: the capped measured width in case 0, the index after which
     * text arguments are bound in case 1, the value subtracted from in case 2, a value handed to
     * item content in case 3, and the amount taken from secondary.a in the fallback.
     */
    public val offset: Int
    public val primary: Any?
    public val secondary: Any?
    public val tertiary: Any?

    init {
        this.offset = offset
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Builds case 2; the third parameter fills tertiary and the fourth fills secondary, unlike
     * their order here.
     */
    public constructor(offset: Int, primary: p1.a_2, tertiary: Q0.e0_2, secondary: Function0<*>) :
        this(offset, 2, primary, secondary, tertiary)

    public constructor(primary: String, secondary: List<*>, offset: Int, tertiary: List<*>) :
        this(offset, 1, primary, secondary, tertiary)

    public constructor(primary: List<*>, offset: Int, secondary: Function1<*, *>, tertiary: B9.e_2) :
        this(offset, 3, primary, secondary, tertiary)

    public override fun invoke(obj0: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val placementScope = obj0 as Q0.d0_2
                val modifier = primary as HorizontalScrollModifier
                // The provider may return null, in which case a null layout result is passed on to
                // f0_2.l.
                val layoutResult = modifier.textLayoutResultProvider.invoke() as O0?
                val textLayoutResult = layoutResult?.a
                val rtl = (secondary as Q0.Q_2).layoutDirection == p1.n_2.Rtl
                val placeable = tertiary as Q0.e0_2
                val cursorRect = f0_2.l(
                    placementScope,
                    modifier.cursorOffset,
                    modifier.transformedText,
                    textLayoutResult,
                    rtl,
                    placeable.i
                )
                val scrollerPosition = modifier.scrollerPosition
                // The rectangle from f0_2.l and the capped width from measurement go to
                // scrollerPosition.a before its position is read on the next line, so the
                // placement reads the state after this call.
                scrollerPosition.a(y.x0_2.Horizontal, cursorRect, offset, placeable.i)
                // The child is placed at the negated, rounded value of scrollerPosition.a.k() on x
                // and at 0 on y, so it moves left as that value grows.
                Q0.d0_2.j(placementScope, placeable, Math.round(-scrollerPosition.a.k()), 0)
                return Unit
            }
            1 -> {
                val list = secondary as List<*>
                val list0 = tertiary as List<*>
                val query = primary as String
                val db = obj0 as V3.a_2
                val defaultId = MovieDao_Impl.DEFAULT_ID
                // The statement opened here is closed in the finally block whether binding, column
                // lookup or row reading throws.
                val statement = db.v0(query)
                val arrayList: ArrayList<MovieEntity>
                try {
                    // Integer arguments are bound from index 1, text arguments after the offset.
                    var index = 1
                    // Example: the integer list [7, null] binds 7 at index 1 and sends index 2 to
                    // j; each item must be an Int or null, or the cast throws.
                    for (item in list) {
                        val value = item as Int?
                        if (value == null) {
                            statement.j(index)
                        } else {
                            statement.f(index, value.toLong())
                        }
                        index++
                    }
                    // Example: after two integer arguments and with offset 2, the text list ["a",
                    // "b"] binds at indices 3 and 4.
                    var textIndex = offset + 1
                    for (item in list0) {
                        val value = item as String?
                        if (value == null) {
                            statement.j(textIndex)
                        } else {
                            statement.E(textIndex, value)
                        }
                        textIndex++
                    }
                    // Each column position is looked up by name once, before the row loop, so
                    // every row is read by index only.
                    val idIndex = h4_2.c(statement, "id")
                    val movieIdIndex = h4_2.c(statement, "movie_id")
                    val tmdbIdIndex = h4_2.c(statement, "tmdb_id")
                    val traktIdIndex = h4_2.c(statement, "trakt_id")
                    val imdbIdIndex = h4_2.c(statement, "imdb_id")
                    val titleIndex = h4_2.c(statement, "title")
                    val originalTitleIndex = h4_2.c(statement, "original_title")
                    val overviewIndex = h4_2.c(statement, "overview")
                    val releaseDateIndex = h4_2.c(statement, "release_date")
                    val posterPathIndex = h4_2.c(statement, "poster_path")
                    val backdropPathIndex = h4_2.c(statement, "backdrop_path")
                    val landscapePosterIndex = h4_2.c(statement, "landscape_poster")
                    val hasRealLandscapePosterIndex = h4_2.c(statement, "has_real_landscape_poster")
                    val lastFanartAttemptAtIndex = h4_2.c(statement, "last_fanart_attempt_at")
                    val logoPathIndex = h4_2.c(statement, "logo_path")
                    val ratingIndex = h4_2.c(statement, "rating")
                    val voteCountIndex = h4_2.c(statement, "vote_count")
                    val popularityIndex = h4_2.c(statement, "popularity")
                    val genreIdsIndex = h4_2.c(statement, "genre_ids")
                    val mediaTypeIndex = h4_2.c(statement, "media_type")
                    val isAdultIndex = h4_2.c(statement, "is_adult")
                    val originalLanguageIndex = h4_2.c(statement, "original_language")
                    val videoAvailableIndex = h4_2.c(statement, "video_available")
                    val additionalRatingsIndex = h4_2.c(statement, "additional_ratings")
                    val sourceListIndex = h4_2.c(statement, "source_list")
                    val seasonNumberIndex = h4_2.c(statement, "season_number")
                    val episodeNumberIndex = h4_2.c(statement, "episode_number")
                    val progressIndex = h4_2.c(statement, "progress")
                    val watchStatusIndex = h4_2.c(statement, "watch_status")
                    val progressUpdatedAtIndex = h4_2.c(statement, "progress_updated_at")
                    val playbackIdIndex = h4_2.c(statement, "playback_id")
                    val inWatchlistIndex = h4_2.c(statement, "in_watchlist")
                    val inCollectionIndex = h4_2.c(statement, "in_collection")
                    val timestampIndex = h4_2.c(statement, "timestamp")
                    arrayList = ArrayList<MovieEntity>()
                    // Rows are appended in the order p0 advances through them; a query with no
                    // rows returns an empty list.
                    while (statement.p0()) {
                        // Columns wrapped in a K check become null when K is true; id, rating,
                        // vote_count, popularity, progress, progress_updated_at, timestamp and the
                        // five flag columns are read without that check. Flags are stored as
                        // integers, and any nonzero value maps to true.
                        arrayList.add(
                            MovieEntity(
                                statement.C(idIndex).toInt(),
                                if (statement.K(movieIdIndex)) null else statement.X(movieIdIndex),
                                if (statement.K(tmdbIdIndex)) null else statement.C(tmdbIdIndex).toInt(),
                                if (statement.K(traktIdIndex)) null else statement.C(traktIdIndex).toInt(),
                                if (statement.K(imdbIdIndex)) null else statement.X(imdbIdIndex),
                                if (statement.K(titleIndex)) null else statement.X(titleIndex),
                                if (statement.K(originalTitleIndex)) null else statement.X(originalTitleIndex),
                                if (statement.K(overviewIndex)) null else statement.X(overviewIndex),
                                if (statement.K(releaseDateIndex)) null else statement.X(releaseDateIndex),
                                if (statement.K(posterPathIndex)) null else statement.X(posterPathIndex),
                                if (statement.K(backdropPathIndex)) null else statement.X(backdropPathIndex),
                                if (statement.K(landscapePosterIndex)) null else statement.X(landscapePosterIndex),
                                statement.C(hasRealLandscapePosterIndex).toInt() != 0,
                                if (statement.K(lastFanartAttemptAtIndex)) null else statement.C(lastFanartAttemptAtIndex),
                                if (statement.K(logoPathIndex)) null else statement.X(logoPathIndex),
                                statement.c0(ratingIndex),
                                statement.C(voteCountIndex).toInt(),
                                statement.c0(popularityIndex),
                                if (statement.K(genreIdsIndex)) null else statement.X(genreIdsIndex),
                                if (statement.K(mediaTypeIndex)) null else statement.X(mediaTypeIndex),
                                statement.C(isAdultIndex).toInt() != 0,
                                if (statement.K(originalLanguageIndex)) null else statement.X(originalLanguageIndex),
                                statement.C(videoAvailableIndex).toInt() != 0,
                                if (statement.K(additionalRatingsIndex)) null else statement.X(additionalRatingsIndex),
                                if (statement.K(sourceListIndex)) null else statement.X(sourceListIndex),
                                if (statement.K(seasonNumberIndex)) null else statement.C(seasonNumberIndex).toInt(),
                                if (statement.K(episodeNumberIndex)) null else statement.C(episodeNumberIndex).toInt(),
                                statement.c0(progressIndex),
                                if (statement.K(watchStatusIndex)) null else statement.X(watchStatusIndex),
                                statement.C(progressUpdatedAtIndex),
                                if (statement.K(playbackIdIndex)) null else statement.C(playbackIdIndex),
                                statement.C(inWatchlistIndex).toInt() != 0,
                                statement.C(inCollectionIndex).toInt() != 0,
                                statement.C(timestampIndex),
                            )
                        )
                    }
                } finally {
                    statement.close()
                }
                // Reached only when no exception escaped the try block, so a partial list is never
                // returned.
                return arrayList
            }
            2 -> {
                val placementScope = obj0 as Q0.d0_2
                val focus = SubjectFocus
                // overflow is offset minus h of primary's a value, as a Float; it is negative when
                // that value exceeds offset.
                val overflow = (offset - p1.a_2.h((primary as p1.a_2).a)).toFloat()
                // The progress source must return a Number; it is invoked again on each call, so
                // the current value is used.
                val progress = ((secondary as Function0<*>).invoke() as Number).toFloat()
                // Shifts the placeable left by a share of the overflow that follows the progress in -1..1.
                val x = -D9.a_2.f((progress + 1.0F) * overflow / 2.0F)
                placementScope.g(tertiary as Q0.e0_2, x, 0, 0.0F)
                return Unit
            }
            3 -> {
                val scope = obj0 as E.k_2
                val list = primary as List<*>
                // The item count is the list size, and the same list reaches both builders, the
                // content builder twice.
                val count = list.size
                val itemType =
                    `StreamSelectionActivityKt$StreamCarousel$lambda$54$lambda$53$lambda$52$$inlined$itemsIndexed$default$2`(list)
                val callback = secondary as Function1<*, *>
                val action = tertiary as B9.e_2
                val itemContent =
                    `StreamSelectionActivityKt$StreamCarousel$lambda$54$lambda$53$lambda$52$$inlined$itemsIndexed$default$3`(
                        list,
                        offset,
                        callback,
                        action,
                        list
                    )
                // Registers count items with null in the second position, the type builder, and
                // the content builder wrapped by m0.e_2.
                scope.q(count, null, itemType, m0.e_2(itemContent, true, 2039820996))
                return Unit
            }
            else -> {
                // primary is cast to e0.E_2 on every fallback call, and a read of that same object
                // aborts with IllegalStateException.
                if (obj0 === primary as e0.E_2) {
                    throw IllegalStateException("A derived state calculation cannot read itself")
                }
                // Only objects of type q0.y_2 get a level; any other read returns Unit with
                // nothing recorded.
                if (obj0 is q0.y_2) {
                    // Example: if secondary.a is 5 and offset is 2, limit is 3.
                    val limit = (secondary as m0.f_2).a - offset
                    val readLevels = tertiary as r.C_2
                    val index = readLevels.d(obj0)
                    // The stored level is the smaller of limit and any level already kept for
                    // obj0; an absent entry (negative index) compares against Int.MAX_VALUE, so it
                    // gets limit. With limit 3, a kept level of 1 stays 1 and a kept level of 4
                    // becomes 3.
                    readLevels.g(Math.min(limit, if (index >= 0) readLevels.c[index] else Int.MAX_VALUE), obj0)
                }
                return Unit
            }
        }
    }
}
