/*
 * Keeps one process-wide navigation state for the Leanback rows screen: a weak fragment reference,
 * one parked focus id, two suppression deadlines and the last focused row and item. Requests enter
 * through restoreFocus and its aliases, which parse the id and either park it until
 * onFragmentReady or update supplies a fragment with a view, or hand it to focusItem. focusItem
 * selects the row in the vertical grid and the item in that row's horizontal grid, posting a
 * delayed retry while the row has no view. isNavigationSuppressed combines the enable flag with
 * the two wall-clock deadlines.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import com.talvinex.hegemonlauncher.util.AppLogger
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * Moves focus between the Leanback content rows: keeps the current [LeanbackRowsFragment],
 * turns focus ids of the form "content_row_<row>_item_<item>" into row and item positions,
 * scrolls the rows there and gives the card focus. Steps that find the row not laid out yet are
 * retried through [NavigationRunnable].
 */
object LeanbackNavigationHandler {
    private const val TAG = "LeanbackNavigationHandler"
    /**
     * focusItem posts no further retry once the attempt it is given reaches this value.
     */
    private const val MAX_ATTEMPTS = 10
    private const val RETRY_DELAY_MS = 50L

    /**
     * Weak, so the handler does not keep a destroyed fragment alive; getRowsFragment returns null
     * once it is collected.
     */
    private var fragmentRef: WeakReference<LeanbackRowsFragment>? = null
    private var navigationEnabled = true
    private var inTransition = false
    /**
     * Absolute System.currentTimeMillis times; 0 means no suppression, since the current time is
     * always past it.
     */
    private var suppressUntil = 0L
    private var ignoreFocusMovesUntil = 0L
    /**
     * At most one parked request is kept; a later one replaces it.
     */
    private var pendingFocusId: String? = null
    /**
     * -1 means nothing recorded yet, as after resetState.
     */
    private var lastRowIndex = -1
    private var lastItemIndex = -1

    @JvmStatic
    fun registerFragment(fragment: LeanbackRowsFragment) {
        fragmentRef = WeakReference(fragment)
    }

    @JvmStatic
    fun attach(fragment: LeanbackRowsFragment) = registerFragment(fragment)

    @JvmStatic
    fun detach() {
        // Only the reference is dropped; the parked focus id and suppression deadlines stay.
        fragmentRef = null
    }

    /** Once the rows are laid out, a focus request that came too early is carried out. */
    @JvmStatic
    fun onFragmentReady(fragment: LeanbackRowsFragment) {
        registerFragment(fragment)
        // The id is cleared before restoreFocus so that, if the view is still missing,
        // restoreFocus parks it again rather than it being lost.
        pendingFocusId?.let { id ->
            pendingFocusId = null
            restoreFocus(id)
        }
    }

    @JvmStatic
    fun getRowsFragment(): LeanbackRowsFragment? = fragmentRef?.get()

    @JvmStatic
    fun getVerticalGridView(fragment: LeanbackRowsFragment): VerticalGridView? =
        (fragment.view as? ViewGroup)?.let { LeanbackRowsFragment.findVerticalGridView(it) }

    @JvmStatic
    fun getRowsAdapter(fragment: LeanbackRowsFragment): RecyclerView.Adapter<*>? = getVerticalGridView(fragment)?.adapter

    @JvmStatic
    fun getRowAdapter(fragment: LeanbackRowsFragment, rowIndex: Int): HorizontalGridView? = findRowGridView(fragment, rowIndex)

    /** The horizontal grid of the row at [rowIndex], or null while that row has no view. */
    @JvmStatic
    fun findRowGridView(fragment: LeanbackRowsFragment, rowIndex: Int): HorizontalGridView? {
        // Only rows the vertical grid currently holds a view holder for are found; rows far off
        // screen give null.
        val rowView = getVerticalGridView(fragment)?.findViewHolderForAdapterPosition(rowIndex)?.itemView ?: return null
        return findHorizontalGridView(rowView)
    }

    /**
     * Depth-first search returning the first HorizontalGridView met, the view itself included.
     */
    private fun findHorizontalGridView(view: View): HorizontalGridView? {
        if (view is HorizontalGridView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findHorizontalGridView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    @JvmStatic
    fun prepareRowGridView(gridView: HorizontalGridView, rowIndex: Int) {
        // FOCUS_AFTER_DESCENDANTS lets a card inside the grid take focus before the grid itself
        // does.
        gridView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        lastRowIndex = rowIndex
    }

    /** The row has arrived on its target item: that card takes focus. */
    @JvmStatic
    fun onTargetPositionReached(fragment: LeanbackRowsFragment, rowIndex: Int) {
        val gridView = findRowGridView(fragment, rowIndex) ?: return
        // Uses the position the grid actually settled on, not the one that was requested.
        val position = gridView.selectedPosition
        lastRowIndex = rowIndex
        lastItemIndex = position
        // If the card at that position has no view holder yet, no focus is requested.
        gridView.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
    }

    @JvmStatic
    fun focusItem(fragment: LeanbackRowsFragment, rowKey: String, rowIndex: Int, itemIndex: Int, attempt: Int) {
        // With navigation disabled the request is dropped, neither retried nor parked.
        if (!navigationEnabled) return
        val verticalGrid = getVerticalGridView(fragment)
        val rowGrid = findRowGridView(fragment, rowIndex)
        if (verticalGrid == null || rowGrid == null) {
            // The row is not laid out yet: scroll to it and try again a little later.
            verticalGrid?.setSelectedPosition(rowIndex)
            // A NavigationRunnable is posted on the fragment view after RETRY_DELAY_MS; if that
            // view is gone, the request simply ends.
            if (attempt < MAX_ATTEMPTS) {
                (fragment.view ?: return).postDelayed(
                    NavigationRunnable(fragment, rowKey, rowIndex, itemIndex, attempt, 0),
                    RETRY_DELAY_MS
                )
            } else {
                AppLogger.d(TAG, "focusItem: row $rowKey/$rowIndex not found after $attempt attempts")
            }
            return
        }
        // The vertical grid is reselected only when it sits on another row.
        if (verticalGrid.selectedPosition != rowIndex) verticalGrid.setSelectedPosition(rowIndex)
        rowGrid.setSelectedPosition(itemIndex)
        // Posting lets the row apply the new selection before SelectionUpdateRunnable runs.
        rowGrid.post(SelectionUpdateRunnable(fragment, rowIndex, itemIndex))
    }

    @JvmStatic
    fun focusNextItem(fragment: LeanbackRowsFragment, rowKey: String, rowIndex: Int, itemIndex: Int, attempt: Int) =
        focusItem(fragment, rowKey, rowIndex, itemIndex, attempt)

    @JvmStatic
    fun scrollRowTo(gridView: HorizontalGridView, position: Int, tries: Ref.IntRef, rowKey: String, rowIndex: Int, attempt: Int) {
        // Incremented on every call, even when the grid is already on the position.
        tries.element++
        if (gridView.selectedPosition != position) gridView.setSelectedPositionSmooth(position)
        AppLogger.d(TAG, "scrollRowTo: $rowKey row=$rowIndex pos=$position attempt=$attempt")
        // After the delay, the current fragment, looked up again, focuses whatever item the row
        // has selected by then.
        gridView.postDelayed({ getRowsFragment()?.let { onTargetPositionReached(it, rowIndex) } }, RETRY_DELAY_MS)
    }

    @JvmStatic
    fun refreshRow(fragment: LeanbackRowsFragment, rowKey: String, rowIndex: Int, position: Int) {
        val gridView = findRowGridView(fragment, rowIndex) ?: return
        AppLogger.d(TAG, "refreshRow: $rowKey row=$rowIndex pos=$position")
        // Rebinds just that item; a grid without an adapter is left alone.
        gridView.adapter?.notifyItemChanged(position)
    }

    /** Parses "content_row_<row>_item_<item>" (or "content_row_<row>") into row and item. */
    private fun parseFocusId(focusId: String): Pair<Int, Int>? {
        // Example: "content_row_3_item_7" gives row 3, item 7; "content_row_3" gives row 3, item
        // 0; with no "row" part, parts[0] is read as the row, and if it is not a number, null is
        // returned.
        val parts = focusId.split("_")
        val rowPos = parts.indexOf("row")
        val row = parts.getOrNull(rowPos + 1)?.toIntOrNull() ?: return null
        val itemPos = parts.indexOf("item")
        val item = if (itemPos >= 0) parts.getOrNull(itemPos + 1)?.toIntOrNull() ?: 0 else 0
        return row to item
    }

    @JvmStatic
    fun restoreFocus(focusId: String) {
        // An id that does not parse is dropped without being parked.
        val (row, item) = parseFocusId(focusId) ?: return
        val fragment = getRowsFragment()
        if (fragment == null || fragment.view == null) {
            // Carried out by onFragmentReady.
            pendingFocusId = focusId
            return
        }
        // The row key is the id up to "_item_", so "content_row_3_item_7" gives "content_row_3";
        // an id without an item part is passed whole.
        focusItem(fragment, focusId.substringBefore("_item_"), row, item, 0)
    }

    /**
     * focusRow, requestRowFocus and navigate all behave exactly like restoreFocus.
     */
    @JvmStatic
    fun focusRow(focusId: String) = restoreFocus(focusId)

    @JvmStatic
    fun requestRowFocus(focusId: String) = restoreFocus(focusId)

    @JvmStatic
    fun navigate(focusId: String) = restoreFocus(focusId)

    @JvmStatic
    fun scrollToRow(focusId: String) {
        // Only scrolls the vertical grid to the row; no item is selected, and nothing is parked
        // when the fragment is missing.
        val (row, _) = parseFocusId(focusId) ?: return
        val fragment = getRowsFragment() ?: return
        getVerticalGridView(fragment)?.setSelectedPositionSmooth(row)
    }

    @JvmStatic
    fun onFocusGained(rowIndex: Int, itemIndex: Int) {
        // Called from the presenter's focus listener; it only records the position.
        lastRowIndex = rowIndex
        lastItemIndex = itemIndex
    }

    /** Hides the native Leanback border when focus leaves the content rows. */
    @JvmStatic
    fun clearFocusOverlay() {
        LeanbackGlobalFocusBorder.getInstance()?.hide()
    }

    @JvmStatic
    fun clearNavigationState() {
        // The enable flag and the last positions are left as they are; resetState clears those
        // too.
        pendingFocusId = null
        suppressUntil = 0L
        ignoreFocusMovesUntil = 0L
    }

    @JvmStatic
    fun resetState() {
        clearNavigationState()
        lastRowIndex = -1
        lastItemIndex = -1
        inTransition = false
        navigationEnabled = true
    }

    @JvmStatic
    fun enableNavigation(enabled: Boolean) {
        navigationEnabled = enabled
    }

    @JvmStatic
    fun endTransition(enableNavigation: Boolean) {
        inTransition = false
        // Navigation takes the given flag, not any value it had before the transition.
        navigationEnabled = enableNavigation
    }

    @JvmStatic
    fun suppressNavigationUntil(timeMs: Long) {
        // Takes an absolute System.currentTimeMillis time, not a duration.
        suppressUntil = timeMs
    }

    @JvmStatic
    fun setIgnoreFocusMovesUntil(timeMs: Long) {
        ignoreFocusMovesUntil = timeMs
    }

    @JvmStatic
    fun isNavigationSuppressed(): Boolean {
        val now = System.currentTimeMillis()
        // Example: with suppressUntil set to now + 300, this returns true for 300 ms, then false,
        // provided navigation is enabled and the other deadline has also passed.
        return !navigationEnabled || now < suppressUntil || now < ignoreFocusMovesUntil
    }

    /** Periodic upkeep: drops the fragment once it is gone and re-tries a waiting focus request. */
    @JvmStatic
    fun update() {
        val fragment = getRowsFragment()
        // A fragment no longer added is dropped, and a parked focus id waits for the next
        // registered fragment.
        if (fragment != null && !fragment.isAdded) {
            detach()
            return
        }
        // Retries the parked id; if the view is still missing, restoreFocus parks it again.
        if (fragment != null && pendingFocusId != null) onFragmentReady(fragment)
    }
}
