package com.talvinex.hegemonlauncher.ui.skin.store

import com.talvinex.hegemonlauncher.ui.skin.schema.Issue

/** Rezultatul unei salvări: reușită (cu avertismentele opționale) sau respinsă, cu motiv. */
sealed class SaveResult {
    /**
     * Returned by saveSkin only for non-fatal results; issues holds the non-fatal warnings and may
     * be empty.
     */
    data class Saved(val id: String, val issues: List<Issue>) : SaveResult()
    /**
     * reason is a user-facing message, or the first fatal issue's message.
     */
    data class Rejected(val reason: String) : SaveResult()
}
