/*
 * Called by each third-criterion chip with its index when its effect keys change.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.util.AppLogger

internal fun thirdCriterionChipLog(index: Int) {
    AppLogger
}
