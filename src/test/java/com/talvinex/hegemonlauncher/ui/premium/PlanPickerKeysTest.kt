package com.talvinex.hegemonlauncher.ui.premium

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The plan picker (H2): its plans show and, with billing answering unpaid, a purchase unlocks nothing. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class PlanPickerKeysTest {
    private val focus get() = TVFocusManager.getInstance()

    @Test
    fun planPickerShowsPlansAndAnUnpaidPurchaseUnlocksNothing() {
        val activity = Screen.launch().get() as MainActivity
        // Nothing in the program opens the picker yet (see report): its own entry point is called.
        activity.openPlanPicker()
        shows(activity, "Lifetime")
        assertTrue("focus: ${focus.getCurrentFocusedId()}", settled { focus.getCurrentFocusedId() == "plan_picker_0" })
        Screen.press(activity, "DPAD_DOWN")
        assertTrue(settled { focus.getCurrentFocusedId() == "plan_picker_1" })
        Screen.press(activity, "OK")
        Screen.idle(2000)
        assertFalse(activity.billingManager.billingState.value.status == BillingManager.SubscriptionStatus.ACTIVE)
        assertTrue("the picker stays open", activity.showPlanPicker.value)
        shows(activity, "6 months")
    }

    private fun shows(activity: Activity, text: String) {
        assertTrue("shows $text: ${Screen.text(activity)}", settled {
            activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
            Screen.text(activity).any { it.removePrefix("> ").trim() == text }
        })
    }

    private fun settled(check: () -> Boolean): Boolean {
        repeat(20) {
            if (check()) return true
            Thread.sleep(300)
            Screen.idle(200)
        }
        return check()
    }
}
