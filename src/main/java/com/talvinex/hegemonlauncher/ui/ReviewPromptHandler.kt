/*
 * Handles the two dismiss choices of the review prompt, chosen by kind. Each choice writes to the
 * review_prompt profile preferences and then closes the overlay through the activity. Kind 0
 * stores a snooze deadline, and any other kind sets the never_show flag.
 */
package com.talvinex.hegemonlauncher.ui

import android.content.Context
import com.talvinex.hegemonlauncher.profile.profilePrefs

class ReviewPromptHandler(
    private val context: Context,
    private val activity: MainActivity,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Snooze the prompt for seven days.
                context.profilePrefs("review_prompt").edit()
                    .putLong(
                        "snoozed_until_ms",
                        System.currentTimeMillis() + 604800000L,
                    )
                    .apply()
                activity.dismissReviewOverlay()
            }
            else -> {
                context.profilePrefs("review_prompt").edit().putBoolean("never_show", true).apply()
                activity.dismissReviewOverlay()
            }
        }
        return Unit
    }
}
