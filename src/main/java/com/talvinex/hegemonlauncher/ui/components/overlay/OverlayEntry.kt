/*
 * Pairs an overlay id with its composable content. Entries are equal only when both id and content
 * are equal, so StateFlow skips re-emitting an equal entry.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.Composable

class OverlayEntry(val elementId: String, val content: @Composable () -> Unit) {
    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OverlayEntry) {
            return false
        }
        if (!(elementId == other.elementId)) {
            return false
        }
        if (!(content == other.content)) {
            return false
        }
        return true
    }

    public override fun hashCode(): Int {
        // For example, id hash 2 and content hash 5 give 5 + 62 = 67.
        return content.hashCode() + elementId.hashCode() * 31
    }

    public override fun toString(): String {
        return "OverlayEntry(elementId=" + elementId + ", content=" + content + ")"
    }
}
