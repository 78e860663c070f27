/*
 * Forwards a stored text and content object, each time with a fixed flag value. Kind 0 calls
 * ReviewOverlayKt.QrReviewBanner with content as a B9.a_2; any other kind calls
 * TraktSyncDebugOverlayKt.StatisticsCard with content as a List.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import java.util.List;

public final class ReviewOrTraktLambda implements B9.e_2 {
    public final int kind;
    public final String text;
    public final Object content;

    /**
     * flags is not stored and kind is taken as given, so content must have the type that the
     * chosen branch casts to.
     */
    public ReviewOrTraktLambda(int flags, int kind, Object content, String str) {
        this.kind = kind;
        this.text = str;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        e0.q_2 composer = (e0.q_2) obj;
        ((Integer) obj2).intValue();
        Object content;
        switch (kind) {
            case 0:
                content = this.content;
                ReviewOverlayKt.QrReviewBanner(text, (B9.a_2) content, composer, e0.r_2.Q(49));
                return n9.z_2.a;
            default:
                TraktSyncDebugOverlayKt.StatisticsCard(text, (List) this.content, composer, e0.r_2.Q(7));
                return n9.z_2.a;
        }
    }
}
