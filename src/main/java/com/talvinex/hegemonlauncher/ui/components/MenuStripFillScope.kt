/*
 * Gives the strip a weight-1 modifier inside the given column when fill is set, else a plain
 * Modifier.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.Modifier

private class MenuStripFillScope(
    private val fill: Boolean,
    private val column: ColumnScope
) : MenuStripScope {
    override fun getStripState(): Modifier {
        return if (fill) with(column) { Modifier.weight(1f) } else Modifier
    }
}
