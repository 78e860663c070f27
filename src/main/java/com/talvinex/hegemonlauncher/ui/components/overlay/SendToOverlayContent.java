package com.talvinex.hegemonlauncher.ui.components.overlay;

/**
 * Draws one send-to row from the stored values. The changed argument is dropped, so the flags
 * always start from 1.
 */
public final class SendToOverlayContent implements kotlin.jvm.functions.Function2 {
    public final SendRow row;
    public final String title;
    public final String subtitle;
    public final String detail;
    public final kotlin.jvm.functions.Function0 onClick;

    public SendToOverlayContent(SendRow row, String title, String subtitle, String detail, kotlin.jvm.functions.Function0 onClick, int changed) {
        this.row = row;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        SendToOverlayKt.renderRow(this.row, this.title, this.subtitle, this.detail, this.onClick, composer, updatedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
