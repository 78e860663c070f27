package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.model.HegemonNotification;

/**
 * Re-invokes NotificationCard with the notification, modifier and dismiss callback captured at
 * construction, in that order.
 */
public final class NotificationPopupLambda implements kotlin.jvm.functions.Function2 {
    public final HegemonNotification notification;
    public final s0.r_2 modifier;
    public final kotlin.jvm.functions.Function1 onDismiss;

    public NotificationPopupLambda(HegemonNotification hegemonNotification, s0.r_2 adaptiveModifier, kotlin.jvm.functions.Function1 onDismiss, int changed) {
        this.notification = hegemonNotification;
        this.modifier = adaptiveModifier;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerValue;
        ((Integer) changedValue).intValue();
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        NotificationPopupKt.NotificationCard(this.notification, this.modifier, this.onDismiss, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
