/*
 * Packs several one-argument callbacks into one Function1 whose kind picks the branch, with arg
 * and captured as the values each branch closes over. Each branch casts value and captured to the
 * types it expects, so a kind paired with the wrong objects fails with a cast exception.
 */
package app.glue

import com.talvinex.hegemonlauncher.mediaserver.embyfamily.EmbyFamilyClient
import graphics.LayerScope
import kotlin.jvm.functions.Function1
import kotlin.math.abs
import layout.Placeable
import layout.PlacementScope
import lazylayout.NestedPrefetchScope
import runtime.MutableState
import snapshots.Snapshots

/**
 * Kinds 0 to 4 pick the branches below; any other kind inserts the captured collection into the
 * given list at index arg.
 */
class MultiActionLambda(val arg: Int, val captured: Any?, val kind: Int) : Function1<Any?, Any?> {

    constructor(captured: Any?, arg: Int, kind: Int) : this(arg, captured, kind)

    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val scope = value as NestedPrefetchScope
            val strategy = (captured as LazyListState).prefetchStrategy
            // Enter and leave the current snapshot without read observation.
            val snapshot = Snapshots.currentSnapshot()
            val readObserver = snapshot?.readObserver()
            Snapshots.restoreNonObservable(snapshot, Snapshots.makeCurrentNonObservable(snapshot), readObserver)
            strategy.onNestedPrefetch(scope, arg)
            Unit
        }
        1 -> {
            val scope = value as NestedPrefetchScope
            // Enter and leave the current snapshot without read observation.
            val snapshot = Snapshots.currentSnapshot()
            val readObserver = snapshot?.readObserver()
            Snapshots.restoreNonObservable(snapshot, Snapshots.makeCurrentNonObservable(snapshot), readObserver)
            var count = scope.nestedPrefetchItemCount
            // -1 means no count was given; prefetch two items then.
            if (count == -1) {
                count = 2
            }
            // Schedules count indices from arg onward: arg 5 with no count given prefetches items
            // 5 and 6, and a count of 0 schedules nothing.
            for (i in 0 until count) {
                scope.schedulePrefetch(arg + i)
            }
            Unit
        }
        2 -> EmbyFamilyClient.resolve(captured as EmbyFamilyClient, arg, value as String)
        3 -> {
            val layer = value as LayerScope
            val factor = ((captured as MutableState<*>).value as Number).toFloat()
            layer.updateTranslationX(layer.metrics.density() * factor)
            // Visible only when arg is -1, 0 or 1; any other arg makes the layer fully
            // transparent.
            layer.updateAlpha(if (abs(arg) <= 1) 1.0f else 0.0f)
            Unit
        }
        4 -> {
            val scope = value as PlacementScope
            var y = 0
            for (pair in captured as ArrayList<Pair<*, *>>) {
                val placeable = pair.second as Placeable
                PlacementScope.place(scope, placeable, 0, y)
                // Stacks placeables downward at x 0 with a gap of arg between them: heights 40 and
                // 60 with arg 8 land at y 0 and 48.
                y += placeable.height + arg
            }
            Unit
        }
        else -> (value as MutableList<Any?>).addAll(arg, captured as Collection<Any?>)
    }
}
