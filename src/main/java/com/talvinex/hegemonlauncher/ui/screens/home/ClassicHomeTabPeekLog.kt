/*
 * Writes one warning-level log entry tagged "PEEK". It packs the home tab's peek-sizing inputs and
 * the current height from SpotlightDimensionController into a single space-separated key=value
 * string, and changes no state.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import android.util.Log
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.state.SpotlightDimensionController

internal fun logClassicHomeTabPeek(
    singleRowMode: Boolean,
    peekIsNormal: Boolean,
    rowHeightDp: Float,
    measuredRowPx: Int,
    singleRowBand: Float,
    peekCardHeightDp: Float,
    peekPadBottomDp: Float,
    menuVisibleForPanel: Boolean,
    screenHeightForRows: Float,
    peekTarget: Dp,
    sidePanelBottomPadding: androidx.compose.runtime.State<Dp>,
) {
    Log.w(
        "PEEK",
        buildString {
            append("singleRow="); append(singleRowMode)
            append(" normal="); append(peekIsNormal)
            append(" dim="); append(SpotlightDimensionController.currentHeight)
            append(" rowH="); append(rowHeightDp)
            // The measured row height in pixels goes in parentheses right after the dp row height,
            // so the two can be compared.
            append(" (measuredPx="); append(measuredRowPx); append(")")
            append(" band="); append(singleRowBand)
            append(" card="); append(peekCardHeightDp)
            append(" skinPadBottom="); append(peekPadBottomDp)
            // Logs the side panel's bottom padding minus 8.dp, read from the State when the call
            // runs; for example, 32.dp logs as 24 dp.
            append(" windowPad="); append(sidePanelBottomPadding.value - 8.dp)
            append(" menuVisible="); append(menuVisibleForPanel)
            append(" screenH="); append(screenHeightForRows)
            append(" target="); append(peekTarget)
        },
    )
}
