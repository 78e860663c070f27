package com.talvinex.hegemonlauncher.ui.premium;

import com.talvinex.hegemonlauncher.billing.BillingManager;

/**
 * Both kinds make the same PlanPickerOverlay call with the same fields, so kind changes nothing
 * observable here. The changed argument is not kept, and invoke always passes Q(1).
 */
public final class PlanPickerContent implements B9.e_2 {
    public final int kind;
    public final boolean enabled;
    public final BillingManager billingManager;
    public final B9.a_2 onPurchase;
    public final B9.a_2 onRestore;

    public PlanPickerContent(boolean enabled, BillingManager billingManager, B9.a_2 onPurchase, B9.a_2 onRestore, int changed, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.billingManager = billingManager;
        this.onPurchase = onPurchase;
        this.onRestore = onRestore;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((Integer)obj2).getClass();
                e0.q_2 composer = (e0.q_2)obj;
                int changed = e0.r_2.Q(1);
                BillingManager billingManager = this.billingManager;
                B9.a_2 purchase = this.onPurchase;
                PlanPickerOverlayKt.PlanPickerOverlay(this.enabled, billingManager, purchase, this.onRestore, composer, changed);
                return n9.z_2.a;
            default:
                ((Integer)obj2).getClass();
                e0.q_2 otherComposer = (e0.q_2)obj;
                int otherChanged = e0.r_2.Q(1);
                BillingManager manager = this.billingManager;
                B9.a_2 purchaseAction = this.onPurchase;
                PlanPickerOverlayKt.PlanPickerOverlay(this.enabled, manager, purchaseAction, this.onRestore, otherComposer, otherChanged);
                return n9.z_2.a;
        }
    }
}
