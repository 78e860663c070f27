/*
 * Acts as one of two callbacks for a LiveBackdrop, chosen by mode. Mode 0 takes layout coordinates
 * and stores their root position as the backdrop's origin. Any other mode takes a content draw
 * scope, records the content into the backdrop's layer and draws that layer in its place. The
 * argument is cast to the type its mode expects, so passing the wrong kind throws
 * ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.layout.LayoutCoordinates

internal class LiveBackdropHandler(val backdrop: LiveBackdrop, val mode: Int) : Function1<Any, Unit> {
    override fun invoke(obj: Any) {
        val backdrop = backdrop
        when (mode) {
            0 -> {
                val coordinates = obj as LayoutCoordinates
                // Backdrop position taken from its layout coordinates.
                backdrop.setOrigin(coordinates.localToRoot(Offset.Zero))
            }
            else -> {
                val scope = obj as ContentDrawScope
                with(scope) {
                    // Expose the content size before recording.
                    val cw = size.width.toInt()
                    val ch = size.height.toInt()
                    // Width fills the high 32 bits and height the low 32: 300×200 packs to (300
                    // shl 32) or 200, and the mask keeps the height's sign bits out of the width
                    // half.
                    backdrop.setContentSize((cw.toLong() shl 32) or (ch.toLong() and 0xffffffffL))
                    // Zero-size content skips recording and is drawn directly.
                    if (cw > 0 && ch > 0) {
                        val content = backdrop.getContent()
                        val recorder = BackdropRecorder(scope, 0)
                        // The layer is drawn right after recording, so the content still appears
                        // on screen once it has gone into the layer.
                        content.record(block = recorder)
                        drawLayer(backdrop.getContent())
                        // The counter caps the size read at the first three recordings per
                        // backdrop.
                        if (backdrop.getRecordCount() < 3) {
                            backdrop.setRecordCount(backdrop.getRecordCount() + 1)
                            backdrop.getContent().size.toString()
                        }
                    } else drawContent()
                }
            }
        }
    }
}
