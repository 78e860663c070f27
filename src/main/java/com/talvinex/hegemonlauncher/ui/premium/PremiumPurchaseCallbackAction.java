/*
 * Starts a purchase flow for one of four products when invoked and then runs onSuccess: kind 0
 * monthly, 1 six-month prepay, 2 two-year prepay, any other value lifetime. Each branch looks up
 * an Activity from the stored context; only when one is found does it call
 * BillingManager.launchPurchase with false and 4 and then onSuccess, so a missing Activity skips
 * both.
 */
package com.talvinex.hegemonlauncher.ui.premium;

import android.app.Activity;
import android.content.Context;

import com.talvinex.hegemonlauncher.billing.BillingManager;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class PremiumPurchaseCallbackAction implements B9.a_2 {
    public final int kind;
    public final Context context;
    public final BillingManager billingManager;
    /**
     * Runs right after launchPurchase returns in the same branch, not in response to any purchase
     * result this class observes; if launchPurchase throws, it is not run.
     */
    public final B9.a_2 onSuccess;

    public PremiumPurchaseCallbackAction(Context context, BillingManager billingManager, B9.a_2 onSuccess, int i) {
        this.kind = i;
        this.context = context;
        this.billingManager = billingManager;
        this.onSuccess = onSuccess;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Only dereferences the logger singleton; nothing is logged here.
                AppLogger.INSTANCE.getClass();
                Activity monthlyActivity = PremiumPromptOverlayKt.findActivity(this.context);
                if (monthlyActivity != null) {
                    // The product id comes only from BillingManager.Companion, never from a
                    // constructor argument.
                    BillingManager.Companion.getClass();
                    String monthlyProductId = BillingManager.Companion.getMonthlyProductId();
                    BillingManager.launchPurchase(this.billingManager, monthlyActivity, monthlyProductId, false, 4);
                    this.onSuccess.invoke();
                }
                return n9.z_2.a;
            case 1:
                AppLogger.INSTANCE.getClass();
                Activity sixMonthActivity = PremiumPromptOverlayKt.findActivity(this.context);
                if (sixMonthActivity != null) {
                    BillingManager.Companion.getClass();
                    String prepay6MonthsProductId = BillingManager.Companion.getPrepay6MonthsProductId();
                    BillingManager.launchPurchase(this.billingManager, sixMonthActivity, prepay6MonthsProductId, false, 4);
                    this.onSuccess.invoke();
                }
                return n9.z_2.a;
            case 2:
                AppLogger.INSTANCE.getClass();
                Activity twoYearActivity = PremiumPromptOverlayKt.findActivity(this.context);
                if (twoYearActivity != null) {
                    BillingManager.Companion.getClass();
                    String prepay2YearsProductId = BillingManager.Companion.getPrepay2YearsProductId();
                    BillingManager.launchPurchase(this.billingManager, twoYearActivity, prepay2YearsProductId, false, 4);
                    this.onSuccess.invoke();
                }
                return n9.z_2.a;
            default:
                AppLogger.INSTANCE.getClass();
                Activity lifetimeActivity = PremiumPromptOverlayKt.findActivity(this.context);
                if (lifetimeActivity != null) {
                    BillingManager billingManager = this.billingManager;
                    // Only the lifetime branch dereferences the manager explicitly before the
                    // call, so a null manager throws NullPointerException at this line.
                    billingManager.getClass();
                    BillingManager.Companion.getClass();
                    BillingManager.launchPurchase(billingManager, lifetimeActivity, BillingManager.Companion.getLifetimeProductId(), false, 4);
                    this.onSuccess.invoke();
                }
                return n9.z_2.a;
        }
    }
}
