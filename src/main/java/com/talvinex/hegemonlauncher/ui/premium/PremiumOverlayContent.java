/*
 * Holds the arguments of one of two calls and, when invoked with an e0.q_2 and an Integer, calls
 * PlanPickerOverlayKt.PlanRow for kind 0 or WelcomeWizardKt.choiceCard otherwise. Each constructor
 * fixes kind, and the two Object fields, extra and secondaryCallback, hold a String and a p9.e_2
 * for kind 0 but a Map and a B9.a_2 for kind 1; invoke casts them back according to kind.
 */
package com.talvinex.hegemonlauncher.ui.premium;

import com.talvinex.hegemonlauncher.ui.welcome.WelcomeWizardKt;

import java.util.Map;

public final class PremiumOverlayContent implements B9.e_2 {
    public final int kind;
    public final String title;
    public final String subtitle;
    public final boolean isSelected;
    public final String description;
    public final Object extra;
    public final Object secondaryCallback;
    public final B9.a_2 onDismiss;

    /**
     * The parameter order differs from the second constructor: description and extra come before
     * isSelected, matching the order PlanRow receives them in.
     */
    public PremiumOverlayContent(String title, String subtitle, String description, String extra, boolean isSelected, p9.e_2 planData, B9.a_2 onDismiss, int changed) {
        this.kind = 0;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.extra = extra;
        this.isSelected = isSelected;
        this.secondaryCallback = planData;
        this.onDismiss = onDismiss;
    }

    public PremiumOverlayContent(String title, String subtitle, boolean isSelected, String description, Map map, B9.a_2 onDismiss, B9.a_2 secondaryCallback, int changed) {
        this.kind = 1;
        this.title = title;
        this.subtitle = subtitle;
        this.isSelected = isSelected;
        this.description = description;
        this.extra = map;
        this.onDismiss = onDismiss;
        this.secondaryCallback = secondaryCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                e0.q_2 composer = (e0.q_2)obj;
                ((Integer)obj2).getClass();
                // Both branches pass Q(1) as the flags, independent of the changed constructor
                // argument.
                int changed = e0.r_2.Q(1);
                p9.e_2 planData = (p9.e_2)this.secondaryCallback;
                B9.a_2 dismiss = onDismiss;
                PlanPickerOverlayKt.PlanRow(title, subtitle, description, (String)extra, isSelected, planData, dismiss, composer, changed);
                return n9.z_2.a;
            default:
                e0.q_2 wizardComposer = (e0.q_2)obj;
                ((Integer)obj2).getClass();
                int wizardChanged = e0.r_2.Q(1);
                Map map = (java.util.Map)extra;
                B9.a_2 dismissAction = onDismiss;
                // secondaryCallback goes last among the data arguments, after onDismiss, mirroring
                // the second constructor's order.
                B9.a_2 secondaryAction = (B9.a_2)this.secondaryCallback;
                WelcomeWizardKt.choiceCard(this.title, this.subtitle, this.isSelected, this.description, map, dismissAction, secondaryAction, wizardComposer, wizardChanged);
                return n9.z_2.a;
        }
    }
}
