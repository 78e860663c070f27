/*
 * Captures a StreamItem, its title, the auto-select flag and three callbacks so a stream card can
 * be drawn later as a two-argument function. Kind 0 draws it with
 * ServerStreamCardKt.serverStreamCard, while kind 1 and any other value use
 * StreamSelectionActivityKt.StreamCard. In every branch the first argument is taken as the q_2,
 * the second must be a Number, and the flag comes from r_2.Q(1), so kind only chooses the card
 * function.
 */
package com.talvinex.hegemonlauncher.ui.screens.player;

import com.talvinex.hegemonlauncher.data.addon.StreamItem;

import e0.q_2;
import e0.r_2;

import n9.z_2;

public final class StreamCardLambda implements B9.e_2 {
    public final int kind;
    public final StreamItem item;
    public final String title;
    /**
     * Passed through unchanged to whichever card function kind selects.
     */
    public final boolean autoSelect;
    public final p9.e_2 onSelected;
    public final B9.a_2 onDismiss;
    public final B9.c_2 onPlay;

    public StreamCardLambda(StreamItem item, String title, boolean autoSelect,
                            p9.e_2 onSelected, B9.a_2 onDismiss, B9.c_2 onPlay,
                            int unused, int kind) {
        this.kind = kind;
        this.item = item;
        this.title = title;
        this.autoSelect = autoSelect;
        this.onSelected = onSelected;
        this.onDismiss = onDismiss;
        this.onPlay = onPlay;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // kind is final, so an instance always draws the same card variant.
        switch (this.kind) {
            case 0:
                {
                    q_2 composer = (q_2) first;
                    ((Number) second).intValue();
                    int changed = r_2.Q(1);
                    p9.e_2 onSelected = this.onSelected;
                    B9.a_2 onDismiss = this.onDismiss;
                    B9.c_2 onPlay = this.onPlay;
                    // Same argument order as StreamCard below: item, title, autoSelect, then the
                    // three callbacks.
                    ServerStreamCardKt.serverStreamCard(item, title, autoSelect, onSelected, onDismiss, onPlay, composer, changed);
                    return z_2.a;
                }
            case 1:
                {
                    q_2 composer = (q_2) first;
                    ((Number) second).intValue();
                    int changed = r_2.Q(1);
                    p9.e_2 onSelected = this.onSelected;
                    B9.a_2 onDismiss = this.onDismiss;
                    B9.c_2 onPlay = this.onPlay;
                    StreamSelectionActivityKt.StreamCard(item, title, autoSelect, onSelected, onDismiss, onPlay, composer, changed);
                    return z_2.a;
                }
            default:
                {
                    q_2 composer = (q_2) first;
                    ((Number) second).intValue();
                    int changed = r_2.Q(1);
                    p9.e_2 onSelected = this.onSelected;
                    B9.a_2 onDismiss = this.onDismiss;
                    B9.c_2 onPlay = this.onPlay;
                    StreamSelectionActivityKt.StreamCard(item, title, autoSelect, onSelected, onDismiss, onPlay, composer, changed);
                    return z_2.a;
                }
        }
    }
}
