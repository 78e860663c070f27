/*
 * Registers the focus area for one movie row once two low-priority frames have passed, so the
 * focus manager knows the row by prefix and index.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal suspend fun registerRowArea(rowPrefix: String, rowIndex: Int) {
    awaitLowPriorityFrames(frames = 2)

    val rowAreaId = "${rowPrefix}_${rowIndex}_area"
    // Default focus is always column 0 of the row, using the same item id pattern the navigation
    // rules use.
    val preferredSubNodeId = "${rowPrefix}_${rowIndex}_item_0"
    val rowArea = TVFocusArea(
        areaId = rowAreaId,
        defaultFocusId = preferredSubNodeId
    )
    TVFocusManager.getInstance().registerArea(rowArea)
}
