package com.talvinex.hegemonlauncher.ui.components;

import java.util.List;
import java.util.Set;

/**
 * Re-invokes AnimatedTabRowMenu with the same twelve captured values, in the constructor's
 * argument order. Adding a parameter means updating the constructor, the fields and the call
 * together.
 */
public final class TabRowMenuLambda implements kotlin.jvm.functions.Function2 {
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 onClose;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final boolean compact;
    public final int maxVisible;
    public final int selectedIndex;
    public final List items;
    public final Set visibleKeys;
    public final s0.r_2 modifier;
    public final long color;
    public final kotlin.jvm.functions.Function0 onLongPress;
    public final kotlin.jvm.functions.Function0 onDismiss;

    public TabRowMenuLambda(List items, int selectedIndex, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function0 onDismiss, boolean enabled, kotlin.jvm.functions.Function0 onLongPress, kotlin.jvm.functions.Function0 onClose, Set visibleKeys, boolean compact, int maxVisible, s0.r_2 modifier, long color, int changed) {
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerValue;
        ((Integer) changedValue).intValue();
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        TabRowMenuKt.AnimatedTabRowMenu(this.items, this.selectedIndex, this.onSelect, this.onDismiss, this.enabled, this.onLongPress, this.onClose, this.visibleKeys, this.compact, this.maxVisible, this.modifier, this.color, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
