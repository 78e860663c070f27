/*
 * Copies each load state emitted by a flow into a Compose state, and records in a shared flag
 * whether that state is a failure or an offline row result.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class CitadelLoadCollector<T>(
    val failed: Ref.BooleanRef,
    val loadDelegate: MutableState<CitadelLoad>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val state = value as CitadelLoad
    // The flag is set before the early return below, so the failure is still recorded when the
    // shown rows are kept.
    failed.element =
        state is CitadelLoad.Failed || (state as? CitadelLoad.Rows)?.offline == true
    if (failed.element) {
      // While failing, rows already on screen are kept.
      val keep = loadDelegate.value
      val rows = (keep as? CitadelLoad.Rows)?.rows
      if (keep != null && rows != null && !rows.isEmpty()) return
      loadDelegate.value = state
    } else {
      loadDelegate.value = state
    }
  }
}
