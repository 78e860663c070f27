package com.talvinex.hegemonlauncher.billing

import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.util.SecureStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 43: with no web account the premium state stays unpaid; the local 7-day trial is honoured and
 * then ends; reviewer mode unlocks. Every check runs as written.
 */
@RunWith(RobolectricTestRunner::class)
class BillingTrialTest {
    @Test
    fun unpaidTrialAndReviewer() {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        val billing = BillingManager(app)

        // Fresh install: first-launch screen, no access, no site entitlement.
        billing.checkLocalStatus()
        assertEquals(BillingManager.SubscriptionStatus.FIRST_LAUNCH, billing.billingState.value.status)
        assertFalse(billing.hasActiveAccess())
        assertNull(SiteEntitlement(app).getEntitlement())

        // A trial started now lasts 7 days.
        app.profilePrefs("billing_prefs").edit().putBoolean("is_first_launch", false).commit()
        val secure = SecureStorage.getInstance(app)
        val start = System.currentTimeMillis()
        secure.saveToken("billing", BillingManager.TOKEN_TRIAL_STARTED, start.toString())
        billing.checkLocalStatus()
        assertEquals(BillingManager.SubscriptionStatus.TRIAL, billing.billingState.value.status)
        assertEquals(start + 7L * 24 * 60 * 60 * 1000, billing.billingState.value.trialEndsAtMs)
        assertTrue(billing.hasActiveAccess())

        // An expired trial with nothing else cached falls back to unknown (no access).
        secure.saveToken("billing", BillingManager.TOKEN_TRIAL_STARTED, (start - 8L * 24 * 60 * 60 * 1000).toString())
        billing.checkLocalStatus()
        assertEquals(BillingManager.SubscriptionStatus.UNKNOWN, billing.billingState.value.status)
        assertFalse(billing.hasActiveAccess())

        // Reviewer mode unlocks and is remembered.
        billing.markActive()
        assertEquals(BillingManager.SubscriptionStatus.ACTIVE, billing.billingState.value.status)
        assertTrue(secure.isReviewerMode())
        billing.release()
    }
}
