/*
 * Attaches the Leanback navigation handler to the row fragment while the tab is visible and
 * detaches it when the tab is hidden, rerunning each time visibility flips.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackNavigationHandler
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowsFragment

@Composable
internal fun contentRowListFocusEffect(fragmentRef: MutableState<LeanbackRowsFragment?>, isTabVisible: Boolean) {
    LaunchedEffect(
        isTabVisible
    ) {
        // With no fragment, neither attach nor detach happens. The effect does not rerun when a
        // fragment later appears unless isTabVisible changes.
        val fragment = fragmentRef.value ?: return@LaunchedEffect
        if (isTabVisible) {
            if (fragment.isReady() && fragment.gridView() != null) {
                LeanbackNavigationHandler.attach(fragment)
            }
        } else {
            LeanbackNavigationHandler.detach()
        }
    }
}
