/*
 * Declares the single composable entry point that receives the home rows, the row view model, item
 * callbacks and the fragment manager.
 */
package com.talvinex.hegemonlauncher.ui.homelayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentManager
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/**
 * Renders the home screen's rows from a [HomeContent].
 */
interface RowsPresenter {
    /**
     * Only modifier has a default; onItemAction is nullable but callers must still pass it
     * explicitly.
     */
    @Composable
    fun render(
        content: HomeContent,
        viewModel: ContentRowViewModel,
        onItemClick: (Any) -> Unit,
        onItemFocused: (Any) -> Unit,
        fragmentManager: FragmentManager,
        modifier: Modifier = Modifier,
        onItemAction: ((Any) -> Unit)?,
        hasFocus: Boolean
    )
}
