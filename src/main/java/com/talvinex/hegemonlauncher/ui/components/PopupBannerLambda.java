package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughBannerKt;

/**
 * Kind 0 draws NotificationPopupHost and any other kind draws WalkthroughBanner. Both receive the
 * changed value and the composer before flag.
 */
public final class PopupBannerLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final boolean flag;

    public PopupBannerLambda(int changed, int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        int kind = this.kind;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerValue;
        ((Integer) changedValue).intValue();
        switch (kind) {
            case 0:
                NotificationPopupKt.NotificationPopupHost(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1), composer, this.flag);
                return kotlin.Unit.INSTANCE;
            default:
                WalkthroughBannerKt.WalkthroughBanner(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1), composer, this.flag);
                return kotlin.Unit.INSTANCE;
        }
    }
}
