/*
 * Defers a call to PremiumPromptOverlayKt.premiumPromptInlineContent until invoked with an e0.q_2
 * and an Integer, passing the stored billing manager, product id and plan name. Either value of
 * kind makes the same call with the same fields, and the flags are always Q(1), whatever was given
 * as changed.
 */
package com.talvinex.hegemonlauncher.ui.premium;

import com.talvinex.hegemonlauncher.billing.BillingManager;

public final class PremiumPromptContent implements B9.e_2 {
    public final int kind;
    public final BillingManager billingManager;
    public final String productId;
    public final String planName;

    public PremiumPromptContent(BillingManager billingManager, String productId, String planName, int changed, int kind) {
        this.kind = kind;
        this.billingManager = billingManager;
        this.productId = productId;
        this.planName = planName;
    }

    /**
     * A second argument that is null or not an Integer throws before anything is called.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((Integer)obj2).getClass();
                e0.q_2 composer = (e0.q_2)obj;
                int changed = e0.r_2.Q(1);
                String productId = this.productId;
                String planName = this.planName;
                PremiumPromptOverlayKt.premiumPromptInlineContent(billingManager, productId, planName, composer, changed);
                return n9.z_2.a;
            default:
                ((Integer)obj2).getClass();
                e0.q_2 otherComposer = (e0.q_2)obj;
                int otherChanged = e0.r_2.Q(1);
                String otherProductId = this.productId;
                String otherPlanName = this.planName;
                PremiumPromptOverlayKt.premiumPromptInlineContent(billingManager, otherProductId, otherPlanName, otherComposer, otherChanged);
                return n9.z_2.a;
        }
    }
}
