/*
 * Captures every argument of BentoHomeKt.BentoCard so the call can be made later as a function of
 * a Composer and an Integer. On invoke the stored values go through unchanged, except the first
 * flags word, which gets bit 0 set and passes through Q; the second flags word is forwarded as is.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento;

import B9.Function0;
import B9.Function2;

import e0.Composer;
import e0.r_2;

import n9.Unit;

public final class BentoHomeLambda implements Function2 {
    private final BentoKind kind;
    private final BentoRect rect;
    private final BentoRect sourceRect;
    private final BentoRect focusRect;
    private final boolean selected;
    private final BentoOptions options;
    private final Function0 onClick;
    private final String tag;
    private final long key;
    private final int changedFlags;
    /**
     * The second flags word, passed to BentoCard unchanged as its last argument.
     */
    private final int changedFlags2;
    private final m0.e_2 modifier;

    public BentoHomeLambda(BentoKind kind, BentoRect rect, BentoRect focusRect, boolean selected, String tag, Function0 onClick, BentoOptions options, long key, BentoRect sourceRect, m0.e_2 modifier, int changedFlags, int changedFlags2) {
        this.kind = kind;
        this.rect = rect;
        this.focusRect = focusRect;
        this.selected = selected;
        this.tag = tag;
        this.onClick = onClick;
        this.options = options;
        this.key = key;
        this.sourceRect = sourceRect;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // For example, flags of 6 become 7 before Q is applied.
        int updatedFlags = r_2.Q(this.changedFlags | 1);
        BentoKind kind = this.kind;
        BentoRect rect = this.rect;
        BentoRect focusRect = this.focusRect;
        m0.e_2 modifier = this.modifier;
        int changed = this.changedFlags2;
        BentoHomeKt.BentoCard(kind, rect, focusRect, selected, tag, onClick, options, key, sourceRect, modifier, composer, updatedFlags, changed);
        return Unit.INSTANCE;
    }
}
