package com.talvinex.hegemonlauncher.ui.homelayout.layout

import com.talvinex.hegemonlauncher.ui.skin.schema.Issue

/** Outcome of a writable layout save. */
sealed class LayoutSaveResult {
    /** Written; carries any advisory [issues]. */
    data class Saved(val id: String, val issues: List<Issue>) : LayoutSaveResult()
    /**
     * The save did not complete; [reason] says why, either the first fatal issue or a fixed
     * message.
     */
    data class Rejected(val reason: String) : LayoutSaveResult()
}
