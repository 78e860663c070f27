/*
 * Holds a notification, a modifier and a dismiss callback, so NotificationPopupKt.NotificationCard
 * can be called again with whatever composer invoke receives.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.model.HegemonNotification;

public final class NotificationPopupLambda implements B9.e_2 {
    public final HegemonNotification notification;
    public final s0.r_2 modifier;
    public final B9.c_2 onDismiss;

    public NotificationPopupLambda(HegemonNotification hegemonNotification, s0.r_2 adaptiveModifier, B9.c_2 onDismiss, int changed) {
        this.notification = hegemonNotification;
        this.modifier = adaptiveModifier;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        e0.q_2 composer = (e0.q_2) composerValue;
        ((Integer) changedValue).intValue();
        // No changed mask is stored: the literal 1 goes through e0.r_2.Q, and the incoming Integer
        // is only unboxed.
        int changed = e0.r_2.Q(1);
        NotificationPopupKt.NotificationCard(this.notification, this.modifier, this.onDismiss, composer, changed);
        return n9.z_2.a;
    }
}
