/*
 * Hides a row's header whenever the bound item's name is null or blank. Creating and unbinding
 * views are left to the base class.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter

class LeanbackRowHeaderPresenter : RowHeaderPresenter() {

    private val TAG = "LeanbackRowHeaderPresenter"

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        return super.onCreateViewHolder(parent)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        super.onBindViewHolder(viewHolder, item)
        val headerItem = item as? HeaderItem
        // A null item, an item that is not a HeaderItem, or a null name all give an empty title.
        // Visibility is set on every bind, so a recycled header shows again for a row that has a
        // title.
        val title = headerItem?.name.orEmpty()
        val headerView = viewHolder.view
        // Hide the header when the row has no title
        headerView.visibility = if (title.isBlank()) View.GONE else View.VISIBLE
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        super.onUnbindViewHolder(viewHolder)
    }
}
