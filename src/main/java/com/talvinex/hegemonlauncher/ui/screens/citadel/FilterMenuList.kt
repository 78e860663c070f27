/*
 * Lays out a filter menu as a LazyColumn with one CitadelFilterGridLambda row per option. The
 * caller's listState is passed in so that FilterMenuScrollEffect can scroll the same list. Picks
 * from any row go straight to onPick.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun FilterMenuList(
    listState: LazyListState,
    options: List<String>,
    selectedIndex: Int,
    menuId: Int,
    onPick: (Int) -> Unit
) {
    // The 44.dp in the height cap equals the 22.dp top plus 22.dp bottom content padding; lists
    // shorter than eight rows take only their natural height.
    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(
            start = 14.dp,
            top = 22.dp,
            end = 14.dp,
            bottom = 22.dp
        ),
        verticalArrangement = Arrangement.spacedBy(menuItemGap),
        modifier = Modifier
            // Caps the list at eight rows plus padding.
            .heightIn(
                max = menuItemHeight * 8 +
                    menuItemGap * 8 + 44.dp
            )
    ) {
        // A row object is created for each item; its index comes from options.size, so
        // options[index] stays in range.
        items(options.size) { index ->
            CitadelFilterGridLambda(
                selectedIndex,
                menuId,
                onPick,
                options
            ).run { invoke(index) }
        }
    }
}
