/*
 * Implements a one-argument function whose behaviour is picked by caseIndex and which works on up
 * to five untyped captured values. invoke casts p1 and the captures to the types each case
 * expects. If a constructor's capture layout does not match the case it selects, the mismatch
 * surfaces only as a ClassCastException when invoke runs. The cases slice a task list, draw a text
 * cursor, fill a target with field state, and call membership DAO updates with a continuation.
 * Others run a title search, manage a view key listener, apply a picked option, register list
 * items and drain drag events. Several cases report back through Ref objects or MutableState owned
 * by the caller.
 */
package app.ui.functions

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import app.cache.queries.SqlDatabase
import app.database.query.DisposableEffectScope
import app.database.query.MutableState
import app.draw.DrawScope
import app.draw.NodeLocals
import app.events.EventQueue
import app.format.TextFormat
import app.geometry.Bounds
import app.gesture.DragEventBuffer
import app.glue.LazyListScope
import app.graphics.ColorFill
import app.graphics.PaintValues
import app.input.Indexer
import app.input.OffsetTranslator
import app.input.ScrollSnapshot
import app.platform.PlatformLocals
import app.platform.PlatformService
import app.scroll.DragDelta
import app.scroll.ScrollLogic
import app.scroll.ScrollMath
import app.tasks.TaskEntry
import app.text.ScrollBarState
import app.text.TrackedInt
import app.text.UnsafeOffHeapEncodingGraphImpl
import app.textfield.ColorSource
import app.textfield.FieldController
import app.textfield.RootColumnEntity
import app.util.ColumnLookup
import app.util.FloatClamp
import com.talvinex.hegemonlauncher.database.ServiceMembershipDao
import com.talvinex.hegemonlauncher.database.ServiceMembershipDao_Impl
import com.talvinex.hegemonlauncher.database.ServiceMembershipEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity
import com.talvinex.hegemonlauncher.ui.components.CarouselKeyListener
import com.talvinex.hegemonlauncher.ui.layoutfactory.DraftParamSetter
import com.talvinex.hegemonlauncher.ui.layoutfactory.LayoutFactoryController
import com.talvinex.hegemonlauncher.ui.screens.social.SocialSectionPrefixer
import com.talvinex.hegemonlauncher.ui.screens.social.SocialTabEntry
import com.talvinex.hegemonlauncher.ui.skin.schema.Param
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlin.math.floor

// Several function objects share this class; caseIndex selects the behaviour run on the captured values.
class ActionFunction : (Any?) -> Any? {
    /**
     * captured5 is the first parameter here, so callers must pass the value meant for captured5
     * first and then captured1 to captured4.
     */
    constructor(captured5: Any?, captured1: Any?, captured2: Any?, captured3: Any?, captured4: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.captured1 = captured1
        this.captured2 = captured2
        this.captured3 = captured3
        this.captured4 = captured4
        this.captured5 = captured5
    }

    /**
     * Fixes caseIndex to 9, which has no explicit branch and so runs the final drag-draining
     * branch; the captures are stored in their declared order.
     */
    constructor(
        captured1: DragEventBuffer,
        captured2: Ref.ObjectRef<*>,
        captured3: Ref.FloatRef,
        captured4: ScrollLogic,
        captured5: Ref.BooleanRef,
    ) {
        this.caseIndex = 9
        this.captured1 = captured1
        this.captured2 = captured2
        this.captured3 = captured3
        this.captured4 = captured4
        this.captured5 = captured5
    }

    /**
     * Delegates with dao as captured5, url as captured1, service as captured2, state as captured3
     * and postType as captured4, which is exactly the layout that case 4 reads.
     */
    constructor(
        dao: ServiceMembershipDao_Impl,
        service: ServiceMembershipEntity.Service,
        state: ServiceMembershipEntity.MembershipState,
        postType: ServiceMembershipEntity.EntityType,
        url: ArrayList<*>,
    ) : this(dao, url, service, state, postType, 4)

    /**
     * Values 0 to 8 pick a branch; any other value, including 9, falls to the drag-draining
     * branch.
     */
    val caseIndex: Int
    /**
     * What each capture holds depends on caseIndex; the captures are only read inside invoke.
     */
    val captured1: Any?
    val captured2: Any?
    val captured3: Any?
    val captured4: Any?
    val captured5: Any?
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        // Hands out consecutive, non-overlapping slices of the captured list: the IntRef marks
        // where the next slice starts. For example, with the ref at 0 and the task at index 2,
        // entries 0..2 are passed and the ref becomes 3. A later task at index 4 then passes 3..4.
        // A task missing from the list passes an empty slice and leaves the ref unchanged. Tasks
        // must arrive in list order, because subList rejects an end before the ref's start.
        0 -> run {
            val task = p1 as TaskEntry
            (captured5 as Ref.BooleanRef).element = true
            val index = (captured1 as ArrayList<Any?>).indexOf(task)
            val openTagsThrough = if (index != -1) {
                val ref = captured2 as Ref.IntRef
                (captured1 as ArrayList<Any?>).subList(ref.element, index + 1).also { ref.element = index + 1 }
            } else {
                emptyList()
            }
            (captured3 as TaskStack).push(task.item, captured4 as Bundle, task, openTagsThrough)
            Unit
        }
        1 -> run {
            // Draws the cursor as a vertical line, snapped to whole or half pixels.
            val drawScope = p1 as DrawScope
            // The content is drawn first so the cursor line is painted over it.
            drawScope.drawContent()
            // A value of zero skips all cursor drawing; any other value is passed to applyTo when
            // the paint is set up.
            val widthFraction = (captured5 as ScrollBarState).cursorAlpha.floatValue()
            if (widthFraction != 0.0f) {
                val snapshot = captured2 as ScrollSnapshot
                // The high 32 bits of the packed selection are mapped through the Indexer before
                // the layout is asked for a cursor rectangle.
                val layer = (captured1 as Indexer).mapIndex((snapshot.selection shr 32).toInt())
                val layoutHolder = (captured3 as ColorSource).layout()
                // With no layout, an all-zero rectangle is used; the line then has zero height and
                // its x is clamped to halfThickness.
                val color = if (layoutHolder != null) {
                    layoutHolder.layout.cursorRect(layer)
                } else {
                    Bounds(0.0f, 0.0f, 0.0f, 0.0f)
                }
                // The stroke is at least one whole pixel wide: 2.6 px gives 2, and 0.4 px gives 1.
                val thickness = FloatClamp.atLeast(floor(drawScope.toPx(RootColumnEntity.width)), 1.0f)
                val halfThickness = thickness / 2
                val canvasScope = drawScope.canvasScope
                // Keeps the whole stroke inside the canvas width, which is read from the high half
                // of size(). With width 100 and thickness 2, x stays within [1, 99]. The lower
                // bound is applied last, so it wins when the canvas is narrower than the stroke.
                val x = FloatClamp.atLeast(
                    FloatClamp.atMost(
                        color.left + halfThickness,
                        Float.fromBits((canvasScope.size() shr 32).toInt()) - halfThickness,
                    ),
                    halfThickness,
                )
                // An odd thickness is centred on a half pixel so it covers whole pixels: thickness
                // 1 at x 10.3 becomes 10.5 and spans 10..11. An even thickness is rounded to a
                // pixel edge: thickness 2 at 10.3 becomes 10 and spans 9..11.
                val x2 = if (thickness.toInt() % 2 == 1) floor(x) + 0.5f else Math.rint(x.toDouble()).toFloat()
                // Packs x into the high 32 bits and y into the low 32 bits as raw float bits, the
                // same layout used by the canvas size.
                val start = (x2.toRawBits().toLong() shl 32) or (color.top.toRawBits().toLong() and 0xffffffffL)
                val end = (x2.toRawBits().toLong() shl 32) or (color.bottom.toRawBits().toLong() and 0xffffffffL)
                val drawLine = captured4 as ColorFill
                val canvas = canvasScope.context.canvas
                // The paint comes from canvasScope, so every stroke property this line depends on
                // is checked and set here. Each property is only written when it differs,
                // comparing codes through PaintValues where needed.
                val paint = canvasScope.obtainPaint()
                drawLine.applyTo(widthFraction, canvasScope.size(), paint)
                if (paint.shader != null) {
                    paint.setShader(null)
                }
                if (!PaintValues.sameBlendMode(paint.blendMode, 3)) {
                    paint.setBlendMode(3)
                }
                val nativePaint = paint.nativePaint as Paint
                if (nativePaint.strokeWidth != thickness) {
                    paint.setStrokeWidth(thickness)
                }
                if (nativePaint.strokeMiter != 4.0f) {
                    (paint.nativePaint as Paint).strokeMiter = 4.0f
                }
                if (!PaintValues.sameStrokeCap(paint.strokeCap(), 0)) {
                    paint.setStrokeCap(0)
                }
                if (!PaintValues.sameStrokeJoin(paint.strokeJoin(), 0)) {
                    paint.setStrokeJoin(0)
                }
                if (paint.pathEffect != null) {
                    paint.setPathEffect(null)
                }
                if (!PaintValues.sameFilterQuality(if (nativePaint.isFilterBitmap) 1 else 0, 1)) {
                    paint.setFilterQuality(1)
                }
                // The line runs from the rectangle's top to its bottom at the snapped x.
                canvas.drawLine(start, end, paint)
            }
            Unit
        }
        // Copies the snapshot, translator, format and controller into the target. The layout
        // state, edit state and platform service come from the tracked node. With no node, all
        // three are set to null rather than keeping earlier values.
        2 -> run {
            val target = p1 as UnsafeOffHeapEncodingGraphImpl
            val key = (captured1 as TrackedInt).node
            target.snapshot = captured5 as ScrollSnapshot
            target.translator = captured2 as OffsetTranslator
            target.format = captured3 as TextFormat
            target.controller = captured4 as FieldController
            target.layoutState = key?.layoutState
            target.editState = key?.editState
            target.service = if (key != null) {
                NodeLocals.currentValueOf(key, PlatformLocals.localService) as PlatformService
            } else {
                null
            }
            Unit
        }
        // Acts as a suspend block: p1 is the continuation, and updateMembership's return value is
        // passed back unchanged. Its capture layout differs from case 4's: the URL string is
        // captured1 and the entity type is captured2.
        3 -> run {
            val this_ = captured5 as ServiceMembershipDao_Impl
            val serverUrl = captured1 as String
            val type = captured2 as ServiceMembershipEntity.EntityType
            val service = captured3 as ServiceMembershipEntity.Service
            val state = captured4 as ServiceMembershipEntity.MembershipState
            ServiceMembershipDao.updateMembership(this_, serverUrl, type, service, state, p1 as Continuation<*>)
        }
        // The same as case 3, but for a list of URLs, using the layout built by the DAO
        // constructor.
        4 -> run {
            val dao = captured5 as ServiceMembershipDao_Impl
            val service = captured2 as ServiceMembershipEntity.Service
            val state = captured3 as ServiceMembershipEntity.MembershipState
            val type = captured4 as ServiceMembershipEntity.EntityType
            val url = captured1 as ArrayList<*>
            ServiceMembershipDao.updateMemberships(dao, service, state, type, url, p1 as Continuation<*>)
        }
        5 -> run {
            // Title search over crawled items; prefix matches sort first, limited to 12 rows.
            val statement = (p1 as SqlDatabase)
                .prepare("SELECT * FROM mediaserver_items WHERE serverUid = ? AND crawledAt > 0 AND titleNorm LIKE '%' || ? || '%' AND titleNorm LIKE '%' || ? || '%' AND titleNorm LIKE '%' || ? || '%' ORDER BY CASE WHEN titleNorm LIKE ? || '%' THEN 0 ELSE 1 END, addedAt DESC LIMIT ?")
            // Each of the three terms must appear somewhere in titleNorm. A null term binds NULL,
            // and in SQL '%' || NULL is NULL, so no row matches. A null prefix makes the CASE
            // yield 1 for every row, leaving addedAt DESC as the only ordering.
            val serverUid = captured5 as String?
            val firstTerm = captured1 as String?
            val secondTerm = captured2 as String?
            val thirdTerm = captured3 as String?
            val prefix = captured4 as String?
            try {
                // Parameters 1 to 6 follow the order of the ? marks: serverUid, the three terms,
                // the prefix and the row limit.
                if (serverUid == null) statement.bindNull(1) else statement.bindText(1, serverUid)
                if (firstTerm == null) statement.bindNull(2) else statement.bindText(2, firstTerm)
                if (secondTerm == null) statement.bindNull(3) else statement.bindText(3, secondTerm)
                if (thirdTerm == null) statement.bindNull(4) else statement.bindText(4, thirdTerm)
                if (prefix == null) statement.bindNull(5) else statement.bindText(5, prefix)
                statement.bindLong(6, 12)
                // Column positions are looked up once by name before stepping, so the row loop
                // reads by index.
                val serverUidIndex = ColumnLookup.getColumnIndexOrThrow(statement, "serverUid")
                val remoteIdIndex = ColumnLookup.getColumnIndexOrThrow(statement, "remoteId")
                val kindIndex = ColumnLookup.getColumnIndexOrThrow(statement, "kind")
                val tmdbIdIndex = ColumnLookup.getColumnIndexOrThrow(statement, "tmdbId")
                val imdbIdIndex = ColumnLookup.getColumnIndexOrThrow(statement, "imdbId")
                val titleIndex = ColumnLookup.getColumnIndexOrThrow(statement, "title")
                val updatedAtIndex = ColumnLookup.getColumnIndexOrThrow(statement, "updatedAt")
                val yearIndex = ColumnLookup.getColumnIndexOrThrow(statement, "year")
                val addedAtIndex = ColumnLookup.getColumnIndexOrThrow(statement, "addedAt")
                val ratingIndex = ColumnLookup.getColumnIndexOrThrow(statement, "rating")
                val is4kIndex = ColumnLookup.getColumnIndexOrThrow(statement, "is4k")
                val posterIndex = ColumnLookup.getColumnIndexOrThrow(statement, "poster")
                val backdropIndex = ColumnLookup.getColumnIndexOrThrow(statement, "backdrop")
                val logoIndex = ColumnLookup.getColumnIndexOrThrow(statement, "logo")
                val libraryIdIndex = ColumnLookup.getColumnIndexOrThrow(statement, "libraryId")
                val crawledAtIndex = ColumnLookup.getColumnIndexOrThrow(statement, "crawledAt")
                val titleNormIndex = ColumnLookup.getColumnIndexOrThrow(statement, "titleNorm")
                val techIndex = ColumnLookup.getColumnIndexOrThrow(statement, "tech")
                val items = ArrayList<MediaServerItemEntity>()
                // Each step builds one entity. Columns that can be null are checked with isNull
                // first, and is4k becomes true for any non-zero value.
                while (statement.step()) {
                    items.add(
                        MediaServerItemEntity(
                            if (statement.isNull(serverUidIndex)) null else statement.getText(serverUidIndex),
                            if (statement.isNull(remoteIdIndex)) null else statement.getText(remoteIdIndex),
                            if (statement.isNull(kindIndex)) null else statement.getText(kindIndex),
                            statement.getLong(tmdbIdIndex).toInt(),
                            if (statement.isNull(imdbIdIndex)) null else statement.getText(imdbIdIndex),
                            if (statement.isNull(titleIndex)) null else statement.getText(titleIndex),
                            statement.getLong(updatedAtIndex),
                            if (statement.isNull(yearIndex)) null else statement.getLong(yearIndex).toInt(),
                            statement.getLong(addedAtIndex),
                            if (statement.isNull(ratingIndex)) null else statement.getDouble(ratingIndex),
                            statement.getLong(is4kIndex).toInt() != 0,
                            if (statement.isNull(posterIndex)) null else statement.getText(posterIndex),
                            if (statement.isNull(backdropIndex)) null else statement.getText(backdropIndex),
                            if (statement.isNull(logoIndex)) null else statement.getText(logoIndex),
                            if (statement.isNull(libraryIdIndex)) null else statement.getText(libraryIdIndex),
                            statement.getLong(crawledAtIndex),
                            if (statement.isNull(titleNormIndex)) null else statement.getText(titleNormIndex),
                            if (statement.isNull(techIndex)) null else statement.getText(techIndex),
                        ),
                    )
                }
                // Rows are returned in query order; the list is empty when nothing matches.
                items
            } finally {
                // The statement is closed even when binding, column lookup or reading throws.
                statement.close()
            }
        }
        // Builds a key listener from the four states, passed as captures 1, 2, 3, then 4, and
        // installs it on the view.
        6 -> run {
            val disposableEffectScope = p1 as DisposableEffectScope
            val controllerVisible = captured3 as MutableState<Boolean>
            val expandedVisible = captured4 as MutableState<Boolean>
            val cfgVisible = captured1 as MutableState<Boolean>
            val startupEffectChecked = captured2 as MutableState<Boolean>
            val listener = CarouselKeyListener(cfgVisible, startupEffectChecked, controllerVisible, expandedVisible)
            val view = captured5 as View
            view.setOnKeyListener(listener)
            // On dispose the listener is removed, so the view stops routing keys to these states
            // once the effect leaves. The result of onDispose is this case's return value.
            disposableEffectScope.onDispose { view.setOnKeyListener(null) }
        }
        // p1 is an option index. The captured1 state is cleared first, whether or not an edit
        // follows. With options [A, B] and current value A, index 1 edits to B. Index 0 matches
        // the current value, and index 5 is out of range, so neither edits anything.
        7 -> run {
            val it = p1 as Int
            val selectedIndex = captured1 as MutableState<Boolean>
            selectedIndex.value = false
            val selected = (captured5 as List<*>).getOrNull(it)
            if (selected != null && selected != captured2) {
                (captured3 as LayoutFactoryController).edit(DraftParamSetter(captured4 as Param, selected, 1))
            }
            Unit
        }
        // Registers one item per entry, keyed by SocialSectionPrefixer from the prefix, index and
        // entry, with a null content type for every item. Each item renders SocialTabEntry with
        // the shared action and both states.
        8 -> run {
            val lazyColumn = p1 as LazyListScope
            val prefix = captured1 as String
            val keyOf = SocialSectionPrefixer(prefix)
            val entries = captured5 as List<*>
            val entryCount = entries.size
            val firstState = captured3 as MutableState<*>
            val secondState = captured4 as MutableState<*>
            val onEntryAction = captured2 as Function<*>
            lazyColumn.items(entryCount, { index -> keyOf(index, entries[index]) }, { null }) { index ->
                val item = entries[index]
                SocialTabEntry(index, item, onEntryAction, prefix, firstState, secondState)
            }
            Unit
        }
        else -> run {
            // Drains at most one drag event per call and returns whether one was taken, so a
            // caller can loop until false. The event is added to the running total in the
            // ObjectRef. The float ref gets the total offset after reverseIfNeeded and toFloat.
            // The boolean ref records whether that value differs from p1. With no pending event,
            // every ref is left unchanged.
            val prev = p1 as Float
            val buffer = captured1 as DragEventBuffer
            val cur = DragEventBuffer.poll(buffer.events as EventQueue)
            if (cur != null) {
                buffer.consume(cur)
                val total = captured2 as Ref.ObjectRef<DragDelta>
                val sum = total.element.add(cur)
                total.element = sum
                val scrollLogic = captured4 as ScrollLogic
                val scrolled = scrollLogic.toFloat(scrollLogic.reverseIfNeeded(sum.offset))
                (captured3 as Ref.FloatRef).element = scrolled
                (captured5 as Ref.BooleanRef).element = !ScrollMath.isZero(scrolled - prev)
            }
            cur != null
        }
    }
}
