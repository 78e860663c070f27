package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import androidx.compose.animation.core.SpringSpec

/**
 * Alinea el card enfocat al començament horitzontal del viewport.
 *
 * 1. **Primera alineació**: salta directament a l'índex, sense animació.
 * 2. **Següents alineacions**: scroll animat amb fastScrollAnimSpec.
 *
 * No fa res si la posició no ha canviat des de l'última alineació.
 */
private suspend fun alignFocusedItem(
    focusedItemIndex: Int,
    isLoading: Boolean,
    shouldReactToFocus: Boolean,
    lastAligned: IntArray,
    lazyRowState: LazyListState,
    isContinuousScrollActive: MutableState<Boolean>,
    firstAlignmentDone: MutableState<Boolean>,
    fastScrollAnimSpec: SpringSpec<Float>
) {
    // Does nothing while loading, when focus reactions are off, or during continuous scroll, so it
    // does not fight that scroll.
    if (focusedItemIndex < 0 || isLoading || !shouldReactToFocus || isContinuousScrollActive.value) return

    // Evitar re-animar si ja estem a la mateixa posició
    if (focusedItemIndex == lastAligned[0] &&
        lazyRowState.firstVisibleItemIndex == lastAligned[1] &&
        lazyRowState.firstVisibleItemScrollOffset == lastAligned[2]) return

    try {
        val layoutInfo = lazyRowState.layoutInfo
        val idx = focusedItemIndex

        // Busca item actualment visible a l'índex desitjat
        var isAligned = false
        val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == idx }
        // An offset within 1 px of zero counts as aligned, which allows for rounding.
        if (itemInfo != null && kotlin.math.abs(itemInfo.offset) <= 1) {
            isAligned = true
        }

        // Evita intentar scroll si l'item ja és el primer visible i està alineat
        if (itemInfo != null && idx == lazyRowState.firstVisibleItemIndex && isAligned) {
            // Ja estem alineats.
        } else {
            try {
                if (!firstAlignmentDone.value) {
                    // Posa immediatament a l'índex sense animació.
                    lazyRowState.scrollToItem(idx, 0)
                } else {
                    lazyRowState.fastAnimateScrollToItem(fastScrollAnimSpec, idx)
                }
            } catch (_: Exception) {}
        }
    } catch (_: Exception) {
        return
    }

    try {
        // Set even if the scroll threw, so every later alignment animates.
        firstAlignmentDone.value = true
        // Waits 300 ms before saving the position so the recorded offsets are taken after the
        // scroll settles.
        delay(300)
    } catch (_: Exception) {
        return
    }

    // Finalitza, desa l'estat de l'última alineació per evitar re-intents innecessaris
    try {
        lastAligned[0] = focusedItemIndex
        lastAligned[1] = lazyRowState.firstVisibleItemIndex
        lastAligned[2] = lazyRowState.firstVisibleItemScrollOffset
    } catch (_: Exception) {}
}
