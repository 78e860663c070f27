package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import android.widget.EditText
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Builds the native search field: [ListActionLambda] of the given kind (3) with the same states. */
class SearchFieldFactory(
    queryState: MutableState<String>,
    editTextRef: MutableState<EditText?>,
    viewModel: SearchViewModel,
    kind: Int,
) : (Context) -> EditText {
    private val build = ListActionLambda(queryState, editTextRef, viewModel, kind)

    override fun invoke(context: Context): EditText = build(context) as EditText
}

/** Removes [query] from the search history; [mode] 0 is the button click, 1 the focus activation. */
class HistoryRemoveAction(
    private val viewModel: SearchViewModel,
    private val query: String,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() = viewModel.removeFromHistory(query)
}

/**
 * Clears the query. With the native field present, focus and keyboard go back to it (soft-input
 * kind 0 for the button click, 5 for the focus activation); without it, focus returns to the
 * search field.
 */
class ClearSearchAction(
    private val queryState: MutableState<String>,
    private val editTextRef: MutableState<EditText?>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        queryState.value = ""
        val editText = editTextRef.value
        if (editText != null) {
            editText.post(SoftInputRunnable(editText, context, if (mode == 0) 0 else 5))
        } else {
            scope.launch { TVFocusManager.getInstance().requestFocus(0L, "search_field") }
        }
    }
}
