/*
 * Replays one of two calls when invoked, chosen by mode. Modes 0 and 1 both call
 * SkinFactoryStartKt.StartPointPicker, and any other mode calls QuickAppsKt.QuickAppsPanel. The
 * first constructor takes mode from its caller and stores a list, a title string and content for
 * the picker. The second fixes mode at 2 and stores callbacks in the items, title and content
 * fields for the panel, so the casts in invoke depend on which constructor built the object.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import com.talvinex.hegemonlauncher.ui.components.QuickAppsKt;

import java.util.List;

public final class QuickAppsComposable implements B9.e_2 {
    public QuickAppsComposable(boolean enabled, List items, String title, B9.e_2 content, B9.a_2 onDismiss, B9.c_2 onSelect, int i, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.items = items;
        this.title = title;
        this.content = content;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
    }

    public QuickAppsComposable(boolean enabled, B9.a_2 onDismiss, B9.c_2 onSelect, B9.c_2 items, B9.c_2 title, B9.a_2 content, int i) {
        this.mode = 2;
        this.enabled = enabled;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.items = items;
        this.title = title;
        this.content = content;
    }

    public final int mode;
    public final boolean enabled;
    public final Object items;
    public final Object title;
    public final n9.e_2 content;
    public final B9.a_2 onDismiss;
    public final B9.c_2 onSelect;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
            // All three branches pass the flags as e0.r_2.Q(1), whatever value the constructor
            // received as i.
            SkinFactoryStartKt.StartPointPicker(this.enabled, (List) this.items, (String) this.title, (B9.e_2) this.content, this.onDismiss, this.onSelect, (e0.q_2) obj, e0.r_2.Q(1));
            return n9.z_2.a;

            case 1:
            SkinFactoryStartKt.StartPointPicker(this.enabled, (List) this.items, (String) this.title, (B9.e_2) this.content, this.onDismiss, this.onSelect, (e0.q_2) obj, e0.r_2.Q(1));
            return n9.z_2.a;

            default:
            QuickAppsKt.QuickAppsPanel(this.enabled, this.onDismiss, this.onSelect, (B9.c_2) this.items, (B9.c_2) this.title, (B9.a_2) this.content, (e0.q_2) obj, e0.r_2.Q(1));
            return n9.z_2.a;
        }
    }
}
