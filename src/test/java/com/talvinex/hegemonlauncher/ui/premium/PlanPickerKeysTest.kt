package com.talvinex.hegemonlauncher.ui.premium

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.R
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

/** The plan picker: its plans and what Premium gives show, with billing answering unpaid a purchase unlocks nothing, its back button closes it. */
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
        Screen.shows(activity, "Lifetime")
        assertTrue("focus: ${focus.getCurrentFocusedId()}", Screen.settled { focus.getCurrentFocusedId() == "plan_picker_0" })
        Screen.press(activity, "DPAD_DOWN")
        assertTrue(Screen.settled { focus.getCurrentFocusedId() == "plan_picker_1" })
        Screen.press(activity, "OK")
        Screen.idle(2000)
        assertFalse(activity.billingManager.billingState.value.status == BillingManager.SubscriptionStatus.ACTIVE)
        assertTrue("the picker stays open", activity.showPlanPicker.value)
        Screen.shows(activity, "6 months")
        // Beside the plans, what Premium gives; below them, the back button closes the picker.
        Screen.shows(activity, "Ce primești cu Premium:")
        Screen.shows(activity, "✓ Backup cloud pentru setări")
        listOf("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN").forEach { Screen.press(activity, it) }
        assertTrue(Screen.settled { focus.getCurrentFocusedId() == "plan_picker_4" })
        Screen.press(activity, "OK")
        assertTrue(Screen.settled { !activity.showPlanPicker.value })
    }
}

/** The first-launch content needs a first start of the billing (no trial kept from another start): a JVM of its own. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class LicenceValidationKeysTest {
    /**
     * A first start (no trial, no account) shows the licence validation's first-launch content over the home; its
     * button starts the purchase, which the unpaid account never completes, so the validation holds the start.
     */
    @Test
    fun firstStartShowsTheTrialContentAndTheLicenceCheckHoldsIt() {
        val activity = Screen.launch(trial = false).get() as MainActivity
        Screen.shows(activity, activity.getString(R.string.billing_title))
        Screen.shows(activity, "Start trial")
        // Its button takes the focus 300 ms (wall clock) after the content shows; an OK before that reaches nothing.
        assertTrue(Screen.settled { activity.findViewById<View>(R.id.system_validation_overlay)?.hasFocus() == true })
        Screen.press(activity, "OK")
        Screen.shows(activity, "Verifying subscription...")
        Screen.idle(12_000)
        assertEquals(BillingManager.SubscriptionStatus.FIRST_LAUNCH, activity.billingManager.billingState.value.status)
        assertFalse(activity.isValidationComplete.value)
        Screen.shows(activity, "Verifying subscription...")
    }
}
