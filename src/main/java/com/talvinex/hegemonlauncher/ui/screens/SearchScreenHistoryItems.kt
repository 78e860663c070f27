/*
 * Renders the recent-search block of the search list. It shows at most the first five entries of
 * uiState.searchHistory, each as a row with a history icon, the entry text and a close button.
 * Each row and each close button registers with tvFocusable in the "search_area" group under
 * index-based ids. As a result, the "history_i" and "history_remove_i" ids form two parallel
 * vertical chains, and both lead to "search_field" at their ends. Clicks are handed to
 * SearchActionRunner and HistoryRemoveAction objects built from the entry, the shared searchQuery
 * state and viewModel.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.History
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Holds no state of its own. The history list is read from uiState each time invoke composes, so a
 * changed list shows on the next recomposition.
 */
class SearchScreenHistoryItems(
    private val uiState: SearchScreenUIState,
    private val viewModel: SearchViewModel,
    private val searchQuery: MutableState<String>
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        val modifier = Modifier.padding(bottom = 16.dp)
        Column(
            modifier = modifier
        ) {
            // take(5) caps the block at five rows and also handles shorter lists: an empty history
            // yields no rows, leaving only the Column's 16 dp bottom padding. The navigation rules
            // below use shown.lastIndex rather than the full history size, so DOWN from the fifth
            // row goes to "search_field" even when more entries exist.
            val shown = uiState.searchHistory.take(5)
            shown.forEachIndexed { index, element ->
                val modifier2 = Modifier.fillMaxWidth(1.0f).padding(0.dp, 4.dp)
                // Entries link to their neighbours and to their remove button; the ends lead back to the search field
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = modifier2.tvFocusable(
                        focusId = "history_$index",
                        groupId = "search_area",
                        navigationRules = mapOf(
                            NavigationDirection.UP to if (index == 0) "search_field" else "history_${index - 1}",
                            NavigationDirection.DOWN to if (index < shown.lastIndex) "history_${index + 1}" else "search_field",
                            NavigationDirection.RIGHT to "history_remove_$index"
                        ),
                        isDefaultFocus = false,
                        onClick = remember(element, viewModel) { SearchActionRunner(searchQuery, element, viewModel) }
                    )
                ) {
                    Icon(
                        imageVector = Icons.Filled.History,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Pal.textSecondary
                    )
                    // weight(1f) gives the text all the width left over by the 16 dp icon and the
                    // 24 dp close button, so a long entry wraps instead of pushing the close
                    // button off the row.
                    Text(
                        text = element,
                        modifier = Modifier.weight(1.0f).padding(start = 8.dp),
                        color = Pal.textSecondary
                    )
                    // The close button is its own focus target. With three entries, RIGHT on
                    // "history_1" reaches "history_remove_1", UP and DOWN move to
                    // "history_remove_0" and "history_remove_2", and LEFT returns to "history_1".
                    // The touch click and the focus click each get a separate remembered
                    // HistoryRemoveAction, which is rebuilt only when viewModel or the entry
                    // changes.
                    IconButton(
                        onClick = remember(viewModel, element) { HistoryRemoveAction(viewModel, element, 0) },
                        modifier = Modifier
                            .size(24.dp)
                            .tvFocusable(
                                focusId = "history_remove_$index",
                                groupId = "search_area",
                                navigationRules = mapOf(
                                    NavigationDirection.LEFT to "history_$index",
                                    NavigationDirection.UP to if (index == 0) "search_field" else "history_remove_${index - 1}",
                                    NavigationDirection.DOWN to if (index < shown.lastIndex) "history_remove_${index + 1}" else "search_field"
                                ),
                                isDefaultFocus = false,
                                onClick = remember(viewModel, element) { HistoryRemoveAction(viewModel, element, 1) }
                            )
                    ) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                }
            }
        }
    }
}
