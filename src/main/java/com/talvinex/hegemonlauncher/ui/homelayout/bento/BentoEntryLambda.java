/*
 * Holds a kind, index, entry, color and click handler until invoked with a Composer, then passes
 * them to BentoHomeKt.BentoEntry.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento;

import B9.Function2;

import e0.Composer;
import e0.r_2;

import n9.Unit;

public final class BentoEntryLambda implements Function2 {
    private final BentoKind kind;

    private final Function2 onClick;

    private final ListEntry entry;

    private final long color;

    private final int index;

    public BentoEntryLambda(BentoKind kind, int index, ListEntry entry, long color, Function2 onClick, int changedFlags) {
        this.kind = kind;
        this.index = index;
        this.entry = entry;
        this.color = color;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flags passed on come from Q applied to the constant 7, whatever changedFlags was
        // given.
        int updatedFlags = r_2.Q(7);
        long color = this.color;
        Function2 onClick = this.onClick;
        BentoHomeKt.BentoEntry(this.kind, index, entry, color, onClick, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
