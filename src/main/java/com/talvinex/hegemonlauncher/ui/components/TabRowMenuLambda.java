/*
 * Holds the twelve arguments of TabRowMenuKt.AnimatedTabRowMenu and replays that call, in the same
 * order as the constructor parameters, whenever invoke receives a composer.
 */
package com.talvinex.hegemonlauncher.ui.components;

import java.util.List;
import java.util.Set;

public final class TabRowMenuLambda implements B9.e_2 {
    public final boolean enabled;
    public final B9.a_2 onClose;
    public final B9.c_2 onSelect;
    public final boolean compact;
    /**
     * maxVisible, compact and visibleKeys pass straight through to the call with no bounds or null
     * checks.
     */
    public final int maxVisible;
    public final int selectedIndex;
    public final List items;
    public final Set visibleKeys;
    public final s0.r_2 modifier;
    public final long color;
    public final B9.a_2 onLongPress;
    public final B9.a_2 onDismiss;

    public TabRowMenuLambda(List items, int selectedIndex, B9.c_2 onSelect, B9.a_2 onDismiss, boolean enabled, B9.a_2 onLongPress, B9.a_2 onClose, Set visibleKeys, boolean compact, int maxVisible, s0.r_2 modifier, long color, int changed) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.enabled = enabled;
        this.onLongPress = onLongPress;
        this.onClose = onClose;
        this.visibleKeys = visibleKeys;
        this.compact = compact;
        this.maxVisible = maxVisible;
        this.modifier = modifier;
        this.color = color;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        e0.q_2 composer = (e0.q_2) composerValue;
        ((Integer) changedValue).intValue();
        // No changed mask is stored, so the literal 1 goes through e0.r_2.Q, and the second invoke
        // argument is unboxed only to require an Integer.
        int changed = e0.r_2.Q(1);
        TabRowMenuKt.AnimatedTabRowMenu(this.items, this.selectedIndex, this.onSelect, this.onDismiss, this.enabled, this.onLongPress, this.onClose, this.visibleKeys, this.compact, this.maxVisible, this.modifier, this.color, composer, changed);
        return n9.z_2.a;
    }
}
