/*
 * Records the wrapped content draw scope's content into whatever draw block invokes it; both mode
 * values draw the content the same way.
 */
package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class BackdropRecorder(val scope: ContentDrawScope, val mode: Int) : Function1<DrawScope, Unit> {
    override fun invoke(obj: DrawScope) {
        when (mode) {
            0 -> scope.drawContent()
            else -> scope.drawContent()
        }
    }
}
