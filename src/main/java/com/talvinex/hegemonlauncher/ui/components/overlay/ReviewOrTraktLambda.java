package com.talvinex.hegemonlauncher.ui.components.overlay;

import java.util.List;

public final class ReviewOrTraktLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String text;
    public final Object content;

    /**
     * The first argument is not stored. kind alone decides how content is cast when invoke runs.
     */
    public ReviewOrTraktLambda(int flags, int kind, Object content, String str) {
        this.kind = kind;
        this.text = str;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        Object content;
        // kind 0 needs content to be a kotlin.jvm.functions.Function0 and any other kind needs a List; a mismatch throws
        // ClassCastException.
        switch (kind) {
            case 0:
                content = this.content;
                ReviewOverlayKt.QrReviewBanner(text, (kotlin.jvm.functions.Function0) content, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49));
                return kotlin.Unit.INSTANCE;
            default:
                TraktSyncDebugOverlayKt.StatisticsCard(text, (List) this.content, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7));
                return kotlin.Unit.INSTANCE;
        }
    }
}
