/*
 * Replays one of three preview calls chosen by mode when invoked. Mode 0 calls InfoRow with two
 * strings, mode 1 calls PreviewFrame with a string and an untyped value, and any other mode calls
 * PreviewSceneContent with a list. The fields first and second are cast per branch, so the values
 * stored must match the mode.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import java.util.List;

public final class SkinPreviewComposable implements B9.e_2 {
    public SkinPreviewComposable(Object first, Object second, int i, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    public final int mode;
    public final Object first;
    public final Object second;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
            SkinFactoryOverlayKt.InfoRow((String) this.first, (String) this.second, (e0.q_2) obj, e0.r_2.Q(1));
            return n9.z_2.a;

            case 1:
            // Only this branch passes e0.r_2.Q(7) instead of e0.r_2.Q(1).
            SkinPreviewKt.PreviewFrame((String) this.first, this.second, (e0.q_2) obj, e0.r_2.Q(7));
            return n9.z_2.a;

            default:
            SkinPreviewKt.PreviewSceneContent((List) this.first, this.second, (e0.q_2) obj, e0.r_2.Q(1));
            return n9.z_2.a;
        }
    }
}
