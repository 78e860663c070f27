/*
 * Reports how many items a list holds by passing the list's size to onCount when invoked.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento;

import B9.Function0;
import B9.Function1;

import java.util.List;

import n9.Unit;

public final class BentoCountAction implements Function0 {
    private final int id;
    private final List items;
    private final Function1 onCount;

    public BentoCountAction(int id, Function1 onCount, List items) {
        this.id = id;
        this.onCount = onCount;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // The size is read at call time, so changes to the list made after construction are
        // reflected in the count.
        onCount.invoke(items.size());
        return unit;
    }
}
