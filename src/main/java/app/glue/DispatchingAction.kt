/*
 * Bundles many unrelated one-argument callbacks into one Function1 class, and kind picks which
 * branch runs. The fields position, target and extra hold the captured values, and each branch
 * casts them to its own types. The branches sum measured sizes for a MovieCallback consumer, place
 * scrolled content or child rows in a measure scope, load one media-server row over SQL, update a
 * selection key before deleting a content row, sync an EditText, build a navigation map, and prune
 * stale state observations. A caller must pass values whose runtime types match the chosen kind,
 * or the casts throw ClassCastException.
 */
package app.glue

import measure.LayoutMeasure
import app.util.ColumnLookup
import snapshot.SnapshotOps
import app.cache.queries.LayoutCalculator
import app.cache.queries.ScrollContext
import app.cache.queries.ScrollSnapshot
import layout.MeasureScope
import layout.Placeable
import android.widget.EditText
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.skinfactory.toHexString
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import runtime.MutableState
import runtime.RecomposeScope
import runtime.StateRecord
import runtime.MutableStateRecord
import runtime.StateObject
import collection.ScopeSet
import scroll.ScrollLayoutHost
import gestures.Orientation
import sqlite.SqlDatabase
import state.ScrollState
import kotlin.jvm.internal.Ref
import java.util.ArrayList

/**
 * Any kind outside 0 through 8 falls into the else branch, so it is handled as a scroll-layout
 * placement.
 */
class DispatchingAction(
    val position: Int,
    val target: Any?,
    val extra: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Stores the same four fields as the primary constructor with target given first; overload
     * resolution picks a constructor by where the Int arguments sit.
     */
    constructor(target: Any?, position: Int, extra: Any?, kind: Int) : this(position, target, extra, kind)

    /**
     * A third argument order for the same fields, with position moved to third place.
     */
    constructor(target: Any?, extra: Any?, position: Int, kind: Int) : this(position, target, extra, kind)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Each packed Long holds two 32-bit sizes, and the sum is narrowed to Int and
                // passed with position to the consumer. For example, vertical entries with low
                // halves 100 and 50 send 150. Nothing is sent when target is null, and a null
                // placeables list gives an empty range and a sum of 0.
                val _measuredRow = p1 as LayoutMeasure
                // Sum the packed sizes along the row's orientation (low half when vertical, high half otherwise).
                (target as MovieCallback?)?.consumer?.invoke(
                    position,
                    (0 until (_measuredRow.placeables?.let { it.size() } ?: 0)).sumOf { i2 ->
                        if ((extra as RowLayout).orientation == Orientation.Vertical)
                            (_measuredRow.placeables?.let { it.packedAt(i2) } ?: 0L) and 0xFFFFFFFFL
                        else (_measuredRow.placeables?.let { it.packedAt(i2) } ?: 0L) shr 32
                    }.toInt()
                )
                Unit
            }
            1 -> {
                val _measure = p1 as MeasureScope
                val _controller = target as ScrollContext
                // A null snapshot leaves the scroll state null, and it is passed to
                // LayoutCalculator that way.
                val _snap = _controller.snapshot() as ScrollSnapshot?
                val _scrollState: ScrollState? = _snap?.scrollState
                (extra as Placeable).let { _placeable ->
                    val _current = _placeable.mainSize
                    // The placeable's main size is passed as the current extent, with a fixed
                    // false flag; the scroller then places the result with position and the cross
                    // size.
                    val _result = LayoutCalculator.compute(
                        _measure,
                        _controller.itemProvider,
                        _controller.layoutParams,
                        _scrollState,
                        false,
                        _current
                    )
                    _controller.scroller.place(Orientation.Vertical, _result, position, _placeable.crossSize)
                    // The offset is read after place, so any change place makes to it is included.
                    // It is negated and rounded, so an offset of 12.6 puts the placeable at y =
                    // -13 with x kept at 0.
                    _measure.placeAt(_placeable, 0, Math.round(-_controller.scroller.scroller.offset()))
                }
                Unit
            }
            2 -> {
                // Returns the first row that matches server uid, tmdb id and kind as a
                // MediaServerItemEntity, or null when no row matches. use closes the statement
                // even if binding or reading throws.
                val _connection = p1 as SqlDatabase
                _connection.prepareStatement("SELECT * FROM mediaserver_items WHERE serverUid = ? AND tmdbId = ? AND kind = ? LIMIT 1").use { _stmt ->
                    val _argIndex = 1
                    // A null server uid binds SQL NULL, and "serverUid = NULL" is never true in
                    // SQL, so such a lookup finds no row.
                    if (target as String? == null) _stmt.bindNull(_argIndex) else _stmt.bindText(_argIndex, target as String)
                    // In this branch position is the tmdb id.
                    _stmt.bindInt(2, position)
                    if (extra as String? == null) _stmt.bindNull(3) else _stmt.bindText(3, extra as String)
                    val _cursor = _stmt
                    // Every column index is looked up by name before the first step, so each read
                    // below goes by index.
                    val _cursorIndexOfServerUid = ColumnLookup.getColumnIndexOrThrow(_cursor, "serverUid")
                    val _cursorIndexOfRemoteId = ColumnLookup.getColumnIndexOrThrow(_cursor, "remoteId")
                    val _cursorIndexOfKind = ColumnLookup.getColumnIndexOrThrow(_cursor, "kind")
                    val _cursorIndexOfTmdbId = ColumnLookup.getColumnIndexOrThrow(_cursor, "tmdbId")
                    val _cursorIndexOfImdbId = ColumnLookup.getColumnIndexOrThrow(_cursor, "imdbId")
                    val _cursorIndexOfTitle = ColumnLookup.getColumnIndexOrThrow(_cursor, "title")
                    val _cursorIndexOfUpdatedAt = ColumnLookup.getColumnIndexOrThrow(_cursor, "updatedAt")
                    val _cursorIndexOfYear = ColumnLookup.getColumnIndexOrThrow(_cursor, "year")
                    val _cursorIndexOfAddedAt = ColumnLookup.getColumnIndexOrThrow(_cursor, "addedAt")
                    val _cursorIndexOfRating = ColumnLookup.getColumnIndexOrThrow(_cursor, "rating")
                    val _cursorIndexOfIs4k = ColumnLookup.getColumnIndexOrThrow(_cursor, "is4k")
                    val _cursorIndexOfPoster = ColumnLookup.getColumnIndexOrThrow(_cursor, "poster")
                    val _cursorIndexOfBackdrop = ColumnLookup.getColumnIndexOrThrow(_cursor, "backdrop")
                    val _cursorIndexOfLogo = ColumnLookup.getColumnIndexOrThrow(_cursor, "logo")
                    val _cursorIndexOfLibraryId = ColumnLookup.getColumnIndexOrThrow(_cursor, "libraryId")
                    val _cursorIndexOfCrawledAt = ColumnLookup.getColumnIndexOrThrow(_cursor, "crawledAt")
                    val _cursorIndexOfTitleNorm = ColumnLookup.getColumnIndexOrThrow(_cursor, "titleNorm")
                    val _cursorIndexOfTech = ColumnLookup.getColumnIndexOrThrow(_cursor, "tech")
                    var _result: MediaServerItemEntity? = null
                    // Only one step is taken, which matches the LIMIT 1 in the query.
                    if (_cursor.step()) {
                        val _tmpServerUid: String?
                        if (_cursor.isNull(_cursorIndexOfServerUid)) {
                            _tmpServerUid = null
                        } else {
                            _tmpServerUid = _cursor.getText(_cursorIndexOfServerUid)
                        }
                        val _tmpRemoteId: String?
                        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                            _tmpRemoteId = null
                        } else {
                            _tmpRemoteId = _cursor.getText(_cursorIndexOfRemoteId)
                        }
                        val _tmpKind: String?
                        if (_cursor.isNull(_cursorIndexOfKind)) {
                            _tmpKind = null
                        } else {
                            _tmpKind = _cursor.getText(_cursorIndexOfKind)
                        }
                        val _tmpTmdbId: Int
                        // tmdbId, updatedAt, addedAt and crawledAt are read without a null check,
                        // and tmdbId is narrowed from Long to Int.
                        _tmpTmdbId = _cursor.getLong(_cursorIndexOfTmdbId).toInt()
                        val _tmpImdbId: String?
                        if (_cursor.isNull(_cursorIndexOfImdbId)) {
                            _tmpImdbId = null
                        } else {
                            _tmpImdbId = _cursor.getText(_cursorIndexOfImdbId)
                        }
                        val _tmpTitle: String?
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _cursor.getText(_cursorIndexOfTitle)
                        }
                        val _tmpUpdatedAt: Long
                        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt)
                        val _tmpYear: Int?
                        if (_cursor.isNull(_cursorIndexOfYear)) {
                            _tmpYear = null
                        } else {
                            // A NULL year stays a null Int rather than becoming 0.
                            _tmpYear = _cursor.getLong(_cursorIndexOfYear).toInt()
                        }
                        val _tmpAddedAt: Long
                        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt)
                        val _tmpRating: Double?
                        if (_cursor.isNull(_cursorIndexOfRating)) {
                            _tmpRating = null
                        } else {
                            _tmpRating = _cursor.getDouble(_cursorIndexOfRating)
                        }
                        val _tmp: Int
                        // is4k is stored as an integer, and any nonzero value becomes true; for
                        // example 2 gives true.
                        _tmp = _cursor.getLong(_cursorIndexOfIs4k).toInt()
                        val _tmpIs4k: Boolean
                        _tmpIs4k = _tmp != 0
                        val _tmpPoster: String?
                        if (_cursor.isNull(_cursorIndexOfPoster)) {
                            _tmpPoster = null
                        } else {
                            _tmpPoster = _cursor.getText(_cursorIndexOfPoster)
                        }
                        val _tmpBackdrop: String?
                        if (_cursor.isNull(_cursorIndexOfBackdrop)) {
                            _tmpBackdrop = null
                        } else {
                            _tmpBackdrop = _cursor.getText(_cursorIndexOfBackdrop)
                        }
                        val _tmpLogo: String?
                        if (_cursor.isNull(_cursorIndexOfLogo)) {
                            _tmpLogo = null
                        } else {
                            _tmpLogo = _cursor.getText(_cursorIndexOfLogo)
                        }
                        val _tmpLibraryId: String?
                        if (_cursor.isNull(_cursorIndexOfLibraryId)) {
                            _tmpLibraryId = null
                        } else {
                            _tmpLibraryId = _cursor.getText(_cursorIndexOfLibraryId)
                        }
                        val _tmpCrawledAt: Long
                        _tmpCrawledAt = _cursor.getLong(_cursorIndexOfCrawledAt)
                        val _tmpTitleNorm: String?
                        if (_cursor.isNull(_cursorIndexOfTitleNorm)) {
                            _tmpTitleNorm = null
                        } else {
                            _tmpTitleNorm = _cursor.getText(_cursorIndexOfTitleNorm)
                        }
                        val _tmpTech: String?
                        if (_cursor.isNull(_cursorIndexOfTech)) {
                            _tmpTech = null
                        } else {
                            _tmpTech = _cursor.getText(_cursorIndexOfTech)
                        }
                        _result = MediaServerItemEntity(
                            serverUid = _tmpServerUid,
                            remoteId = _tmpRemoteId,
                            kind = _tmpKind,
                            tmdbId = _tmpTmdbId,
                            imdbId = _tmpImdbId,
                            title = _tmpTitle,
                            updatedAt = _tmpUpdatedAt,
                            year = _tmpYear,
                            addedAt = _tmpAddedAt,
                            rating = _tmpRating,
                            is4k = _tmpIs4k,
                            poster = _tmpPoster,
                            backdrop = _tmpBackdrop,
                            logo = _tmpLogo,
                            libraryId = _tmpLibraryId,
                            crawledAt = _tmpCrawledAt,
                            titleNorm = _tmpTitleNorm,
                            tech = _tmpTech
                        )
                    }
                    // Null when the step found no row.
                    _result
                }
            }
            3 -> {
                // Lays children end to end along x, using the shared IntRef as a running offset. A
                // child is placed only once the offset has reached position, but every child still
                // advances the offset. With widths 40, 40 and 40, a start of 0 and position 50,
                // the first two children (offsets 0 and 40) are skipped and the third is placed at
                // 80. The ref is mutated, so a second call continues from where the first ended
                // unless the ref is reset.
                val _measure = p1 as MeasureScope
                (target as ArrayList<Placeable>).forEach { placeable ->
                    (extra as Ref.IntRef).let { offsetRef ->
                        if (offsetRef.element >= position) {
                            _measure.place(placeable, offsetRef.element, 0, 0.0f)
                        }
                        offsetRef.element += placeable.mainSize
                    }
                }
                Unit
            }
            4 -> {
                // Places each child at x 0 and at its precomputed offset minus position, so
                // offsets 0, 120 and 240 with position 100 give y values of -100, 20 and 140. The
                // offsets array needs at least as many entries as the list, or indexing throws.
                val _measure = p1 as MeasureScope
                val _offsets = extra as IntArray
                (target as ArrayList<*>).forEachIndexed { idx, placeable ->
                    _measure.place(placeable as Placeable, 0, _offsets[idx] - position, 0.0f)
                }
                Unit
            }
            5 -> {
                // Stores the key of the row before the deleted one, or the add-row key when
                // position is 0; position 3 stores home_settings_row_2. The key is written before
                // deleteContentRow is called.
                val row = p1 as ContentRow
                val selected = if (position > 0) "home_settings_row_${position - 1}" else "home_settings_add_row"
                (extra as MutableState<String>).value = selected
                (target as ContentRowViewModel).deleteContentRow(row.id)
                Unit
            }
            6 -> {
                // Pushes extra's text into the EditText only when position differs from
                // lastSynced[0], so repeated calls with the same position leave the field and
                // cursor as they are.
                val editText = p1 as EditText
                val lastSynced = target as IntArray
                val coerced = position
                if (coerced != lastSynced[0]) {
                    // The stored position is updated even when the text is null, so a null text
                    // uses up that position without changing the field.
                    lastSynced[0] = coerced
                    val text = extra as String?
                    if (text != null) {
                        editText.setText(text)
                        // Moves the cursor to the end of the new text.
                        editText.setSelection(text.length)
                    }
                }
                Unit
            }
            7 -> {
                // Returns a map with two entries: UP maps to the target string, and DOWN maps to
                // the hex form of the clamped argument plus position. For example, p1 9 with five
                // strings (lastIndex 4) and position 16 passes 20 to toHexString. An empty list
                // has lastIndex -1, so it clamps to -1.
                val self = target as String?
                val max = p1 as Int
                val len = extra as List<String>
                buildMap<NavigationDirection, String?> {
                    put(NavigationDirection.UP, self)
                    put(NavigationDirection.DOWN, (max.coerceAtMost(len.lastIndex) + position).toHexString())
                }
            }
            8 -> {
                // Acts only when the scope's token equals position, its tracked set equals extra,
                // and the record is a MutableStateRecord; otherwise it does nothing. Each entry
                // whose stored value differs from position is removed from the record's
                // observations for this scope.
                val _record = p1 as StateRecord
                val _scope = target as RecomposeScope
                if (_scope.token == position) {
                    val _local = _scope.trackedInstances
                    val _observed = extra as ScopeSet
                    if (_observed == _local) {
                        if (_record is MutableStateRecord) {
                            // Walk the occupied slots of the hash table group by group and
                            // drop every entry whose token differs from the current one.
                            val _metadata: LongArray = _observed.metadata
                            // With fewer than two metadata words there is nothing to scan.
                            val _lastGroup: Int = _metadata.size - 2
                            if (_lastGroup >= 0) {
                                var _group = 0
                                while (true) {
                                    var _word: Long = _metadata[_group]
                                    if (((_word.inv() shl 7) and _word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // A group before the last scans 8 slots and the last group
                                        // scans 7. When _group equals _lastGroup the inverted
                                        // difference is -1 and its top bit gives 1; otherwise the
                                        // inverted negative difference is non-negative and gives
                                        // 0.
                                        val _slots: Int = 8 - (_group - _lastGroup).inv().ushr(31)
                                        for (_slot in 0 until _slots) {
                                            // Only slots whose low byte is below 128 have their
                                            // key and value read; the shift at the end of each
                                            // slot brings the next slot's byte down.
                                            if ((_word and 0xFFL) < 128L) {
                                                val _index: Int = (_group shl 3) + _slot
                                                val _element: Any? = _observed.keys[_index]
                                                val _remove: Boolean = _observed.values[_index] != position
                                                if (_remove) {
                                                    val stateRecord: MutableStateRecord = _record
                                                    SnapshotOps.removeValue(stateRecord.observations, _element, _scope)
                                                    if (_element is StateObject) {
                                                        // The derived-state entry is dropped only when
                                                        // observations no longer contain the object after
                                                        // this scope's removal.
                                                        if (!stateRecord.observations.contains(_element)) {
                                                            SnapshotOps.removeKey(stateRecord.derivedStates, _element)
                                                        }
                                                        // The dependency is removed only when the scope has
                                                        // a non-null dependency map.
                                                        _scope.trackedDependencies?.remove(_element)
                                                    }
                                                }
                                                if (_remove) {
                                                    // The slot is cleared last, after its key has been
                                                    // used for the cleanup above.
                                                    _observed.removeSlot(_index)
                                                }
                                            }
                                            _word = _word shr 8
                                        }
                                        // Only the last group scans fewer than 8 slots, so a short
                                        // count ends the loop.
                                        if (_slots != 8) {
                                            break
                                        }
                                    }
                                    if (_group == _lastGroup) {
                                        break
                                    }
                                    _group++
                                }
                            }
                        }
                    }
                }
                Unit
            }
            else -> {
                val _measure = p1 as MeasureScope
                val _lazyController = target as ScrollLayoutHost
                // The offset is clamped to 0..position, so -5 gives 0, and 700 with position 500
                // gives 500; it is then negated.
                val _scrolledTo = _lazyController.scroller.state.offset().let { if (it < 0) 0 else it }
                val _scrollOffset = if (_scrolledTo > position) position else _scrolledTo
                val _mainPos = -_scrollOffset
                val _crossPos = 0
                // When vertical, the negated offset goes in the second coordinate; otherwise it
                // goes in the first.
                val _finalMain = if (_lazyController.isVertical) _crossPos else _mainPos
                val _finalCross = if (_lazyController.isVertical) _mainPos else _crossPos
                (extra as Placeable).let { _placeable ->
                    _measure.measureFlag = true
                    _measure.placeLazy(_placeable, _finalMain, _finalCross)
                    _measure.measureFlag = false
                }
                Unit
            }
        }
    }
}
