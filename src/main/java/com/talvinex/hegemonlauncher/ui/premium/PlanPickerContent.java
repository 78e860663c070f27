/*
 * Wraps a call to PlanPickerOverlayKt.PlanPickerOverlay so it can be passed on as a kotlin
 * Function2 taking a Composer and an Integer. Both values of kind lead to the same call with the
 * same stored fields, so kind does not change the result.
 */
package com.talvinex.hegemonlauncher.ui.premium;

import com.talvinex.hegemonlauncher.billing.BillingManager;

public final class PlanPickerContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final boolean enabled;
    public final BillingManager billingManager;
    public final kotlin.jvm.functions.Function0 onPurchase;
    public final kotlin.jvm.functions.Function0 onRestore;

    public PlanPickerContent(boolean enabled, BillingManager billingManager, kotlin.jvm.functions.Function0 onPurchase, kotlin.jvm.functions.Function0 onRestore, int changed, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.billingManager = billingManager;
        this.onPurchase = onPurchase;
        this.onRestore = onRestore;
    }

    /**
     * Throws ClassCastException if the arguments are not a Composer and an Integer, or
     * NullPointerException if the Integer is null; the Integer's value is not read.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((Integer)obj2).getClass();
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)obj;
                // The flags come from updateChangedFlags(1) on every call, not from any value
                // given to the constructor.
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                BillingManager billingManager = this.billingManager;
                kotlin.jvm.functions.Function0 purchase = this.onPurchase;
                // enabled, billingManager, onPurchase and onRestore are passed in constructor
                // order, followed by the composer and the flags.
                PlanPickerOverlayKt.PlanPickerOverlay(this.enabled, billingManager, purchase, this.onRestore, composer, changed);
                return kotlin.Unit.INSTANCE;
            default:
                ((Integer)obj2).getClass();
                androidx.compose.runtime.Composer otherComposer = (androidx.compose.runtime.Composer)obj;
                int otherChanged = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                BillingManager manager = this.billingManager;
                kotlin.jvm.functions.Function0 purchaseAction = this.onPurchase;
                PlanPickerOverlayKt.PlanPickerOverlay(this.enabled, manager, purchaseAction, this.onRestore, otherComposer, otherChanged);
                return kotlin.Unit.INSTANCE;
        }
    }
}
