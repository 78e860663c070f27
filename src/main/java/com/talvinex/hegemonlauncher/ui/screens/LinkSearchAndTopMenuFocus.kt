/*
 * Waits 300 ms, then calls navigateBetweenAreas twice, for DOWN from top_menu to search_area and
 * for UP back to top_menu, and logs once both calls return.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun linkSearchAndTopMenuFocus(tag: String) {
    kotlinx.coroutines.delay(300)
    TVFocusManager.getInstance().navigateBetweenAreas(
        "top_menu",
        NavigationDirection.DOWN,
        "search_area"
    )
    TVFocusManager.getInstance().navigateBetweenAreas(
        "search_area",
        NavigationDirection.UP,
        "top_menu"
    )
    AppLogger.d(tag, "✅ Связи между search тулбаром и меняющимся контентом установлены")

}
