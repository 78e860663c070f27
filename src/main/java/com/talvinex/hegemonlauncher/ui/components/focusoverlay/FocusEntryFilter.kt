/*
 * Tests whether a FocusLayerEntry's id equals targetFocusId. Both selector branches run the same
 * comparison, so the selector does not change the result.
 */
package com.talvinex.hegemonlauncher.ui.components.focusoverlay

class FocusEntryFilter(val targetFocusId: String, val selector: Int) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        when (selector) {
            0 -> { val entry = p as FocusOverlayManager.FocusLayerEntry
 return entry.id == targetFocusId }
            else -> { val entry = p as FocusOverlayManager.FocusLayerEntry
 return entry.id == targetFocusId }

        }
    }
}
