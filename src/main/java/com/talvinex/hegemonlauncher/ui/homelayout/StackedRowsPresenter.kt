/*
 * Acts as a stateless singleton renderer: it keeps no fields, so each call builds its output only
 * from the arguments passed in.
 */
package com.talvinex.hegemonlauncher.ui.homelayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentManager
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.rows.ContentRowList

/**
 * [RowsPresenter] that hands the content rows of a [HomeContent] to [ContentRowList].
 */
object StackedRowsPresenter : RowsPresenter {

    @Composable
    override fun render(
        content: HomeContent,
        viewModel: ContentRowViewModel,
        onItemClick: (Any) -> Unit,
        onItemFocused: (Any) -> Unit,
        fragmentManager: FragmentManager,
        modifier: Modifier,
        onItemAction: ((Any) -> Unit)?,
        hasFocus: Boolean
    ) {
        // Each RowModel's RowState is dropped here; only the wrapped ContentRow reaches the list,
        // in the same order as HomeContent.rows.
        val rows    = content.rows
        val rowsList = rows.map { it.row }
        // An empty rows list is passed through unchanged.
        ContentRowList(
            viewModel       = viewModel,
            onItemClick     = onItemClick,
            onItemFocused   = onItemFocused,
            fragmentManager = fragmentManager,
            modifier        = modifier,
            rows            = rowsList
        )
    }
}
