/*
 * One composable lambda serves three calls: kind 0 repeats
 * CitadelScreenKt.CitadelScreenWithLayout, kind 1 repeats CitadelScreen, and any other kind
 * repeats FactoryDeleteKt.DeleteRow. Both constructors reuse the same Object fields for different
 * types, and invoke casts each field back to the type its branch expects. The string constructor
 * fixes kind 2, and the layout constructor takes kind from its caller.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel;

import com.talvinex.hegemonlauncher.ui.homelayout.layout.ResolvedLayout;
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryDeleteKt;

import e0.k1_2;

import java.util.List;
import java.util.Set;

public final class CitadelScreenContent implements B9.e_2 {
    public final int kind;
    public final Object content;
    public final Object items;
    public final Object keys;
    /**
     * Holds a ResolvedLayout for kinds 0 and 1 but a String for kind 2. The state and keys fields
     * are reused the same way, with keys carrying the modifier in kind 2.
     */
    public final Object layout;
    public final n9.e_2 leading;
    public final Object onSelect;
    public final Object state;
    public final String subtitle;
    public final String title;
    public final n9.e_2 trailing;

    /**
     * Always builds kind 2. Its changed argument is not stored, and invoke passes a fixed constant
     * instead. Arguments reach DeleteRow in the order received, so layout goes as the third string
     * and state as the fourth.
     */
    public CitadelScreenContent(String title, String subtitle, String layout, String state, String items,
            p9.e_2 onSelect, p9.e_2 content, B9.a_2 leading, B9.a_2 trailing, s0.r_2 modifier, int changed) {
        this.kind = 2;
        this.title = title;
        this.subtitle = subtitle;
        this.layout = layout;
        this.state = state;
        this.items = items;
        this.onSelect = onSelect;
        this.content = content;
        this.leading = leading;
        this.trailing = trailing;
        this.keys = modifier;
    }

    /**
     * Callers must pass 0 or 1 as kind. Any other value reaches the DeleteRow branch, where
     * casting the ResolvedLayout to String throws ClassCastException.
     */
    public CitadelScreenContent(ResolvedLayout resolvedLayout, k1_2 state, String title, List items, String subtitle,
            B9.c_2 onSelect, B9.e_2 content, Set keys, B9.e_2 leading, B9.e_2 trailing, int changed, int kind) {
        this.kind = kind;
        this.layout = resolvedLayout;
        this.state = state;
        this.title = title;
        this.items = items;
        this.subtitle = subtitle;
        this.onSelect = onSelect;
        this.content = content;
        this.keys = keys;
        this.leading = leading;
        this.trailing = trailing;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Integer) changedArg).getClass();
                int changed = e0.r_2.Q(1);
                B9.e_2 leading = (B9.e_2) this.leading;
                B9.e_2 trailing = (B9.e_2) this.trailing;
                CitadelScreenKt.CitadelScreenWithLayout((ResolvedLayout) this.layout, (k1_2) this.state, this.title,
                        (List) this.items, this.subtitle, (B9.c_2) this.onSelect, (B9.e_2) this.content,
                        (Set) this.keys, leading, trailing, composer, changed);
                return n9.z_2.a;
            }
            // Same arguments and flag value as kind 0; only the target function changes.
            case 1: {
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Integer) changedArg).getClass();
                int changed = e0.r_2.Q(1);
                B9.e_2 leading = (B9.e_2) this.leading;
                B9.e_2 trailing = (B9.e_2) this.trailing;
                CitadelScreenKt.CitadelScreen((ResolvedLayout) this.layout, (k1_2) this.state, this.title,
                        (List) this.items, this.subtitle, (B9.c_2) this.onSelect, (B9.e_2) this.content,
                        (Set) this.keys, leading, trailing, composer, changed);
                return n9.z_2.a;
            }
            default: {
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Integer) changedArg).getClass();
                int changed = e0.r_2.Q(24577);
                String items = (String) this.items;
                p9.e_2 onSelect = (p9.e_2) this.onSelect;
                p9.e_2 content = (p9.e_2) this.content;
                B9.a_2 trailing = (B9.a_2) this.trailing;
                s0.r_2 modifier = (s0.r_2) this.keys;
                FactoryDeleteKt.DeleteRow(this.title, this.subtitle, (String) this.layout, (String) this.state, items,
                        onSelect, content, (B9.a_2) this.leading, trailing, modifier, composer, changed);
                return n9.z_2.a;
            }
        }
    }
}
