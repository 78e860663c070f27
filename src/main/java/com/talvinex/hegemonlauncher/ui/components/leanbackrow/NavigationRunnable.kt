package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import androidx.leanback.widget.HorizontalGridView

import kotlin.jvm.internal.Ref

/**
 * A deferred navigation step handed to [LeanbackNavigationHandler].
 *
 * [runnableType] selects the call: types 0 to 4 focus an item of a [LeanbackRowsFragment],
 * any other type scrolls a [HorizontalGridView] row.
 *
 * @param rowIndex Index of the row passed on to the navigation handler
 * @param itemIndex Index of the item in that row passed on to the navigation handler
 * @param initialRetryCount Attempt count of this step
 */
class NavigationRunnable(
    private val target: Any,
    private val rowKey: String,
    private val rowIndex: Int,
    private val itemIndex: Int,
    private val initialRetryCount: Int,
    private val runnableType: Int
) : Runnable {
    override fun run() {
        // Every branch but type 3 and the scroll branch passes this, so a step made at attempt 2
        // reaches the handler as attempt 3.
        val nextAttempt = initialRetryCount + 1
        when (runnableType) {
            0 -> {
                // A target of any other class makes this cast throw.
                val fragment = target as LeanbackRowsFragment
                LeanbackNavigationHandler.focusItem(fragment, rowKey, rowIndex, itemIndex, nextAttempt)
            }
            1 -> {
                val fragment = target as LeanbackRowsFragment
                LeanbackNavigationHandler.focusItem(fragment, rowKey, rowIndex, itemIndex, nextAttempt)
            }
            2 -> {
                val fragment = target as LeanbackRowsFragment
                LeanbackNavigationHandler.focusNextItem(fragment, rowKey, rowIndex, itemIndex, nextAttempt)
            }
            3 -> {
                val fragment = target as LeanbackRowsFragment
                // Type 3 passes the count unchanged, so its attempt number does not grow here.
                LeanbackNavigationHandler.focusItem(fragment, rowKey, rowIndex, itemIndex, initialRetryCount)
            }
            4 -> {
                val fragment = target as LeanbackRowsFragment
                LeanbackNavigationHandler.focusNextItem(fragment, rowKey, rowIndex, itemIndex, nextAttempt)
            }
            else -> {
                val hgv = target as HorizontalGridView
                // The argument order differs from the focus calls: itemIndex comes first and
                // rowIndex comes after rowKey. The count is not raised.
                LeanbackNavigationHandler.scrollRowTo(hgv, itemIndex, Ref.IntRef(), rowKey, rowIndex, initialRetryCount)
            }
        }
    }
}
