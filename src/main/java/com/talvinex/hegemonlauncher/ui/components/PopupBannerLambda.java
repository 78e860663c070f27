/*
 * Replays one of two banner composables with a stored boolean: kind 0 calls NotificationPopupHost
 * and every other kind calls WalkthroughBanner, each taking the e0.r_2.Q(1) result first, then the
 * composer, then the flag.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughBannerKt;

public final class PopupBannerLambda implements B9.e_2 {
    public final int kind;
    public final boolean flag;

    public PopupBannerLambda(int changed, int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        int kind = this.kind;
        e0.q_2 composer = (e0.q_2) composerValue;
        ((Integer) changedValue).intValue();
        switch (kind) {
            case 0:
                NotificationPopupKt.NotificationPopupHost(e0.r_2.Q(1), composer, this.flag);
                return n9.z_2.a;
            default:
                WalkthroughBannerKt.WalkthroughBanner(e0.r_2.Q(1), composer, this.flag);
                return n9.z_2.a;
        }
    }
}
