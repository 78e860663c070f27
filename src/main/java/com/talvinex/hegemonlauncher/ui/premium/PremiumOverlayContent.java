package com.talvinex.hegemonlauncher.ui.premium;

import com.talvinex.hegemonlauncher.ui.welcome.WelcomeWizardKt;

import java.util.Map;

/**
 * Kind 0 renders PlanRow and kind 1 renders choiceCard. extra holds a String for kind 0 and a Map
 * for kind 1. secondaryCallback holds a java.util.Map for kind 0 and a kotlin.jvm.functions.Function0 for kind 1. Each
 * constructor fixes kind, so the casts in invoke match.
 */
public final class PremiumOverlayContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String title;
    public final String subtitle;
    public final boolean isSelected;
    public final String description;
    public final Object extra;
    public final Object secondaryCallback;
    public final kotlin.jvm.functions.Function0 onDismiss;

    public PremiumOverlayContent(String title, String subtitle, String description, String extra, boolean isSelected, java.util.Map planData, kotlin.jvm.functions.Function0 onDismiss, int changed) {
        this.kind = 0;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.extra = extra;
        this.isSelected = isSelected;
        this.secondaryCallback = planData;
        this.onDismiss = onDismiss;
    }

    public PremiumOverlayContent(String title, String subtitle, boolean isSelected, String description, Map map, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function0 secondaryCallback, int changed) {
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
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)obj;
                ((Integer)obj2).getClass();
                // Both branches pass Q(1). The constructors' changed argument has no effect on it.
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                java.util.Map planData = (java.util.Map)this.secondaryCallback;
                kotlin.jvm.functions.Function0 dismiss = onDismiss;
                PlanPickerOverlayKt.PlanRow(title, subtitle, description, (String)extra, isSelected, planData, dismiss, composer, changed);
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer wizardComposer = (androidx.compose.runtime.Composer)obj;
                ((Integer)obj2).getClass();
                int wizardChanged = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                Map map = (java.util.Map)extra;
                kotlin.jvm.functions.Function0 dismissAction = onDismiss;
                kotlin.jvm.functions.Function0 secondaryAction = (kotlin.jvm.functions.Function0)this.secondaryCallback;
                WelcomeWizardKt.choiceCard(this.title, this.subtitle, this.isSelected, this.description, map, dismissAction, secondaryAction, wizardComposer, wizardChanged);
                return kotlin.Unit.INSTANCE;
        }
    }
}
