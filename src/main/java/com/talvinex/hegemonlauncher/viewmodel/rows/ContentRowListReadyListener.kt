/*
 * Wires a Leanback row fragment once it reports ready. It installs the row adapter, routes clicks
 * and focus changes to the callbacks as ContentRow values, then schedules a row refresh.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowsFragment

class ContentRowListReadyListener(
    private val rowAdapter: LeanbackRowAdapter,
    private val onItemClick: (ContentRow) -> Unit,
    private val onItemFocused: ((ContentRow?) -> Unit)?
) : LeanbackRowsFragment.OnLeanbackReadyListener {
    override fun onReady(fragment: LeanbackRowsFragment) {
        // Any exception here is swallowed, so a failure partway leaves earlier steps applied, for
        // example the adapter set but no listeners.
        try {
            rowAdapter.getRowCount()
            fragment.setAdapter(rowAdapter)
            fragment.setOnItemClickListener { item -> onItemClick(item as ContentRow) }
            // The safe cast means focus on a non-ContentRow item reaches the callback as null.
            fragment.setOnItemFocusListener { item -> onItemFocused?.invoke(item as? ContentRow) }
            try {
                val view = fragment.view
                // Posting defers the refresh to the view's message queue. With no view, no refresh
                // happens; it runs at once only if reading the view throws.
                view?.post {
                    fragment.refreshRows()
                }
            } catch (_: Exception) {
                fragment.refreshRows()
            }
        } catch (_: Exception) {
            // Initialisation failures are ignored.
        }
    }
}
