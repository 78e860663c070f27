package com.talvinex.hegemonlauncher.viewmodel.rows

import android.view.ViewGroup
import androidx.leanback.widget.VerticalGridView
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowsFragment

/** True once the fragment is attached and its view exists. */
internal fun LeanbackRowsFragment.isReady(): Boolean = isAdded && view != null

/** The rows grid inside the fragment's view, or null before it is laid out. */
internal fun LeanbackRowsFragment.gridView(): VerticalGridView? =
    (view as? ViewGroup)?.let { LeanbackRowsFragment.findVerticalGridView(it) }
