/*
 * Hosts a Leanback RowsSupportFragment inside a plain FrameLayout and replaces the rows grid with
 * a VerticalGridView subclass. That grid swallows up/down D-pad keys and drops fast repeated
 * key-downs while accessibility is on. It also ignores focus and scroll requests during a short
 * window after rebinds, and whenever the focus manager shows no content row as current or last
 * focused. onCreateView builds the container, and onViewCreated creates the rows fragment, binds
 * the adapter and listeners and commits it. After a post, it configures the grid, fires the ready
 * listener and schedules refreshRows 200 ms later. setAdapter may swap the adapter afterwards and
 * saves newly seen row prefixes to settings in the background. The suppression deadline and the
 * saved scroll fields are shared between the lifecycle callbacks and the grid overrides.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.SparseLongArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.initialization.FirstTimeInitializationManager
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.rows.RowVisibilityTracker
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Fragment wrapping Leanback RowsSupportFragment
 */
class LeanbackRowsFragment : Fragment() {
    /**
     * Also read from inside the anonymous grid subclass through this@LeanbackRowsFragment, because
     * that class has no tag of its own.
     */
    private val TAG = "LeanbackRowsFragment"

    init {
        AppLogger.enablePage("LeanbackRowsFragment")
    }

    /**
     * Filled lazily by restoreScrollAfterRefresh, resetScrollPosition and performEnsureRowsVisible
     * through findVerticalGridView, and cleared in onDestroyView; configureVerticalGridView does
     * not write it.
     */
    private var cachedVerticalGridView: VerticalGridView? = null
    /**
     * Adapter position of the selected row, stored in onDestroyView and zeroed by
     * resetScrollPosition; restoreScrollAfterRefresh applies it only when it lies in 0 until the
     * adapter size.
     */
    private var savedScrollPosition = 0
    /**
     * Pixel top of the selected row's view when onDestroyView ran, or 0 when that row had no bound
     * view holder.
     */
    private var savedScrollOffset = 0
    /**
     * Set to true in onPause and back to false in onResume and at the end of onDestroyView. While
     * it is true, onDestroyView stores position 0 instead of the grid's selection.
     */
    private var shouldResetScrollPositionOnDestroy = false
    /**
     * Wall-clock deadline in milliseconds. The grid's requestChildFocus and
     * requestChildRectangleOnScreen ignore calls until it passes; the starting 0 is always in the
     * past, so nothing is suppressed at first.
     */
    private var suppressChildRequestsUntil: Long = 0L

    // Last key time per keyCode, used to drop repeated keys while accessibility is enabled
    private val keyDebounce: SparseLongArray = SparseLongArray()

    /**
     * Child fragment placed in R.id.leanback_rows_container. onViewCreated creates a new one each
     * time, setAdapter may replace it, and onDestroyView sets it to null.
     */
    private var rowsFragment: RowsSupportFragment? = null
    /**
     * Outer adapter whose items are rows; setAdapter and the prefix scan read LeanbackRow items,
     * while the teardown log reads ListRow items.
     */
    private var adapter: ArrayObjectAdapter? = null
    /**
     * Read at event time by dispatchClickToListener, so replacing it takes effect even when no new
     * Leanback listener is registered.
     */
    private var onItemClickListener: ((Any) -> Unit)? = null
    private var onItemFocusListener: ((Any) -> Unit)? = null
    /**
     * Called once per view creation, from the post in onViewCreated, and cleared in onDestroyView.
     */
    private var readyListener: OnLeanbackReadyListener? = null

    fun measureAdapter() {
        adapter?.size()
    }

    /**
     * Rebind all rows from the current adapter so each row adapter (e.g., LeanbackMovieAdapter)
     * re-evaluates which items should be shown.
     */
    fun refreshRows() {
        // Marks the range 0 until size as changed, so every row presenter rebinds; an empty
        // adapter gives a zero-length range. A 700 ms focus suppression window then opens, and
        // scroll restoration is posted to run after the rows view has handled the change.
        try {
            adapter?.let { ad ->
                ad.notifyArrayItemRangeChanged(0, ad.size())
            }
            // Rows are rebound now; ensure focus isn't auto-stolen
            suppressChildRequests()

            // Restore the scroll position once the rows view has processed the change
            try {
                rowsFragment?.view?.let { v ->
                    v.post { restoreScrollAfterRefresh(v) }
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "üî• Error", e)
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "üî• Error", e)
        }
    }

    private fun restoreScrollAfterRefresh(rowsView: View) {
        // Uses the cached grid if there is one; otherwise it searches the rows view and caches
        // only a non-null result, so a failed lookup is retried on the next call.
        val gridView = cachedVerticalGridView ?: run {
            val found = (rowsView as? ViewGroup)?.let { findVerticalGridView(it) }
            if (found != null) {
                cachedVerticalGridView = found
            }
            found
        }
        if (gridView != null) {
            try {
                // Bounds check against the current row count: a saved 5 with 3 rows is skipped,
                // and a saved 0 with an empty or missing adapter is skipped too, because 0 < 0 is
                // false.
                if (savedScrollPosition >= 0 && savedScrollPosition < (adapter?.size() ?: 0)) {
                    gridView.setSelectedPositionSmooth(savedScrollPosition)
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "üî• Error", e)
            }
            // Layout is requested now and again one frame later through post, so a rebind that
            // finishes after this pass is laid out as well.
            gridView.invalidate()
            gridView.requestLayout()
            gridView.post { gridView.requestLayout() }
        }
        rowsView.invalidate()
        rowsView.requestLayout()
    }

    /**
     * Keeps the adapter, then reuses or creates the rows fragment, registers the dispatch
     * listeners, logs row sizes and starts saving row prefixes. Each early return skips every
     * later step.
     */
    fun setAdapter(adapter: ArrayObjectAdapter) {
        AppLogger.d(TAG, "setAdapter: ${adapter.size()} rows")
        this.adapter = adapter
        // When adapters are rebuilt and rows are recreated, avoid grabbing focus until first paint
        suppressChildRequests()
        
        // Reuse existing rowsFragment if it's already attached AND has the correct adapter
        val existingFragment = childFragmentManager.fragments.firstOrNull { it is RowsSupportFragment } as? RowsSupportFragment
        // A fragment counts as valid only when it exists, is added and already has a view; a
        // fragment still waiting for its view is replaced.
        val isExistingFragmentValid = existingFragment != null && 
                                       existingFragment.view != null && 
                                       existingFragment.isAdded
        
        // If we have a valid existing fragment with the same adapter, reuse it
        if (isExistingFragmentValid && existingFragment?.adapter === adapter &&
            existingFragment?.view != null && existingFragment.isAdded
        ) {
            // Reuse requires the very same adapter instance (===), so this returns before the
            // listeners are set again and before the prefix scan.
            rowsFragment = existingFragment

            return
        }

        // A valid fragment holding a different adapter is kept and only gets the new adapter at
        // the setAdapter call below.
        var fragment = existingFragment
        if (!isExistingFragmentValid) {
            fragment = RowsSupportFragment()
            val childFm = childFragmentManager
            // When the child manager has saved its state or is destroyed, this returns before
            // rowsFragment is changed. The adapter field has already been updated, so
            // onViewCreated will use it later.
            if (childFm.isStateSaved || childFm.isDestroyed) {

                return
            }
            childFm.beginTransaction()
                .replace(R.id.leanback_rows_container, fragment)
                .commitAllowingStateLoss()

            // Only logs after 20 ms; nothing waits on this coroutine, and the steps below run
            // before it.
            lifecycleScope.launch {
                delay(20)
                AppLogger.d(TAG, "Rows fragment transaction committed")
            }
        }
        rowsFragment = fragment

        rowsFragment?.let {
            // The Leanback listeners route through the dispatch methods, which forward only Movie
            // items to the listener fields.
            it.setAdapter(adapter)

            // Set listeners if available BEFORE items bind
            try {
                it.setOnItemViewClickedListener(OnItemViewClickedListener { _, item, _, _ ->
                    dispatchClickToListener(item)
                })
                it.setOnItemViewSelectedListener(OnItemViewSelectedListener { _, item, _, _ ->
                    dispatchFocusToListener(item)
                })
            } catch (e: Exception) {
                AppLogger.e(TAG, "üî• Error", e)
            }

        }

        // Log row sizes
        val count = try {
            // Rows that are not LeanbackRow, or whose adapter is not an ArrayObjectAdapter, log a
            // null size. Any throwable here returns and skips prefix persistence, because count
            // would be unknown.
            val size = adapter.size()
            for (i in 0 until size) {
                val row = (adapter.get(i) as? LeanbackRow)
                val rowAdapter = row?.adapter as? ArrayObjectAdapter
                val rowSize = rowAdapter?.size()
                AppLogger.d(TAG, "Row $i size: $rowSize")
            }
            size
        } catch (e: Throwable) {
            AppLogger.e(TAG, "Error iterating adapter rows", e)
            return
        }

        // Collect row prefixes (via LeanbackMovieAdapter) and persist new ones to the Hegemon list prefixes
        try {
            // The set removes duplicates: two rows with prefix A give one entry. Rows whose
            // adapter is not a LeanbackMovieAdapter, or whose rowPrefix is null, add nothing.
            val foundPrefixes = mutableSetOf<String>()
            for (i in 0 until count) {
                val row = (adapter.get(i) as? LeanbackRow)
                val rowAdapter = row?.adapter
                if (rowAdapter is LeanbackMovieAdapter) {
                    rowAdapter.rowPrefix?.let { foundPrefixes.add(it) }
                }
            }
            if (foundPrefixes.isNotEmpty()) {
                // Use IO dispatcher to avoid blocking UI thread during DataStore load
                val ctx = requireContext().applicationContext
                // Runs in the fragment's lifecycleScope, so the read and write are cancelled if
                // the fragment is destroyed first.
                lifecycleScope.launch(AppDispatchers.IO) {
                    try {
                        val settings = SettingsDataStore.getOrCreate(ctx)
                        
                        // Nothing is written if reading fails, so the stored prefixes are kept
                        val existing: Set<String> = try {
                            // first() takes the value the flow emits first and stops collecting.
                            settings.hegemonListPrefixes.first()
                        } catch (e: Throwable) {
                            AppLogger.w(TAG, "‚ö†Ô∏è Failed to read existing Hegemon list prefixes", e)
                            return@launch
                        }
                        
                        // Example: found {A, B} and stored {B, C} give new {A} and write {B, C,
                        // A}; if every found prefix is already stored, nothing is written.
                        val newItems = foundPrefixes subtract existing

                        if (newItems.isNotEmpty()) {
                            val merged = existing + newItems
                            // Write back
                            try {
                                settings.setHegemonListPrefixes(merged)
                                AppLogger.d(TAG, "Added Hegemon list prefixes: $newItems")
                            } catch (e: Throwable) {
                                AppLogger.w(TAG, "‚ö†Ô∏è Failed to write merged Hegemon list prefixes", e)
                            }
                        }
                    } catch (e: Throwable) {
                        AppLogger.w(TAG, "‚ö†Ô∏è Failed to persist row prefixes", e)
                    }
                }
            }
        } catch (e: Throwable) {
            AppLogger.e(TAG, "üî• Error", e)
        }

    }

    /**
     * Returns a container without an id when there is no parent or the activity is destroyed.
     * onViewCreated then either returns at once or cannot find the container and stops before any
     * transaction.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Guard: container may be null if hosting view is not attached yet
        if (container == null) return Unit.let {
            android.widget.FrameLayout(requireContext())
        }
        // Guard: hosting activity may be finishing/destroyed during rapid navigation
        activity?.let { act ->
            if (act.isDestroyed) return android.widget.FrameLayout(requireContext())
        }
        // Container for the rows
        return android.widget.FrameLayout(requireContext()).apply {
            // replace transactions in onViewCreated and setAdapter target this id; findViewById in
            // onViewCreated also matches this view itself.
            id = R.id.leanback_rows_container
        }
    }

    /**
     * Order matters: the scroll state is saved while the cached grid still exists, then listeners
     * are cleared, the rows fragment is removed and the references are dropped. super runs last,
     * even after an exception.
     */
    override fun onDestroyView() {
        try {
            // Save scroll position only if not destroying permanently
            try {
                try {
                    // After the usual pause-then-destroy sequence this flag is still true from
                    // onPause, so the stored position becomes 0.
                    if (shouldResetScrollPositionOnDestroy) {
                        savedScrollPosition = 0
                        savedScrollOffset = 0
                    } else {
                        val gridView = cachedVerticalGridView
                        if (gridView != null) {
                            // Row offset falls back to 0 when the selected row has no bound view
                            // holder, for example when it was scrolled out of the layout range.
                            savedScrollPosition = gridView.selectedPosition
                            val viewHolder = gridView.findViewHolderForAdapterPosition(savedScrollPosition)
                            savedScrollOffset = viewHolder?.itemView?.top ?: 0
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.e(TAG, "Error saving scroll position", e)
                }
            } finally {
                // Reset flag
                shouldResetScrollPositionOnDestroy = false
            }

            // Log the rows that are still present before teardown
            try {
                adapter?.let { ad ->
                    for (i in 0 until ad.size()) {
                        try {
                            val item = ad.get(i)
                            // Items that are not ListRow, or that have no row adapter, are skipped
                            // without a log line.
                            val row = item as? ListRow
                            val rowAdapter = row?.adapter
                            if (rowAdapter != null) {
                                AppLogger.d(TAG, "Tearing down row: ${row.headerItem?.name}")
                            }
                        } catch (e: Exception) {
                            AppLogger.e(TAG, "üî• Error", e)
                        }
                    }
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "üî• Error", e)
            }

            // Listeners are cleared here, so a host that keeps this fragment across view
            // recreation must set them again.
            onItemClickListener = null
            onItemFocusListener = null
            readyListener = null

            // Remove the rowsFragment from childFragmentManager only if not in invalid state
            if (rowsFragment != null) {
                try {
                    val childFm = childFragmentManager
                    // The remove is skipped when the manager's state is saved or destroyed; the
                    // reference is dropped below in either case.
                    if (!childFm.isStateSaved && !childFm.isDestroyed) {
                        childFm.beginTransaction().remove(rowsFragment!!).commitAllowingStateLoss()
                    }
                } catch (e: Exception) {
                    AppLogger.e(TAG, "üî• Error", e)
                }
            }
            rowsFragment = null
            cachedVerticalGridView = null
        } catch (e: Exception) {
            AppLogger.e(TAG, "üî• Error", e)
        }
        super.onDestroyView()
    }

    /**
     * Called from both onPause and onResume: it zeroes the saved values, then jumps the grid to
     * row 0 without animation. If no grid can be found, only the fields change.
     */
    fun resetScrollPosition() {
        try {
            // Clear saved position to ensure fresh start for next focus
            savedScrollPosition = 0
            savedScrollOffset = 0

            // Force scroll to top/start immediately
            val gridView = cachedVerticalGridView ?: run {
                val vgv = (rowsFragment?.view as? ViewGroup)?.let { findVerticalGridView(it) }
                if (vgv != null) {
                    cachedVerticalGridView = vgv
                }
                vgv
            }
            gridView?.apply {
                setSelectedPosition(0)
                scrollToPosition(0)
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "üî• Error", e)
        }
    }
    
    companion object {
        /**
         * Depth-first, pre-order search by child index that also checks the root itself; it
         * returns the first VerticalGridView met, or null when the tree has none.
         */
        fun findVerticalGridView(viewGroup: ViewGroup): VerticalGridView? {
            if (viewGroup is VerticalGridView) {
                return viewGroup
            }
            
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                if (child is ViewGroup) {
                    val result = findVerticalGridView(child)
                    if (result != null) {
                        return result
                    }
                }
            }
            
            return null
        }
    }
    
    /**
     * The field is always stored, and every registered Leanback listener calls
     * dispatchFocusToListener, which reads the field per event. A skipped registration therefore
     * still delivers focus events to the new listener through the existing one.
     */
    fun setOnItemFocusListener(listener: ((Any) -> Unit)?) {
        onItemFocusListener = listener
        val fragment = rowsFragment
        if (fragment != null) {
            try {
                // Check if the view has been created yet
                val isViewInitialized = fragment.view != null
                
                // Only register listener if the view hasn't been created yet
                if (!isViewInitialized) {
                    AppLogger.d(TAG, "üëÇ Registering custom focus listener before RowsFragment initialization")
                    fragment.setOnItemViewSelectedListener(OnItemViewSelectedListener { _, item, _, _ ->
                        dispatchFocusToListener(item)
                    })
                } else {
                    AppLogger.w(TAG, "‚ö†Ô∏è Skipping focus listener registration - RowsFragment view already initialized")
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "üî• setOnItemFocusListener error", e)
            }
        }
    }

    /**
     * Selections of anything other than a Movie, including null, are dropped here.
     */
    private fun dispatchFocusToListener(item: Any?) {
        if (item is Movie) {
            onItemFocusListener?.invoke(item)
        }
    }

    /**
     * Same scheme as setOnItemFocusListener: the stored field is what clicks reach, whether or not
     * a Leanback listener is registered again here.
     */
    fun setOnItemClickListener(listener: ((Any) -> Unit)?) {
        onItemClickListener = listener
        val fragment = rowsFragment
        if (fragment != null) {
            try {
                // Check if the view has been created yet
                val isViewInitialized = fragment.view != null
                
                // Only register listener if the view hasn't been created yet
                if (!isViewInitialized) {

                    fragment.setOnItemViewClickedListener(OnItemViewClickedListener { _, item, _, _ ->
                        dispatchClickToListener(item)
                    })
                } else {
                    AppLogger.w(TAG, "‚ö†Ô∏è Skipping click listener registration - RowsFragment view already initialized")
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "üî• setOnItemClickListener error", e)
            }
        }
    }

    /**
     * Clicks on anything other than a Movie, including null, are dropped here.
     */
    private fun dispatchClickToListener(item: Any?) {
        if (item is Movie) {
            onItemClickListener?.invoke(item)
        }
    }

    /**
     * Only stores the listener; if it is set after onViewCreated's post has run, it is not called
     * until the next view creation.
     */
    fun setOnReadyListener(listener: OnLeanbackReadyListener?) {
        readyListener = listener
    }

    interface OnLeanbackReadyListener {
        fun onReady(fragment: LeanbackRowsFragment)
    }
    
    /**
     * Suppress RecyclerView child focus requests for a short window after adapter rebinds
     */
    fun suppressChildRequests() {
        try {
            suppressChildRequestsUntil = System.currentTimeMillis() + 700
    
        } catch (_: Exception) {}
    }

    /**
     * Strictly less than, so at exactly the deadline requests pass again.
     */
    private fun isSuppressingChildRequests(): Boolean {
        return System.currentTimeMillis() < suppressChildRequestsUntil
    }
    
    /**
     * Reset scroll position when fragment is paused (focus leaving current view)
     */
    override fun onPause() {
        // The reset flag is raised before the scroll reset, so an onDestroyView after this pause
        // stores row 0. Row history and the focus manager's pending requests, borders and Compose
        // elements are cleared, and super.onPause runs last.
        shouldResetScrollPositionOnDestroy = true
        try {
            resetScrollPosition()
            // Clear row history
            LeanbackRowHistoryManager.clearAll()
            // Clear all focus state: pending requests, borders, and Compose elements

            val focusManager = TVFocusManager.getInstance()
            focusManager.clearPendingRequests()
            focusManager.clearActiveBorders()
            focusManager.invalidateComposeElements()
        } catch (e: Exception) {
            AppLogger.e(TAG, "üî• Error", e)
        }
        super.onPause()
    }
    
    /**
     * Reset scroll position when fragment resumes (returns to top)
     */
    override fun onResume() {
        // Scroll is reset again on return and the destroy flag is lowered, so a later
        // onDestroyView keeps the real selection. The visibility check is posted so it runs after
        // the resumed view's pending work.
        super.onResume()
        resetScrollPosition()
        // Leaving paused state; allow scroll position to persist now
        shouldResetScrollPositionOnDestroy = false

        // Re-assert visibility after resume
        view?.post {
            this.performEnsureRowsVisible()
        }
    }

    /**
     * Always creates a fresh RowsSupportFragment, taking the shared LeanbackRowAdapter instance
     * unless setAdapter already provided one. Listeners are attached before the commit, so they
     * are in place before the rows are bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Guard: bail out early if activity is already destroyed
        activity?.let { act ->
            if (act.isDestroyed) return
        }
        // Set up the rows fragment and its listeners before its view is created
        rowsFragment = RowsSupportFragment()
        if (adapter == null) {
            adapter = LeanbackRowAdapter.getInstance()
        }
        adapter?.let { rowsFragment?.setAdapter(it) }

        rowsFragment?.let {
            // Set item click listener BEFORE the view is created
            it.setOnItemViewClickedListener(OnItemViewClickedListener { _, item, _, _ ->
                dispatchClickToListener(item)
            })
            // Set focus listener BEFORE the view is created
            it.setOnItemViewSelectedListener(OnItemViewSelectedListener { _, item, _, _ ->
                dispatchFocusToListener(item)
            })
        }

        try {
            // Ensure container exists before attempting fragment transaction
            view.findViewById<View>(R.id.leanback_rows_container) ?: return
            if (rowsFragment != null) {
                val childFm = childFragmentManager
                // Only the saved-state check applies here; unlike setAdapter, a destroyed child
                // manager is not checked before the commit.
                if (!childFm.isStateSaved) {
                    childFm.beginTransaction()
                        .replace(R.id.leanback_rows_container, rowsFragment!!)
                        .commitAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "üî• Error", e)
        }
        
        // Integrate with navigation system
        try {
            // Registers this fragment with the navigation handler and marks the leanback_fragment
            // component as initialized, both before the grid is configured.
            LeanbackNavigationHandler.registerFragment(this)
            val initManager = FirstTimeInitializationManager.getInstance(requireContext())
            initManager.markComponentInitialized("leanback_fragment")
        } catch (e: Exception) {
            AppLogger.e(TAG, "üî• Error", e)
        }

        // Configure the rows grid once the rows fragment has been laid out
        view.post {
            rowsFragment?.view?.let { configureVerticalGridView(it as ViewGroup) }
            try {
                (view as? FrameLayout)?.let { LeanbackGlobalFocusBorder.attachTo(it) }
            } catch (e: Exception) {
                AppLogger.e(TAG, "üî• Error", e)
            }
            readyListener?.onReady(this)
            suppressChildRequests()
            try {
                LeanbackNavigationHandler.onFragmentReady(this)
                view.postDelayed({
                    try {
                        refreshRows()
                    } catch (e: Exception) {
                        AppLogger.e(TAG, "üî• Error", e)
                    }
                }, 200L)
            } catch (e: Exception) {
                AppLogger.e(TAG, "üî• Error", e)
            }
        }
    }

    /**
     * Aligns the rows grid and replaces it with a grid that blocks vertical key navigation,
     * drops repeated keys while accessibility is enabled and ignores focus requests
     * that don't come from a content row.
     */
    private fun configureVerticalGridView(rowsView: ViewGroup) {
        // The original grid is configured first, and its settings are then copied onto the
        // replacement below.
        val gridView = findVerticalGridView(rowsView)
        if (gridView == null) {
            AppLogger.w(TAG, "‚ö†Ô∏è VerticalGridView not found")
            return
        }
        // No edge alignment; keep the selected row at a fixed offset from the top
        gridView.windowAlignment = 0
        val cardHeight = resources.getDimensionPixelSize(R.dimen.movie_card_height)
        val topOffset = (35 * resources.displayMetrics.density).toInt()
        // Example: a 300 px card height at density 2.0 gives topOffset 70 and an offset of 150 +
        // 70 = 220 px. With the percent set to 0, the offset is measured from the top of the grid
        // alone.
        gridView.windowAlignmentOffset = cardHeight / 2 + topOffset
        gridView.windowAlignmentOffsetPercent = 0f
        gridView.addItemDecoration(RowSpacingItemDecoration())
        gridView.setPadding(gridView.paddingLeft, 0, gridView.paddingRight, 0)
        gridView.clipToPadding = false
        // Lays out rows up to three card heights beyond the visible area, so those rows stay
        // attached and count as active for the visibility tracker.
        gridView.extraLayoutSpace = resources.getDimensionPixelSize(R.dimen.movie_card_height) * 3

        // Without a context this returns with the original grid configured but not replaced.
        val hostContext = context ?: return
        val blockedVerticalGridView = object : VerticalGridView(hostContext, null) {
            override fun fling(first: Int, second: Int): Boolean {
                try {
                    AppLogger.d(this@LeanbackRowsFragment.TAG, "Grid fling, selectedPosition=$selectedPosition")
                } catch (e: Exception) {
                    AppLogger.e(this@LeanbackRowsFragment.TAG, "üî• Error", e)
                }
                return super.fling(first, second)
            }

            override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
                if (event == null) return super.dispatchKeyEvent(event)
                try {
                    val accessibilityManager =
                        context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
                    if (accessibilityManager != null && accessibilityManager.isEnabled &&
                        event.action == KeyEvent.ACTION_DOWN
                    ) {
                        val now = System.currentTimeMillis()
                        val elapsed = now - keyDebounce.get(event.keyCode, 0L)
                        // With accessibility on, a key is dropped when the last accepted event
                        // with the same keyCode was 1 to 150 ms earlier. Example: events at 0, 100
                        // and 200 ms give elapsed 100 (dropped) and then 200 (passes), because a
                        // dropped event never updates the stored time. Only down events are
                        // stamped and checked; up events always pass. Elapsed 0, from the same millisecond, passes. A
                        // code never seen reads 0, so its elapsed is the whole clock value and it
                        // passes.
                        if (elapsed in 1L..150L) {
                            AppLogger.d(this@LeanbackRowsFragment.TAG, "Dropping repeated key ${event.keyCode}")
                            return true
                        }
                        keyDebounce.put(event.keyCode, now)
                    }
                } catch (e: Exception) {
                    AppLogger.e(this@LeanbackRowsFragment.TAG, "üî• Error", e)
                }
                // Up and down are consumed for both down and up actions, so this grid never moves
                // between rows on D-pad keys; row changes have to come from setSelectedPosition
                // calls. On a left or right up action, the event is also consumed when the focus
                // manager reports either horizontal key as recently handled, whichever key this
                // is.
                return when (event.keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                        AppLogger.d(this@LeanbackRowsFragment.TAG, "Blocking vertical key ${event.keyCode}")
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        AppLogger.d(
                            this@LeanbackRowsFragment.TAG,
                            "Horizontal key ${event.keyCode} action=${event.action} at ${System.currentTimeMillis()}"
                        )
                        if (event.action == KeyEvent.ACTION_UP) {
                            try {
                                val focusManager = TVFocusManager.getInstance()
                                val consumeLeft = focusManager.wasRecentlyHandled(KeyEvent.KEYCODE_DPAD_LEFT)
                                val consumeRight = focusManager.wasRecentlyHandled(KeyEvent.KEYCODE_DPAD_RIGHT)
                                if (consumeLeft || consumeRight) {
                                    return true
                                }
                            } catch (e: Exception) {
                                AppLogger.e(this@LeanbackRowsFragment.TAG, "üî• Error", e)
                            }
                        }
                        // The super result becomes the value of this when-branch, so unhandled
                        // horizontal keys report whatever the base grid returns.
                        super.dispatchKeyEvent(event)
                    }
                    else -> super.dispatchKeyEvent(event)
                }
            }

            // Logs stack frames 2 to 6 as the caller chain. During the suppression window, or when
            // neither the current nor the last focused id starts with content_row, it returns
            // without calling super. Example: current nav_menu and last content_row_2 passes. If
            // the focus manager throws, the request falls through to super.
            override fun requestChildFocus(child: View, focused: View) {
                try {
                    AppLogger.d(this@LeanbackRowsFragment.TAG, "requestChildFocus, selectedPosition=$selectedPosition")
                    val stackTrace = Thread.currentThread().stackTrace
                    val callers = (2..6).mapNotNull { stackTrace.getOrNull(it)?.toString() }.joinToString(" <- ")
                    AppLogger.d(this@LeanbackRowsFragment.TAG, "requestChildFocus from: $callers")
                    try {
                        if (isSuppressingChildRequests()) {
                            return
                        }
                        val focusManager = TVFocusManager.getInstance()
                        val currentId = focusManager.getCurrentFocusedId()
                        val lastId = focusManager.getLastFocusedId()
                        if (currentId?.startsWith("content_row") != true &&
                            (lastId == null || !lastId.startsWith("content_row"))
                        ) {
                            return
                        }
                    } catch (e: Exception) {
                        AppLogger.e(this@LeanbackRowsFragment.TAG, "üî• Error", e)
                    }
                } catch (e: Exception) {
                    AppLogger.e(this@LeanbackRowsFragment.TAG, "üî• Error", e)
                }
                super.requestChildFocus(child, focused)
            }

            // Applies the same gate as requestChildFocus; returning false tells the caller no
            // scroll was performed.
            override fun requestChildRectangleOnScreen(child: View, rect: Rect, immediate: Boolean): Boolean {
                try {
                    AppLogger.d(
                        this@LeanbackRowsFragment.TAG,
                        "requestChildRectangleOnScreen $rect, selectedPosition=$selectedPosition"
                    )
                    val stackTrace = Thread.currentThread().stackTrace
                    val callers = (2..6).mapNotNull { stackTrace.getOrNull(it)?.toString() }.joinToString(" <- ")
                    AppLogger.d(this@LeanbackRowsFragment.TAG, "requestChildRectangleOnScreen from: $callers")
                    try {
                        if (isSuppressingChildRequests()) {
                            return false
                        }
                        val focusManager = TVFocusManager.getInstance()
                        val currentId = focusManager.getCurrentFocusedId()
                        val lastId = focusManager.getLastFocusedId()
                        if (currentId?.startsWith("content_row") != true &&
                            (lastId == null || !lastId.startsWith("content_row"))
                        ) {
                            return false
                        }
                    } catch (e: Exception) {
                        AppLogger.e(this@LeanbackRowsFragment.TAG, "üî• Error", e)
                    }
                } catch (e: Exception) {
                    AppLogger.e(this@LeanbackRowsFragment.TAG, "üî• Error", e)
                }
                return super.requestChildRectangleOnScreen(child, rect, immediate)
            }

            // Both selection setters only log the old and new position before delegating, which
            // traces calls such as resetScrollPosition's jump to row 0.
            override fun setSelectedPosition(position: Int) {
                AppLogger.d(this@LeanbackRowsFragment.TAG, "setSelectedPosition $selectedPosition -> $position")
                super.setSelectedPosition(position)
            }

            override fun setSelectedPositionSmooth(position: Int) {
                AppLogger.d(this@LeanbackRowsFragment.TAG, "setSelectedPositionSmooth $selectedPosition -> $position")
                super.setSelectedPositionSmooth(position)
            }
        }

        // Without a ViewGroup parent nothing is swapped and the original grid stays in place.
        val parent = gridView.parent as? ViewGroup ?: return
        // The replacement is added back at this index, so its order among siblings is kept.
        val index = parent.indexOfChild(gridView)
        parent.removeView(gridView)
        // The adapter, layout params, alignment, padding, clipping and extra layout space are
        // copied from the configured original; item decorations are not copied, so one is added
        // here.
        blockedVerticalGridView.adapter = gridView.adapter
        blockedVerticalGridView.layoutParams = gridView.layoutParams
        blockedVerticalGridView.windowAlignment = gridView.windowAlignment
        blockedVerticalGridView.windowAlignmentOffset = gridView.windowAlignmentOffset
        blockedVerticalGridView.windowAlignmentOffsetPercent = gridView.windowAlignmentOffsetPercent
        blockedVerticalGridView.setPadding(
            gridView.paddingLeft,
            gridView.paddingTop,
            gridView.paddingRight,
            gridView.paddingBottom
        )
        blockedVerticalGridView.clipToPadding = gridView.clipToPadding
        blockedVerticalGridView.extraLayoutSpace = gridView.extraLayoutSpace
        blockedVerticalGridView.addItemDecoration(RowSpacingItemDecoration())
        // The rows fragment marks the selected row from a listener on its own grid, the one removed
        // here, and a row reports its cards' selection only while marked. The new grid marks it.
        blockedVerticalGridView.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            // Tracks the single row currently marked selected. A repeat of the same holder does
            // nothing, and a null child unmarks the previous row and marks none. The casts expect
            // every row holder's presenter to be a RowPresenter.
            private var selectedRow: ItemBridgeAdapter.ViewHolder? = null
            override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                val row = child as? ItemBridgeAdapter.ViewHolder
                if (row === selectedRow) return
                selectedRow?.let { (it.presenter as RowPresenter).setRowViewSelected(it.viewHolder, false) }
                selectedRow = row
                row?.let { (it.presenter as RowPresenter).setRowViewSelected(it.viewHolder, true) }
            }
        })
        parent.addView(blockedVerticalGridView, index)

        // Report rows entering and leaving the grid to the visibility tracker
        try {
            // Attached rows are activated and detached rows deactivated by adapter position.
            // Because of the extra layout space, attached rows include some just outside the
            // screen.
            val tracker = RowVisibilityTracker.getOrCreate()
            blockedVerticalGridView.addOnChildAttachStateChangeListener(
                object : RecyclerView.OnChildAttachStateChangeListener {
                    override fun onChildViewAttachedToWindow(view: View) {
                        val position = blockedVerticalGridView.getChildAdapterPosition(view)
                        // Views for which getChildAdapterPosition returns -1 are not reported to the
                        // tracker.
                        if (position != -1) {
                            AppLogger.d(this@LeanbackRowsFragment.TAG, "Row attached: $position")
                            tracker.activateIndex(position)
                        }
                    }

                    override fun onChildViewDetachedFromWindow(view: View) {
                        val position = blockedVerticalGridView.getChildAdapterPosition(view)
                        if (position != -1) {
                            AppLogger.d(this@LeanbackRowsFragment.TAG, "Row detached: $position")
                            tracker.deactivateIndex(position)
                        }
                    }
                }
            )
        } catch (e: Exception) {
            AppLogger.e(TAG, "üî• Error", e)
        }
    }

    /**
     * Makes this fragment's view and the rows grid visible and requests a new layout;
     * once the grid has processed it, the navigation state is cleared.
     */
    private fun performEnsureRowsVisible() {
        try {
            // Ensure our own container is visible
            view?.let { v -> if (v.visibility != View.VISIBLE) v.visibility = View.VISIBLE }

            // Find inner rows view and VerticalGridView
            val rowsView = rowsFragment?.view as? ViewGroup
            // Same lazy grid lookup as restoreScrollAfterRefresh; a failed lookup is not cached.
            val vgv = cachedVerticalGridView ?: run {
                val found = rowsView?.let { findVerticalGridView(it) }
                if (found != null) {
                    cachedVerticalGridView = found
                }
                found
            }

            // Immediate visibility + layout requests
            vgv?.let { grid ->
                if (grid.visibility != View.VISIBLE) grid.visibility = View.VISIBLE
                grid.requestLayout()
                grid.invalidate()
                // NOTE: Do NOT call setSelectedPositionSmooth here as it may trigger focus animations
                // that conflict with external FocusRequester calls
                grid.post {
                    try {
                        LeanbackNavigationHandler.clearNavigationState()
                        AppLogger.d(TAG, "Navigation state cleared")
                    } catch (e: Exception) {
                        AppLogger.e(TAG, "üî• Error", e)
                    }
                }
            }

        } catch (e: Exception) {
            AppLogger.e(TAG, "Error in ensureRowsVisible sequence", e)
        }
    }
}
