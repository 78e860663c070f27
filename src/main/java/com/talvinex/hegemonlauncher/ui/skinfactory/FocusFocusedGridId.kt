package com.talvinex.hegemonlauncher.ui.skinfactory

import H.a_2
import androidx.compose.runtime.State

/** 讀取 `focusedId`，換算為在 `gridIds` 中的格索引，
 *  並讓相符的請求器生效（可掛起）。 */
suspend fun focusFocusedGridId(
    focusedId: State<String?>,
    gridIds: List<String>,
    requesters: List<a_2>,
) {
    (gridIds.indexOf(focusedId.value).takeIf { it >= 0 })?.let { requesters.getOrNull(it)?.a() }
}
