package com.talvinex.hegemonlauncher.ui.skinfactory

import H.a_2
import androidx.compose.runtime.State

/** 找出 rowTag 與焦點 id 相符的第一列，然後讓相符的請求器生效（可掛起）。 */
suspend fun focusFocusedRow(
    focusedId: State<String?>,
    rows: List<*>,
    rowRequesters: List<a_2>,
) {
    (rows.indices.firstOrNull { rowTag(it) == focusedId.value })?.let { rowRequesters.getOrNull(it)?.a() }
}
