/*
 * Lists the fixed up-next countdown options as dropdown items. Picking one saves that duration
 * through setUpNextCountdownDuration on the caller's coroutine scope and closes the menu, and each
 * label highlights the currently stored value.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun ColumnScope.CountdownDropdownContent(
    scope: CoroutineScope,
    store: SettingsDataStore,
    countdownExpanded: MutableState<Boolean>,
    upNextCountdownDuration: State<Int>
) {
    listOf(5, 10, 15, 20)
        .forEach { seconds ->
            val onClick: () -> Unit = remember(scope, store, seconds) {
                {
                    scope.launch { setUpNextCountdownDuration(store, seconds) }
                    countdownExpanded.value = false
                }
            }
            DropdownMenuItem(onClick = onClick) {
                CountdownDurationLabel(seconds, upNextCountdownDuration)
            }
        }
}
