/*
 * Captures the eleven constructor arguments for SkinFactoryOverlayKt.ActionRow in final fields and
 * replays that call when invoked. The first argument is cast to e0.q_2 and the second is ignored.
 * Repeated invokes send identical data, so the row can be issued again without building a new
 * object.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import java.util.Map;

public final class SkinFactoryOverlayComposable implements B9.e_2 {
    public SkinFactoryOverlayComposable(String title, boolean enabled, B9.a_2 onConfirm, String message, Map options, boolean visible, String subtitle, s0.r_2 style, F0.f_2 colors, int changedBits, int defaultBits) {
        this.title = title;
        this.enabled = enabled;
        this.onConfirm = onConfirm;
        this.message = message;
        this.options = options;
        this.visible = visible;
        this.subtitle = subtitle;
        this.style = style;
        this.colors = colors;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    public final String title;
    public final boolean enabled;
    public final B9.a_2 onConfirm;
    public final String message;
    public final Map options;
    public final boolean visible;
    public final String subtitle;
    public final s0.r_2 style;
    public final F0.f_2 colors;
    public final int changedBits;
    public final int defaultBits;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        e0.q_2 composer = (e0.q_2) obj;
        // Only changedBits is ORed with 1 and passed through e0.r_2.Q. defaultBits reaches
        // ActionRow as stored, unlike CatalogEntryComposable, which routes both through e0.r_2.Q.
        int changedBits = e0.r_2.Q(this.changedBits | 1);
        Map options = this.options;
        F0.f_2 colors = this.colors;
        int defaultBits = this.defaultBits;
        SkinFactoryOverlayKt.ActionRow(
                this.title,
                this.enabled,
                this.onConfirm,
                this.message,
                options,
                this.visible,
                this.subtitle,
                this.style,
                colors,
                composer,
                changedBits,
                defaultBits
        );
        return n9.z_2.a;
    }
}
