/*
 * On invoke, builds a block holding the entry and onSelect and passes it, along with the stored
 * scope, to C_2.D, then returns Unit.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento;

import B9.Function0;
import B9.Function2;

import Q9.C_2;
import Q9.CoroutineScope;

import n9.Unit;

public final class ListEntryRowLaunch implements Function0 {
    private final ListEntry entry;
    private final CoroutineScope scope;
    private final Function2 onSelect;

    public ListEntryRowLaunch(CoroutineScope rowScope, ListEntry entry, Function2 onSelect) {
        // The scope is fixed at construction, so each invoke uses the scope given then rather than
        // one current at call time.
        this.scope = rowScope;
        this.entry = entry;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        BentoHomeKt$ListEntryRow$1$1$1 block = new BentoHomeKt$ListEntryRow$1$1$1(entry, onSelect, null);
        C_2.D(scope, null, null, block, 3);
        return Unit.INSTANCE;
    }
}
