package com.talvinex.hegemonlauncher.ui.components.overlay;

import java.util.List;

/**
 * Two call shapes share one set of fields. items, selected and callback hold a List, an Integer
 * and a kotlin.jvm.functions.Function1 in modes 0 and 1, and two kotlin.jvm.functions.Function0 values and a String in mode 2.
 */
public final class PickerDispatchComposable implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final Object items;
    public final Object selected;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 onChange;
    public final Object callback;

    /**
     * The mode comes from n3 and must be 0 or 1. Any other value sends a List into the
     * ReviewOverlay casts. The n2 is not stored.
     */
    public PickerDispatchComposable(List list, Integer n, boolean bl, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function1 function1, int n2, int n3) {
        this.mode = n3;
        this.items = list;
        this.selected = n;
        this.enabled = bl;
        this.onChange = function0;
        this.callback = function1;
    }

    /**
     * The String is kept in callback and the two extra callbacks in items and selected. The
     * fallthrough branch reads them back from those slots.
     */
    public PickerDispatchComposable(boolean bl, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, kotlin.jvm.functions.Function0 function03, String string, int n) {
        this.mode = 2;
        this.enabled = bl;
        this.onChange = function0;
        this.items = function02;
        this.selected = function03;
        this.callback = string;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.mode) {
            case 0: 
            case 1: {
                Object object3 = object;
                ((Number)object2).intValue();
                // Modes 0 and 1 render the same SeasonPickerList with the fixed 27649 for
                // e0.r_2.Q.
                int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(27649);
                List list = (List)this.items;
                Integer n2 = (Integer)this.selected;
                boolean bl = this.enabled;
                kotlin.jvm.functions.Function0 function0 = this.onChange;
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1)this.callback;
                WatchPartyPickersKt.SeasonPickerList(list, n2, bl, function0, function1, (androidx.compose.runtime.Composer)object3, n);
                return kotlin.Unit.INSTANCE;
            }
        }
        Object object4 = object;
        ((Number)object2).intValue();
        // Every mode other than 0 and 1 lands here.
        int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        boolean bl = this.enabled;
        kotlin.jvm.functions.Function0 function02 = this.onChange;
        kotlin.jvm.functions.Function0 function03 = (kotlin.jvm.functions.Function0)this.items;
        kotlin.jvm.functions.Function0 function04 = (kotlin.jvm.functions.Function0)this.selected;
        String string = (String)this.callback;
        ReviewOverlayKt.ReviewOverlay(bl, function02, function03, function04, string, (androidx.compose.runtime.Composer)object4, n);
        return kotlin.Unit.INSTANCE;
    }
}
