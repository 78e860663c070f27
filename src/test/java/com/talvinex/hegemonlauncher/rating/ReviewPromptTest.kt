package com.talvinex.hegemonlauncher.rating

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayController
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.ReviewPromptManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job 42: the review prompt is not due on a fresh install (due 7 days later); once due, the program's start opens it
 * over the idle home screen, and "Later" snoozes it. After playback the rating prompt opens, but not while a stream
 * overlay is still showing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class ReviewPromptTest {
    private val week = 7L * 24 * 60 * 60 * 1000

    @Test
    fun reviewPromptIsDueAfterTheWaitAndLaterSnoozesIt() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.profilePrefs("review_prompt")
        val before = System.currentTimeMillis()
        assertFalse(ReviewPromptManager.shouldShowPrompt(app))
        assertTrue(prefs.getLong("show_after_ms", 0) - before in week..week + 1000)
        prefs.edit().putLong("show_after_ms", before - 1).commit() // the week has passed

        val activity = Screen.launch().get() as MainActivity
        repeat(70) { if (!activity.showReviewOverlay.value) Screen.idle(1000) }
        assertTrue(Screen.text(activity).containsAll(listOf("Enjoying Hegemon?", "Later", "Don't ask again")))
        // The prompt opens on its first button, "Leave a review"; "Later" is the one below it (a first Down just after
        // the start is at times lost, as for launchOnFirstCard).
        FakeHosts.waitFor("the prompt's first button") { Screen.idle(100); TVFocusManager.getInstance().getCurrentFocusedId() == "review_do" }
        FakeHosts.waitFor("Later") { Screen.press(activity, "DPAD_DOWN"); TVFocusManager.getInstance().getCurrentFocusedId() == "review_later" }
        Screen.press(activity, "OK")
        assertFalse(Screen.text(activity).contains("Enjoying Hegemon?"))
        assertTrue(prefs.getLong("snoozed_until_ms", 0) - before >= week)
        assertFalse(ReviewPromptManager.shouldShowPrompt(app))

        activity.streamOverlayState.value = MainActivity.StreamOverlayState.PLAYING
        activity.promptRating(RatingTarget(603), "The Matrix")
        Screen.idle(1000)
        assertNull(OverlayController.secondaryOverlay.value)
        activity.streamOverlayState.value = null
        activity.promptRating(RatingTarget(603), "The Matrix")
        Screen.idle(1000)
        assertEquals("rating_after_playback", OverlayController.secondaryOverlay.value?.elementId)
        assertTrue(Screen.text(activity).contains("The Matrix"))
    }
}
