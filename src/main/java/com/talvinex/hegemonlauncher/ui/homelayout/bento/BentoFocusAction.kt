package com.talvinex.hegemonlauncher.ui.homelayout.bento

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

import java.util.HashMap

/** Requests focus on the first item of the placement's tile when that tile has any items. */
class BentoFocusAction(
    private val counts: HashMap<BentoKind, Int>,
    private val placement: BentoPlacement,
    private val mode: Int,
) : () -> Unit {
    override operator fun invoke() {
        val kind = placement.kind
        // A missing count counts as zero, so a tile with no items never requests focus.
        if ((counts[kind] ?: 0) <= 0) return
        val focusManager = TVFocusManager.getInstance()
        when (mode) {
            0 -> focusManager.requestFocusNow(BentoFocusResolver.itemId(kind, 0))
            else -> {
                // Any kind other than ROW1 maps to row 2 in this mode.
                val rowIndex = if (kind == BentoKind.ROW1) 1 else 2
                focusManager.requestFocusNow("bento_row_${rowIndex}_item_0")
            }
        }
    }
}
