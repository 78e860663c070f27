/*
 * Stores the arguments of one AppsScreenKt.appItem call and repeats that call each time it is
 * invoked with a composer, returning n9.z_2.a. The second invoke argument is not used.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import com.talvinex.hegemonlauncher.model.AppInfo;

import e0.c0_2;

import java.util.Map;

public final class AppMenuLambda implements B9.e_2 {
    public final AppInfo app;
    public final boolean selected;
    public final s0.r_2 modifier;
    public final boolean enabled;
    public final B9.a_2 onClick;
    public final String label;
    public final String packageName;
    public final B9.c_2 onLongClick;
    public final int index;
    public final int count;
    public final c0_2 focused;
    /**
     * Declared as Object but assigned only from the constructor's Map parameter, so the cast back
     * to Map in invoke cannot fail.
     */
    public final Object extras;
    public final B9.a_2 onFocusChange;
    public final int changed;

    public AppMenuLambda(AppInfo app, boolean selected, s0.r_2 modifier, boolean enabled, B9.a_2 onClick, String label,
            String packageName, B9.c_2 onLongClick, int index, int count, c0_2 focused, Map extras,
            B9.a_2 onFocusChange, int changed) {
        this.app = app;
        this.selected = selected;
        this.modifier = modifier;
        this.enabled = enabled;
        this.onClick = onClick;
        this.label = label;
        this.packageName = packageName;
        this.onLongClick = onLongClick;
        this.index = index;
        this.count = count;
        this.focused = focused;
        this.extras = extras;
        this.onFocusChange = onFocusChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // changed is OR-ed with 1 before it is passed, so a stored 4 reaches appItem as 5. The
        // composer argument must be an e0.q_2.
        AppsScreenKt.appItem(app, selected, modifier, enabled, onClick, label, packageName, onLongClick, index, count,
                focused, (Map) extras, onFocusChange, (e0.q_2) composer, e0.r_2.Q(changed | 1));
        return n9.z_2.a;
    }
}
