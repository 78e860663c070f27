package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.relocation.BringIntoViewRequester

/**
 * Brings the requester at the position of [focusedId] within [midIds] into view.
 * Does nothing when [focusedId] is not in [midIds] or no requester exists at that position.
 */
suspend fun requestMiddleFocus(midIds: List<String>, focusedId: String, requesters: List<BringIntoViewRequester>) {
  // Requesters are matched to midIds by index, so both lists must share one order.
  val idx = midIds.indexOf(focusedId)
  if (idx < 0) return
  requesters.getOrNull(idx)?.bringIntoView()
}
