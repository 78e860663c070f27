/*
 * Starts a purchase flow for one of three products when invoked, chosen by kind: 0 the monthly
 * product, 1 the six-month prepay product, and any other value the two-year prepay product. Each
 * branch resolves an Activity from the stored context and, if one is found, calls
 * BillingManager.launchPurchase with the stored manager, that activity, the product id and the
 * fixed arguments false and 4; when no Activity is found nothing happens.
 */
package com.talvinex.hegemonlauncher.ui.premium;

import android.app.Activity;
import android.content.Context;

import com.talvinex.hegemonlauncher.billing.BillingManager;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class PremiumPurchaseAction implements B9.a_2 {
    public final int kind;
    public final Context context;
    public final BillingManager billingManager;

    public PremiumPurchaseAction(Context context, BillingManager billingManager, int i) {
        this.kind = i;
        this.context = context;
        this.billingManager = billingManager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Only dereferences the logger singleton; no message is written by this line.
                AppLogger.INSTANCE.getClass();
                Activity monthlyActivity = PremiumPromptOverlayKt.findActivity(this.context);
                if (monthlyActivity != null) {
                    BillingManager.Companion.getClass();
                    String monthlyProductId = BillingManager.Companion.getMonthlyProductId();
                    // launchPurchase is called statically with the manager as its first argument;
                    // invoke returns n9.z_2.a either way unless that call throws.
                    BillingManager.launchPurchase(this.billingManager, monthlyActivity, monthlyProductId, false, 4);
                }
                return n9.z_2.a;
            case 1:
                AppLogger.INSTANCE.getClass();
                Activity sixMonthActivity = PremiumPromptOverlayKt.findActivity(this.context);
                if (sixMonthActivity != null) {
                    BillingManager.Companion.getClass();
                    String prepay6MonthsProductId = BillingManager.Companion.getPrepay6MonthsProductId();
                    BillingManager.launchPurchase(this.billingManager, sixMonthActivity, prepay6MonthsProductId, false, 4);
                }
                return n9.z_2.a;
            default:
                AppLogger.INSTANCE.getClass();
                Activity twoYearActivity = PremiumPromptOverlayKt.findActivity(this.context);
                if (twoYearActivity != null) {
                    BillingManager.Companion.getClass();
                    String prepay2YearsProductId = BillingManager.Companion.getPrepay2YearsProductId();
                    BillingManager.launchPurchase(this.billingManager, twoYearActivity, prepay2YearsProductId, false, 4);
                }
                return n9.z_2.a;
        }
    }
}
