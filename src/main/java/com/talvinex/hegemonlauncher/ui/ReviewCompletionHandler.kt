/*
 * Runs one of two no-argument callbacks for the review prompt, chosen by kind. Kind 0 treats
 * target as a Context and marks the prompt as completed in its review_prompt profile preferences.
 * Any other kind treats target as a nullable focus id and, only when it is present, asks the focus
 * manager to move focus there.
 */
package com.talvinex.hegemonlauncher.ui

import android.content.Context
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class ReviewCompletionHandler(
    private val kind: Int,
    private val target: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val context = target as Context
                context.profilePrefs("review_prompt").edit().putBoolean("completed", true).apply()
            }
            else -> {
                val focusId = target as String?
                if (focusId != null) {
                    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocus(0L, focusId)
                }
            }
        }
        return Unit
    }
}
