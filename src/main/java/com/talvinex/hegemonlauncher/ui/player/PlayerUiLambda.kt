/*
 * A single function object whose variant selects one of three behaviours, casting its argument and
 * the three captured values to the types that behaviour needs. Variant 0 adds one lazy-list item
 * per row, with item content, key and composable built from the rows list, the panel level and
 * listState. Variant 1 stores a new watch-party HUD state and tears down when it changes from set
 * to null. Any other variant handles a recommendation click. A capture of the wrong type for the
 * variant throws ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.talvinex.hegemonlauncher.recommendation.DispatchingFunction2
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Shared body of three player callbacks; [variant] selects the callback and the
 * captured values are read differently by each of them.
 */
internal class PlayerUiLambda(val rows: Any?, val panelLevel: Any?, val listState: Any?, private val variant: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (this.variant) {
            0 -> {
                val lazyListScope = p1 as LazyListScope
                val str: String = PAUSE_INFO_ITEM_PREFIX
                val list = rows as List<*>
                val itemCount: Int = list.size
                val itemContent = CastCrewListItemsIndexed1(DispatchingFunction2(18), list)
                val itemKey = CastCrewListItemsIndexed2(list)
                val lambda = CastCrewListItemsIndexed3(list, list, panelLevel as PauseInfoPanelState.Level, listState as e0.a0_2)
                // The item count is the list size, so an empty rows list adds no items.
                lazyListScope.items(
                    itemCount,
                    itemContent,
                    itemKey,
                    composableLambdaInstance(2039820996, true, lambda) as @Composable LazyItemScope.(Int) -> Unit,
                )
            }
            1 -> {
                val hudState = p1 as WatchPartyHudState?
                val s = rows as MutableState<WatchPartyHudState?>
                // The previous state is captured before it is overwritten. Teardown then runs only
                // on a change from non-null to null, not when null is set again.
                val z: Boolean = s.value != null
                s.value = hudState
                if (z && hudState == null) {
                    (panelLevel as () -> Unit).invoke()
                    var activity: MainActivity? = null
                    val context = listState as Context
                    // The panelLevel callback always runs on teardown, but clearWatchParty is
                    // called only when the captured Context is a MainActivity.
                    if (context is MainActivity) {
                        activity = context
                    }
                    if (activity != null) {
                        activity.clearWatchParty()
                    }
                }
            }
            else -> {
                // The argument is the clicked position and is used only in the log. The flag is
                // reset to false and the text to empty, then the rows callback is called with
                // false.
                val position = p1 as Int
                AppLogger.i("CLICK: player_rec_$position")
                val aiSend = panelLevel as MutableState<Boolean>
                aiSend.value = false
                (listState as MutableState<String>).value = ""
                (rows as (Boolean) -> Unit).invoke(false)
            }
        }
    }
}
