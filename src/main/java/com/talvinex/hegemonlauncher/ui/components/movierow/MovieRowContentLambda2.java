/*
 * Captures every argument of one MovieRowKt.renderSwapHandle call so the call can be repeated
 * later with a composer supplied at that time; invoke passes the ten stored values unchanged and
 * in the same order, followed by the composer and flags computed from the constant 1.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;

public final class MovieRowContentLambda2 implements B9.e_2 {
    public final String title;
    public final String subtitle;
    public final String imageUrl;
    public final String description;
    public final boolean focused;
    public final boolean watched;
    public final boolean highlighted;
    public final String label;
    public final B9.a_2 onClick;
    public final s0.r_2 modifier;

    /**
     * The changed argument is accepted but not stored, so invoke never passes it on.
     */
    public MovieRowContentLambda2(String title, String subtitle, String imageUrl, String description, boolean focused, boolean watched, boolean highlighted, String label, B9.a_2 onClick, s0.r_2 modifier, int changed) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.description = description;
        this.focused = focused;
        this.watched = watched;
        this.highlighted = highlighted;
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = e0.r_2.Q(1);
        B9.a_2 onClick = this.onClick;
        s0.r_2 modifier = this.modifier;
        MovieRowKt.renderSwapHandle(this.title, this.subtitle, this.imageUrl, this.description, this.focused, this.watched, this.highlighted, this.label, onClick, modifier, composer, updatedFlags);
        return n9.z_2.a;
    }
}
