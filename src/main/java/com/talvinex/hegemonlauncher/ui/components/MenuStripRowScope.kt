/*
 * Gives the strip a weight-1 modifier that fills its share of the given row when fill is set, else
 * a plain Modifier.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier

private class MenuStripRowScope(
    private val fill: Boolean,
    private val row: RowScope
) : MenuStripScope {
    override fun getStripState(): Modifier {
        return if (fill) with(row) { Modifier.weight(1f, true) } else Modifier
    }
}
