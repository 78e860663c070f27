/*
 * After 250 ms, moves TV focus to the last destination row. An empty list is skipped.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusLastRow(rows: List<SendRow>) {
    if (rows.isEmpty()) return
    delay(250)
    TVFocusManager.getInstance().requestFocusNow("send_to_${rows.last().id}")
}
