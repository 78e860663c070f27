/*
 * Lays out Leanback content rows: each row container is made wider than the screen, its grid gets
 * fixed spacing and a left-edge focus alignment, and its left padding is worked out from the row
 * adapter's card type and size on bind, on attach and whenever the adapter's size changes. When a
 * holder is created, a device-capability estimate runs on a background thread. Its result is
 * posted back to the main thread, where it may replace the grid's extra layout space and caches
 * dimensions for later holders. Rows backed by a paging adapter forward each selected position to
 * their pager controller, and each row gets one event collector, tracked in companion maps that
 * all presenter instances share. Attach registers an adapter observer and keeps it in a view tag,
 * and detach unregisters it, so the two calls must stay paired.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.talvinex.hegemonlauncher.pager.RowPagerEvent
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Presenter for every content row. The same instance creates, binds, attaches and detaches many
 * recycled row holders, so per-row state is held in the holder's view or in closures and never in
 * fields.
 */
class LeanbackRowPresenter : ListRowPresenter() {
    private val rowPaddingStart = -1
    private val rowPaddingEnd = -1
    private val rowPrefix = "content_row"
    private val TAG = "LeanbackRowPresenter"
    /**
     * One worker thread runs the viewport calculations and the select-level tasks one at a time,
     * in the order they are submitted, off the main thread.
     */
    private val calculationExecutor = Executors.newSingleThreadExecutor()
    /**
     * Main-looper handler. Background results are posted back through it before they touch views,
     * and it also runs the delayed scroll-idle callbacks.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * The cached dimensions use -1 to mean not yet computed. applyViewportResult fills them on the
     * main thread, and createRowViewHolder reads them from then on instead of going to resources.
     */
    private var cachedCardWidth = -1
    private var cachedSpacing = -1
    private var cachedMargin = -1
    private var cachedGridPadding = -1

    /**
     * Applies to every row this presenter creates: the custom header presenter, with shadows and
     * child rounded corners turned off.
     */
    init {
        // Set up the header presenter
        headerPresenter = LeanbackRowHeaderPresenter()
        shadowEnabled = false
        enableChildRoundedCorners(false)
    }

    /**
     * Builds the row holder through the superclass and then reshapes it. It widens the container,
     * sets spacing, alignment and extra layout space on the grid, and schedules an idle-scroll
     * notification. It also starts the asynchronous viewport calculation, which may later
     * overwrite the extra layout space set here.
     */
    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val holder = super.createRowViewHolder(parent)
        val context = parent.context

        val view = holder.view
        // Widen the row container so cards can slide through the viewport
        val currentLayoutParams = view.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The width is in pixels, so the widened container tracks the current display. For
        // example, 1920 + 400 gives 2320 px.
        val screenWidth = context.resources.displayMetrics.widthPixels

        val extraWidth = 400
        // The container is wider than the display. Together with clipChildren off, cards that run
        // past the right edge are still drawn instead of being cut at the screen border.
        currentLayoutParams.width = screenWidth + extraWidth
        view.layoutParams = currentLayoutParams

        // Disable clipping on the row container
        if (view is ViewGroup) {
            view.clipToPadding = false
            view.clipChildren = false
        }

        // The first holder reads resources. Later holders use the cached values, which come from
        // the same dimension resources in calculateViewport, so the cache only saves the lookups.
        val spacing = if (cachedSpacing != -1) cachedSpacing else context.resources.getDimensionPixelSize(com.talvinex.hegemonlauncher.R.dimen.card_spacing)
        val margin = if (cachedMargin != -1) cachedMargin else context.resources.getDimensionPixelSize(com.talvinex.hegemonlauncher.R.dimen.viewport_margin_from_left)
        // The window alignment offset is the margin plus 53 px. For example, a margin of 48 px
        // gives an offset of 101 px from the grid's left edge.
        val correctMargin = margin + 53 // Force a 53px offset to ensure the first card is fully visible
        val cardWidth = if (cachedCardWidth != -1) cachedCardWidth else context.resources.getDimensionPixelSize(com.talvinex.hegemonlauncher.R.dimen.movie_card_width)
        // The initial extra layout space is three card widths, e.g. 200 px gives 600 px. The async
        // result uses a multiplier of at most 2.0 (400 px here), so its gap of 200 exceeds the 100
        // px threshold in applyViewportResult and replaces this value.
        val extraSpacing = (cardWidth * 3f).toInt() // Extra layout space so cards slide through the viewport

        // Configure the grid view
        val rowView = (holder as ListRowPresenter.ViewHolder).gridView
        rowView.clipToPadding = false
        rowView.clipChildren = false

        rowView.setItemSpacing(spacing)
        rowView.setHorizontalSpacing(spacing)
        // Low-edge alignment with a 0% offset percent pins the focused card at exactly
        // correctMargin pixels from the grid's left edge. It does not centre the card.
        rowView.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_LOW_EDGE)
        rowView.setWindowAlignmentOffset(correctMargin)
        rowView.setWindowAlignmentOffsetPercent(0f)
        rowView.setGravity(android.view.Gravity.START)
        rowView.setExtraLayoutSpace(extraSpacing)

        AppLogger.tag(TAG).d("Row view holder created: spacing=$spacing, offset=$correctMargin, extraLayoutSpace=$extraSpacing")

        // Notify the row view model once scrolling has been idle for a moment
        val rowViewModel = (context as? MainActivity)?.let { activity ->
            ViewModelProvider(activity)[ContentRowViewModel::class.java]
        }
        // Each holder keeps its own pending runnable in this captured variable. Every scroll-state
        // change cancels the pending one first, so a drag that starts again within 150 ms means no
        // notification is sent.
        var scrollIdleRunnable: Runnable? = null
        rowView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int,
                ) {
                    // Removing the callback before checking the new state means only the latest
                    // idle transition can fire.
                    scrollIdleRunnable?.let { uiHandler.removeCallbacks(it) }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollIdleRunnable = Runnable {
                            // rowViewModel is null when the context is not MainActivity. The
                            // runnable still runs in that case but does nothing.
                            rowViewModel?.notifyDataSetChanged()
                        }
                        // The view model is notified 150 ms after the grid settles, not on every
                        // scroll frame.
                        uiHandler.postDelayed(scrollIdleRunnable!!, 150)
                    }
                }
            }
        )

        // Calculate the viewport asynchronously and apply the result on the main thread
        val resultCallback: (ViewportCalculationResult) -> Unit = { result ->
            applyViewportResult(extraSpacing, holder, result)
        }

        // The calculation runs on the worker thread. The callback captures extraSpacing, so
        // applyViewportResult compares against the value this holder started with and not the
        // grid's current value.
        calculationExecutor.execute { calculateViewport(context, resultCallback) }

        // Log the row geometry after the first layout
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so the geometry is logged only once, after
                // the first global layout.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val gridView = holder.gridView

                AppLogger.tag(TAG).d("Row laid out")
                AppLogger.tag(TAG).d("Container: width=${view.width}, height=${view.height}, paddingLeft=${view.paddingLeft}")
                AppLogger.tag(TAG).d("Grid: width=${gridView.width}, height=${gridView.height}, paddingLeft=${gridView.paddingLeft}")
                AppLogger.tag(TAG).d("Grid position: x=${gridView.x}, y=${gridView.y}")
            }
        })

        return holder
    }

    /**
     * Runs every time a row item is bound to a holder, including a recycled one. super binds the
     * items first. Then applyRowPadding sets the padding and a second pass can only raise it.
     * Last, pagination listeners are attached or cleared, so a recycled holder never keeps the
     * previous row's pager.
     */
    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
        val rowView = (holder as ListRowPresenter.ViewHolder).gridView

        super.onBindRowViewHolder(holder, item)

        // Each stage has its own try/catch. A failure in one only logs, and binding goes on to the
        // next stage.
        try {
            val context = holder.view.context

            // Apply padding immediately
            applyRowPadding(holder)

            // Apply dynamic padding based on adapter config
            val leanbackRow = item as? LeanbackRow
            // Rows whose adapter does not implement LeanbackRowAdapterConfig fall back to the
            // viewport_margin_from_left dimension, and they skip the card-type adjustment.
            val adapterConfig = leanbackRow?.adapter as? LeanbackRowAdapterConfig

            val initialPadding = if (adapterConfig != null) {
                LeanbackRowUtils.dpToPx(context, adapterConfig.initialPadding.toFloat())
            } else {
                context.resources.getDimensionPixelSize(com.talvinex.hegemonlauncher.R.dimen.viewport_margin_from_left)
            }

            try {
                // Store original padding for reuse
                val originalPaddingTop = rowView.paddingTop
                val originalPaddingRight = rowView.paddingRight
                val originalPaddingBottom = rowView.paddingBottom

                // Calculate absolute minimum padding
                val absoluteMinimumPadding = LeanbackRowUtils.dpToPx(context, 24f)

                // applyRowPadding has just run, so holder.view.paddingLeft is usually already
                // positive, and this branch keeps that value. The 24dp floor applies in either
                // branch.
                val basePadding = if (holder.view.paddingLeft > 0) {
                    // If holder.view already has padding, respect it
                    maxOf(holder.view.paddingLeft, absoluteMinimumPadding)
                } else {
                    // Otherwise calculate based on adapter config
                    maxOf(initialPadding, absoluteMinimumPadding)
                }

                var cardTypePadding = basePadding
                if (adapterConfig != null) {
                    try {
                        val cardSize = LeanbackRowUtils.getCardPixelSize(
                            context,
                            adapterConfig.cardType,
                            adapterConfig.cardSize,
                        )
                        val cardWidth = cardSize.first
                        val cardHeight = cardSize.second

                        // Backdrop and landscape cards get an offset relative to the poster width
                        if (adapterConfig.cardType == LeanbackCardType.BACKDROP || cardWidth > cardHeight) {
                            // Wide cards are measured against a poster card of the same size
                            // class, so the offset reflects how much wider they are than a poster.
                            val posterSize = LeanbackRowUtils.getCardPixelSize(
                                context,
                                LeanbackCardType.POSTER,
                                adapterConfig.cardSize,
                            )
                            val posterWidth = posterSize.first

                            // Example with a 400x225 px card, a 200 px poster and 24dp equal to 48
                            // px: (400-200)/2 = 100 and 0.2*400 = 80, so the result is
                            // max(basePadding, 100+48) = max(basePadding, 148).
                            cardTypePadding = maxOf(
                                basePadding,
                                maxOf(
                                    maxOf(0, (cardWidth - posterWidth) / 2), // Ensure padding never goes negative
                                    (cardWidth * 0.2f).toInt(),
                                ) + LeanbackRowUtils.dpToPx(context, 24f),
                            )
                            AppLogger.tag(TAG).d("Card type padding: $cardTypePadding")
                        }
                    } catch (e: Exception) {
                        AppLogger.tag(TAG).e(e.message)
                    }
                }

                try {
                    val currentPaddingLeft = holder.view.paddingLeft
                    // The padding never shrinks here. It is the largest of the current, base and
                    // card-type values, so applyRowPadding's wider 32dp offset usually wins, and
                    // the skip branch runs.
                    val paddingLeft = maxOf(currentPaddingLeft, maxOf(basePadding, cardTypePadding))

                    // The holder view is padded and re-laid out only when the new value is larger.
                    // This avoids a layout request on every rebind.
                    if (paddingLeft > currentPaddingLeft) {
                        AppLogger.tag(TAG).d("Applying row padding: left=$paddingLeft (initial=$initialPadding)")

                        // Apply padding to the holder view first
                        holder.view.setPadding(
                            paddingLeft,
                            holder.view.paddingTop,
                            holder.view.paddingRight,
                            holder.view.paddingBottom,
                        )
                        holder.view.requestLayout()
                    } else {
                        AppLogger.tag(TAG).d("Skipping padding update as current padding is sufficient")
                    }

                    // The grid's left padding is set to the same value even when the holder view
                    // was left unchanged, so the two stay equal after each bind.
                    try {
                        // Keep the grid padding in sync with the holder view
                        rowView.setPadding(
                            paddingLeft,
                            originalPaddingTop,
                            originalPaddingRight,
                            originalPaddingBottom,
                        )
                    } catch (e: Exception) {
                        AppLogger.tag(TAG).e(e.message)
                    }
                } catch (e: Exception) {
                    AppLogger.tag(TAG).e(e.message)
                }
                // Padding is set again while clipping stays off, so cards can draw into the padded
                // area as they slide.
                rowView.clipToPadding = false
                rowView.clipChildren = false
                AppLogger.tag(TAG).w("Applied row padding: ${holder.view.paddingLeft}")

                // Log the view properties
                val rowTag = (holder.row as? LeanbackRow)?.rowId
                AppLogger.tag(TAG).d(
                    "Row $rowTag: view=${holder.view.width}x${holder.view.height}, paddingLeft=${holder.view.paddingLeft}, " +
                        "grid=${rowView.width}x${rowView.height}, paddingLeft=${rowView.paddingLeft}, " +
                        "bounds=(${rowView.left}, ${rowView.top}, ${rowView.right}, ${rowView.bottom}), " +
                        "translation=(${rowView.translationX}, ${rowView.translationY})",
                )
            } catch (e: Exception) {
                AppLogger.tag(TAG).e(e.message)
            }

            // Set up pagination after each bind
            try {
                // Pagination applies only when the adapter is a LeanbackMovieAdapter and its
                // pagerController is non-null.
                val adapter = leanbackRow?.adapter as? LeanbackMovieAdapter
                val pagerController = adapter?.pagerController

                // Pagination is set up only when the row adapter is a LeanbackMovieAdapter with a non-null
                // pagerController. Otherwise only a warning is logged.
                if (pagerController != null) {
                    // The row index comes from the header item's id, or -1 when there is no
                    // header. It is used only in log messages.
                    val rowIndex = holder.row?.headerItem?.id?.toInt() ?: -1

                    AppLogger.tag(TAG).d("Setting up pagination for row index $rowIndex")

                    // This replaces any listener from an earlier bind of this holder, so
                    // selections always go to the current row's controller.
                    rowView.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
                        override fun onChildViewHolderSelected(
                            parent: RecyclerView,
                            child: RecyclerView.ViewHolder?,
                            position: Int,
                            subposition: Int,
                        ) {
                            // Negative positions and null children are ignored, which happens
                            // while the grid is cleared or re-laid out.
                            if (position < 0 || child == null) return

                            AppLogger.tag(TAG).d("Child selected at position $position in row $rowIndex")

                            // scrollTo is a suspend function. Each selection launches its own
                            // coroutine on AppDispatchers.Default, and the callback returns
                            // without waiting for it.
                            try {
                                // Launch coroutine to safely call suspend function
                                MainScope().launch(AppDispatchers.Default) {
                                    try {
                                        pagerController.scrollTo(position)
                                    } catch (e: Exception) {
                                        AppLogger.tag(TAG).e("Paging error: ${e.message}")
                                    }
                                }
                            } catch (e: Exception) {
                                AppLogger.tag(TAG).e("Paging setup error: ${e.message}")
                            }
                        }
                    })

                    // Observe the pager controller event stream once per row
                    val rowId = leanbackRow?.rowId
                    // Without a rowId, the selection listener is still attached, but no event
                    // collector is started.
                    if (rowId != null) {
                        // pagerObserverJobs lives in the companion, so a rowId that is bound
                        // again, by this or any other presenter instance, keeps its collector
                        // until it is bound with a different pager controller, which replaces it.
                        if (pagerObserverControllers[rowId] !== pagerController) {
                            // The check is by identity. Rebinding the same controller keeps the
                            // existing collector. A different controller cancels the old job
                            // before the new one is recorded, so a row never has two collectors.
                            pagerObserverJobs.remove(rowId)?.cancel()
                            pagerObserverControllers[rowId] = pagerController
                            pagerObserverJobs[rowId] = MainScope().launch(AppDispatchers.Default) {
                                try {
                                    AppLogger.tag(TAG).d("Starting pager event observer for row=$rowId")

                                    // collect handles events one after another. While awaitReady
                                    // suspends on a near-end event, later events for this row wait
                                    // until it returns.
                                    pagerController.dispatcher.collect { event ->
                                        when (event) {
                                            is RowPagerEvent.OnSnap -> {
                                                // Snap events need no handling here
                                            }
                                            is RowPagerEvent.OnNearEnd -> {
                                                AppLogger.tag(TAG).d("Near-end event received for row=$rowId: fetching next page")

                                                try {
                                                    pagerController.awaitReady()
                                                    AppLogger.tag(TAG).d("Next page ready for row=$rowId")
                                                } catch (e: Exception) {
                                                    AppLogger.tag(TAG).e(e.message)
                                                }
                                            }
                                            is RowPagerEvent.OnError -> {
                                                // Pager errors are only logged. The collector keeps
                                                // running after an OnError event.
                                                AppLogger.tag(TAG).e("Pager error: ${event.throwable.message}")
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    AppLogger.tag(TAG).e(e.message)
                                }
                            }

                            // The count covers collectors for all rows across every presenter
                            // instance, because the map lives in the companion object.
                            AppLogger.tag(TAG).d("Registered new pager observer for row=$rowId (${pagerObserverJobs.size} total observers)")
                        }
                    }
                } else {
                    // Clearing the listener stops a recycled holder from sending selections to a
                    // pager controller from its previous row.
                    rowView.setOnChildViewHolderSelectedListener(null)
                    AppLogger.tag(TAG).w("No pagination controller available for row")
                }
            } catch (e: Exception) {
                AppLogger.tag(TAG).e(e.message)
            }
        } catch (e: Exception) {
            AppLogger.tag(TAG).e(e.message)
        }
    }

    /**
     * Each time a row view joins the window, its padding is recomputed and an adapter observer is
     * registered. onRowViewDetachedFromWindow must undo that registration through the view tag
     * stored here.
     */
    override fun onRowViewAttachedToWindow(holder: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(holder)

        try {
            // Apply padding when row is attached to window
            applyRowPadding(holder)
            AppLogger.tag(TAG).d("Row attached to window, applied padding")

            // Add a data observer to track data changes
            try {
                val leanbackRow = holder.row as? LeanbackRow
                val adapter = leanbackRow?.adapter
                // The observer is kept in a view tag under tag_adapter_observer, so the detach
                // callback can find the exact instance to unregister.
                if (adapter != null) {
                    // lastKnownSize starts at the adapter size at attach time. onChanged queues a
                    // padding pass only when the size differs, e.g. 20 to 40 items. A change from
                    // 20 to 20 items queues nothing.
                    var lastKnownSize = adapter.size()
                    val dataObserver = object : ObjectAdapter.DataObserver() {
                        override fun onChanged() {
                            val currentSize = adapter.size()
                            if (currentSize != lastKnownSize) {
                                lastKnownSize = currentSize
                                // The padding pass is posted to the main looper, so it runs after
                                // the current change dispatch finishes, not inside it.
                                try {
                                    AppLogger.tag(TAG).d("Data changed event: newSize=$lastKnownSize")

                                    // Queue a padding recalibration
                                    Handler(Looper.getMainLooper()).post { applyRowPadding(holder) }
                                } catch (e: Exception) {
                                    AppLogger.tag(TAG).e(e.message)
                                }
                            }
                        }

                        // Inserts always queue a padding pass and update lastKnownSize, so a later
                        // onChanged with the same size is ignored.
                        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                            // Update last known size
                            lastKnownSize = adapter.size()
                            try {
                                AppLogger.tag(TAG).d("Item range changed, recalibrating padding")

                                // Queue a padding recalibration
                                Handler(Looper.getMainLooper()).post { applyRowPadding(holder) }
                            } catch (e: Exception) {
                                AppLogger.tag(TAG).e(e.message)
                            }
                        }

                        // Removals work like inserts: the size is refreshed and a padding pass is
                        // queued every time.
                        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                            // Update last known size
                            lastKnownSize = adapter.size()
                            try {
                                AppLogger.tag(TAG).d("Item range changed, recalibrating padding")

                                // Queue a padding recalibration
                                Handler(Looper.getMainLooper()).post { applyRowPadding(holder) }
                            } catch (e: Exception) {
                                AppLogger.tag(TAG).e(e.message)
                            }
                        }
                    }

                    // Register the observer with the adapter
                    adapter.registerObserver(dataObserver)

                    // Store the observer in the view tag for cleanup reference
                    holder.view.setTag(com.talvinex.hegemonlauncher.R.id.tag_adapter_observer, dataObserver)
                }
            } catch (e: Exception) {
                AppLogger.tag(TAG).e(e.message)
            }
        } catch (e: Exception) {
            AppLogger.tag(TAG).e(e.message)
        }
    }

    /**
     * Undoes the attach-time registration, so a detached row's adapter stops calling back into a
     * holder that may be recycled for another row.
     */
    override fun onRowViewDetachedFromWindow(holder: RowPresenter.ViewHolder) {
        super.onRowViewDetachedFromWindow(holder)

        try {
            // Remove adapter observer when row is detached
            val leanbackRow = holder.row as? LeanbackRow
            val adapter = leanbackRow?.adapter

            // The tag holds whatever onRowViewAttachedToWindow stored, or null if registration
            // failed or never ran.
            val observer = holder.view.getTag(com.talvinex.hegemonlauncher.R.id.tag_adapter_observer)
            // Nothing is unregistered when the row has no adapter or the tag holds no DataObserver. The tag
            // is cleared either way.
            if (adapter != null && observer is ObjectAdapter.DataObserver) {
                // The adapter is read from holder.row at detach time. The observer is unregistered
                // from whatever adapter the row holds then.
                adapter.unregisterObserver(observer)
            }

            // Clear the tag so a recycled holder view does not keep the observer
            holder.view.setTag(com.talvinex.hegemonlauncher.R.id.tag_adapter_observer, null)
        } catch (e: Exception) {
            AppLogger.tag(TAG).e(e.message)
        }
    }

    /**
     * The selection level is driven by the framework during selection animations. Only the top of
     * that range triggers any work here.
     */
    override fun onSelectLevelChanged(holder: RowPresenter.ViewHolder) {
        super.onSelectLevelChanged(holder)

        // selectLevel is a fraction from 0 to 1, so the threshold below means the row is more than
        // 95% selected.
        val selectLevel = holder.selectLevel
        val rowIndex = holder.row?.headerItem?.id?.toInt() ?: -1

        AppLogger.tag(TAG).d("Row $rowIndex select level $selectLevel")

        // Queue a layout refresh once the row is almost fully selected
        if (selectLevel > 0.95f) { // Only above 95% selection to avoid flicker
            // The task goes to the worker thread and comes back to the main thread through
            // postRowArea. Its only effect is a log line.
            calculationExecutor.execute {
                postRowArea(rowIndex, selectLevel)
            }
        }
    }

    /**
     * Apply padding to a row based on its adapter config
     */
    private fun applyRowPadding(holder: RowPresenter.ViewHolder) {
        // Unlike the bind pass, this overwrites paddingLeft unconditionally with the computed
        // value. It can therefore lower padding that an earlier bind raised, and the next bind
        // pass may raise it again.
        try {
            val context = holder.view.context
            val leanbackRow = holder.row as? LeanbackRow
            val adapterConfig = leanbackRow?.adapter as? LeanbackRowAdapterConfig

            AppLogger.tag(TAG).d("Applying row padding")

            // Base padding from the adapter config or the viewport margin
            val basePadding = if (adapterConfig != null) {
                val configPadding = LeanbackRowUtils.dpToPx(context, adapterConfig.initialPadding.toFloat())
                AppLogger.tag(TAG).d("Base padding from config for card type ${adapterConfig.cardType}")
                configPadding
            } else {
                context.resources.getDimensionPixelSize(com.talvinex.hegemonlauncher.R.dimen.viewport_margin_from_left)
            }

            val rowView = (holder as ListRowPresenter.ViewHolder).gridView
            val originalPaddingTop = rowView.paddingTop
            val originalPaddingRight = rowView.paddingRight
            val originalPaddingBottom = rowView.paddingBottom

            // Absolute minimum padding that should be safe across all devices
            val absoluteMinPadding = LeanbackRowUtils.dpToPx(context, 24f)

            // Narrow cards get max(initialPadding in dp converted to px, 24dp). With 16dp equal to
            // 32 px and 24dp equal to 48 px, that gives 48 px.
            var safeInitializationPadding = maxOf(basePadding, absoluteMinPadding)

            if (adapterConfig != null) {
                try {
                    val cardSize = LeanbackRowUtils.getCardPixelSize(
                        context,
                        adapterConfig.cardType,
                        adapterConfig.cardSize,
                    )
                    val cardWidth = cardSize.first
                    val cardHeight = cardSize.second

                    // Backdrop and landscape cards get an offset relative to the poster width
                    val isWideCard = adapterConfig.cardType == LeanbackCardType.BACKDROP || cardWidth > cardHeight

                    AppLogger.tag(TAG).d("Card type ${adapterConfig.cardType}: wide=$isWideCard")

                    // A card counts as wide when its type is BACKDROP or, for any other type, when
                    // its pixel width exceeds its height.
                    if (isWideCard) {
                        val posterWidth = LeanbackRowUtils.getCardPixelSize(
                            context,
                            LeanbackCardType.POSTER,
                            adapterConfig.cardSize,
                        ).first
                        // Half the width difference from a poster of the same size class, floored
                        // at 0 for cards narrower than the poster.
                        val alignmentOffset = maxOf(0, (cardWidth - posterWidth) / 2)
                        val fixedOffset = LeanbackRowUtils.dpToPx(context, 32f)

                        // Example with a 400 px card, a 200 px poster and 32dp equal to 64 px:
                        // max(100, 80) + 64 = 164, compared with the configured initialPadding.
                        // The 24dp floor is not applied here, because the added 32dp already
                        // exceeds it.
                        safeInitializationPadding = maxOf(
                            maxOf(alignmentOffset, (cardWidth * 0.2f).toInt()) + fixedOffset,
                            LeanbackRowUtils.dpToPx(context, adapterConfig.initialPadding.toFloat()),
                        )
                    }
                } catch (e: Exception) {
                    AppLogger.tag(TAG).e(e.message)
                }
            }

            AppLogger.tag(TAG).d("Setting row padding=$safeInitializationPadding (current=${holder.view.paddingLeft})")

            // Apply the padding directly to the holder's view
            holder.view.setPadding(
                safeInitializationPadding,
                holder.view.paddingTop,
                holder.view.paddingRight,
                holder.view.paddingBottom,
            )
            // requestLayout is needed because changing padding alone does not re-measure the row
            // container.
            holder.view.requestLayout()

            // Also apply to the grid view for consistency
            try {
                // The grid is given the same left padding as the holder view. Its other sides keep
                // the values read before the holder was changed.
                rowView.setPadding(
                    safeInitializationPadding,
                    originalPaddingTop,
                    originalPaddingRight, // Maintain original right padding
                    originalPaddingBottom, // Maintain original bottom padding
                )
            } catch (e: Exception) {
                AppLogger.tag(TAG).e(e.message)
            }

            // Clipping is turned off again after the padding change, so cards slide into the
            // padded area instead of being cut at it.
            rowView.clipToPadding = false
            rowView.clipChildren = false
        } catch (e: Exception) {
            // Never crash if padding application fails
            AppLogger.tag(TAG).e(e.message)
        }
    }

    /**
     * Detect optimal configuration based on device capabilities
     */
    private fun detectOptimalConfiguration(context: Context): OptimalConfiguration {
        // Called on the worker thread. It scores the device from total RAM, API level and
        // model-name matches, with a penalty for low free memory, and maps the score to one of
        // four configuration presets.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo)

        // Byte counts are divided by 1024*1024, so the thresholds below are in MiB. For example, 4
        // GiB gives 4096.
        val totalRam = memInfo.totalMem / (1024 * 1024) // MB
        val availableRam = memInfo.availMem / (1024 * 1024) // MB

        // Detect device type
        val deviceType = when {
            // The checks run in order and the first match wins. Model strings are lowercased, and
            // the fourth branch also matches on the manufacturer string alone.
            Build.MODEL.lowercase().contains("shield") -> DeviceType.NVIDIA_SHIELD
            Build.MODEL.lowercase().contains("chromecast") -> DeviceType.CHROMECAST
            Build.MODEL.lowercase().contains("mi box") || Build.MODEL.lowercase().contains("mibox") -> DeviceType.MI_BOX
            Build.MODEL.lowercase().contains("fire tv") || Build.MANUFACTURER.lowercase().contains("amazon") -> DeviceType.FIRE_TV
            Build.MODEL.lowercase().contains("android tv") -> DeviceType.GENERIC_TV
            else -> DeviceType.UNKNOWN
        }

        // Calculate performance score
        var score = 0

        // RAM scoring
        score += when {
            // The RAM bonus ranges from 40 down to 0. Devices under 1500 MiB get nothing.
            totalRam >= 4000 -> 40 // 4GB+
            totalRam >= 3000 -> 30 // 3GB+
            totalRam >= 2000 -> 20 // 2GB+
            totalRam >= 1500 -> 10 // 1.5GB+
            else -> 0
        }

        // Android version scoring
        score += when {
            // The API-level bonus ranges from 30 for S and above down to 0 below O.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> 30 // Android 12+
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> 25 // Android 11
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> 20 // Android 10
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> 15 // Android 9
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> 10 // Android 8
            else -> 0
        }

        // Device type scoring
        score += when (deviceType) {
            // The device-type bonus ranges from 20 down to 0, and generic and unknown devices add
            // nothing. The highest possible total is 40+30+20 = 90.
            DeviceType.NVIDIA_SHIELD -> 20
            DeviceType.CHROMECAST -> 15
            DeviceType.MI_BOX -> 10
            DeviceType.FIRE_TV -> 5
            DeviceType.GENERIC_TV -> 0
            DeviceType.UNKNOWN -> 0
        }

        // Memory pressure scoring (higher score for less memory pressure)
        val memoryPressure = availableRam.toFloat() / totalRam.toFloat()
        // When less than 30% of total memory is free, 20 points are subtracted, which can push the
        // total below zero.
        if (memoryPressure < 0.3f) score -= 20

        // Determine performance level
        val performanceLevel = when {
            // Example: 4096 MiB gives 40, API level S gives 30 and a generic model gives 0, for a
            // total of 70, which is HIGH. The same device under memory pressure drops to 50, which
            // is MEDIUM.
            score >= 70 -> DevicePerformanceLevel.HIGH
            score >= 45 -> DevicePerformanceLevel.MEDIUM
            score >= 25 -> DevicePerformanceLevel.LOW
            else -> DevicePerformanceLevel.VERY_LOW
        }

        // Log detection results
        AppLogger.tag(TAG).d("Device detection: type=$deviceType, level=$performanceLevel")

        // Return optimal configuration based on performance level
        return when (performanceLevel) {
            // Of these fields, this file reads only extraLayoutSpaceMultiplier, in
            // calculateViewport.
            DevicePerformanceLevel.HIGH -> OptimalConfiguration(
                extraLayoutSpaceMultiplier = 2.0f, // Cards slide through viewport
                maxCachedRows = 6,
                enableImagePrefetch = true,
                enableShadows = true,
                enableAnimations = true,
                cardQuality = "ultra",
            )

            DevicePerformanceLevel.MEDIUM -> OptimalConfiguration(
                extraLayoutSpaceMultiplier = 1.2f, // Cards slide through viewport
                maxCachedRows = 4,
                enableImagePrefetch = true,
                enableShadows = false,
                enableAnimations = true,
                cardQuality = "high",
            )

            DevicePerformanceLevel.LOW -> OptimalConfiguration(
                extraLayoutSpaceMultiplier = 0.8f, // Cards slide through viewport
                maxCachedRows = 3,
                enableImagePrefetch = true,
                enableShadows = false,
                enableAnimations = true,
                cardQuality = "medium",
            )

            DevicePerformanceLevel.VERY_LOW -> OptimalConfiguration(
                extraLayoutSpaceMultiplier = 0.5f, // Cards slide through viewport
                maxCachedRows = 2,
                enableImagePrefetch = false,
                enableShadows = false,
                enableAnimations = false,
                cardQuality = "low",
            )
        }
    }

    /**
     * Calculate viewport values in the background and deliver them on the main thread
     */
    private fun calculateViewport(
        context: Context,
        resultCallback: (ViewportCalculationResult) -> Unit,
    ) {
        try {
            // Runs on the worker thread, including the system-service and resource lookups. Any
            // failure is logged and nothing is posted, so that holder keeps the initial three-card
            // extra space.
            val viewportConfig = detectOptimalConfiguration(context)

            val cardWidth = context.resources.getDimensionPixelSize(com.talvinex.hegemonlauncher.R.dimen.movie_card_width)
            val spacing = context.resources.getDimensionPixelSize(com.talvinex.hegemonlauncher.R.dimen.card_spacing)
            val margin = context.resources.getDimensionPixelSize(com.talvinex.hegemonlauncher.R.dimen.viewport_margin_from_left)
            // gridPadding is read from the same dimension as margin, so the two values are always
            // equal.
            val gridPadding = context.resources.getDimensionPixelSize(com.talvinex.hegemonlauncher.R.dimen.viewport_margin_from_left)

            // Same 53px offset as the window alignment offset in h()
            val correctOffset = margin + 53

            // For example, a 200 px card with the MEDIUM multiplier of 1.2 gives 240 px.
            val extraLayoutSpace = (cardWidth * viewportConfig.extraLayoutSpaceMultiplier).toInt()

            // The result is immutable, and it is handed to the main thread through uiHandler
            // because the callback changes views and presenter fields.
            val result = ViewportCalculationResult(
                cardWidth = cardWidth,
                spacing = spacing,
                margin = margin,
                gridPadding = gridPadding,
                correctOffset = correctOffset,
                extraLayoutSpace = extraLayoutSpace,
            )

            // Apply calculated values on main thread
            uiHandler.post { resultCallback(result) }

            AppLogger.tag(TAG).d("Viewport calculation: space=$extraLayoutSpace")
        } catch (e: Exception) {
            AppLogger.tag(TAG).e(e.message)
        }
    }

    /**
     * Runs on the main thread through uiHandler. The grid's extra layout space changes only when
     * the new value differs by more than 100 px from the holder's starting value, e.g. 600 against
     * 240. The cache fields are written either way.
     */
    private fun applyViewportResult(
        extraLayoutSpace: Int,
        holder: RowPresenter.ViewHolder,
        viewportCalculationResult: ViewportCalculationResult,
    ) {
        // Only apply if the values are significantly different from current
        if (abs(viewportCalculationResult.extraLayoutSpace - extraLayoutSpace) > 100) {
            (holder as ListRowPresenter.ViewHolder).gridView.extraLayoutSpace = viewportCalculationResult.extraLayoutSpace

            AppLogger.tag(TAG).d(
                "Applied extra layout space=${viewportCalculationResult.extraLayoutSpace} (was $extraLayoutSpace)",
            )
        }

        // Cache calculated values for later view holders
        cachedCardWidth = viewportCalculationResult.cardWidth
        // Later createRowViewHolder calls read these values instead of resources. They come from
        // the most recent calculation delivered.
        cachedSpacing = viewportCalculationResult.spacing
        cachedMargin = viewportCalculationResult.margin
        cachedGridPadding = viewportCalculationResult.gridPadding
    }

    /**
     * Builds a label such as content_row_3_area and logs it on the main thread. It has no other
     * effect.
     */
    private fun postRowArea(categoryIndex: Int, fraction: Float) {
        val rowId = "${rowPrefix}_${categoryIndex}_area"

        uiHandler.post {
            AppLogger.tag(TAG).d("[$rowId] Row selected for category $categoryIndex at level $fraction")
        }
    }

    /**
     * The constants are declared from lowest to highest tier. Each tier maps to one
     * OptimalConfiguration preset.
     */
    enum class DevicePerformanceLevel {
        VERY_LOW,
        LOW,
        MEDIUM,
        HIGH,
    }

    /**
     * Detected device types
     */
    enum class DeviceType {
        NVIDIA_SHIELD, CHROMECAST, MI_BOX, FIRE_TV, GENERIC_TV, UNKNOWN
    }

    /**
     * Simple data class to hold optimal configuration based on device capabilities
     */
    data class OptimalConfiguration(
        val extraLayoutSpaceMultiplier: Float, // Viewport extension factor
        val maxCachedRows: Int,
        val enableImagePrefetch: Boolean,
        val enableShadows: Boolean,
        val enableAnimations: Boolean,
        val cardQuality: String,
    )

    /**
     * Holds viewport calculation results for caching
     */
    data class ViewportCalculationResult(
        val cardWidth: Int,
        val spacing: Int,
        val margin: Int,
        val gridPadding: Int,
        val correctOffset: Int,
        val extraLayoutSpace: Int,
    )

    data class ClipBoundsCalculationResult(
        var left: Int,
        var top: Int,
        var right: Int,
        var bottom: Int,
    )

    companion object {
        /**
         * The companion map is shared by every presenter instance and keyed by rowId. It holds the
         * collector job for each row so the job can be cancelled when the row's controller
         * changes.
         */
        private val pagerObserverJobs = ConcurrentHashMap<String, Job>()
        /**
         * Holds the controller each row's collector was started for. It is typed Any because it is
         * only compared by identity.
         */
        private val pagerObserverControllers = ConcurrentHashMap<String, Any>()
    }
}
