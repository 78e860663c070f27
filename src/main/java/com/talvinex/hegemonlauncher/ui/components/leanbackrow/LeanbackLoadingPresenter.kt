/*
 * Supplies placeholder loading cards for a leanback row, each sized like a small poster card. The
 * card size is set once when a view holder is created, using LeanbackRowUtils, and binding only
 * logs whether the item is an Int.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.talvinex.hegemonlauncher.util.AppLogger

class LeanbackLoadingPresenter : Presenter() {

    private val TAG = "LeanbackLoadingPresenter"
    private val cardType = LeanbackCardType.POSTER
    private val cardSize = LeanbackCardSize.SMALL
    private val initialPadding = 20
    private val cardSpacing = 8

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val cardView = LeanbackLoadingCardView(parent.context)
        // The size is applied only at creation, so every recycled holder keeps the small poster
        // dimensions.
        val (cardWidth, cardHeight) = LeanbackRowUtils.getCardPixelSize(parent.context, cardType, cardSize)
        cardView.setSize(cardWidth, cardHeight)
        return Presenter.ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        val cardView = viewHolder.view as LeanbackLoadingCardView
        val isFirst = item is Int

        AppLogger.d(TAG, "Loading item: isFirst=$isFirst")
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }
}
