/*
 * Stores the arguments of ListManagerSettingsKt.ListItem so the row can be redrawn through the
 * two-argument invoke with identical values. Unlike the player wrappers, it keeps both changed and
 * defaults and forwards them on each call.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import e0.q_2;
import e0.r_2;

import n9.z_2;

public final class ListManagerSettingsAction implements B9.e_2 {
    public final boolean enabled;
    public final boolean selected;
    public final String tag;
    public final int badgeRes;
    /**
     * The caller's changed value. invoke sets its lowest bit before passing it on.
     */
    public final int changed;
    public final int defaults;
    public final int leadingRes;
    public final int trailingRes;
    public final B9.a_2 onClick;
    public final B9.a_2 onLongClick;
    public final String subtitle;
    public final String title;

    public ListManagerSettingsAction(
            String title,
            String subtitle,
            int leadingRes,
            int trailingRes,
            B9.a_2 onClick,
            int badgeRes,
            String tag,
            boolean enabled,
            boolean selected,
            B9.a_2 onLongClick,
            int changed,
            int defaults) {
        this.title = title;
        this.subtitle = subtitle;
        this.leadingRes = leadingRes;
        this.trailingRes = trailingRes;
        this.onClick = onClick;
        this.badgeRes = badgeRes;
        this.tag = tag;
        this.enabled = enabled;
        this.selected = selected;
        this.onLongClick = onLongClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // changed | 1 sets bit 0. For example, 6 becomes 7, while 1 and 7 stay as they are.
        // defaults is forwarded unchanged.
        ListManagerSettingsKt.ListItem(this.title, subtitle, leadingRes, trailingRes, onClick, badgeRes, tag, enabled, selected, onLongClick, (q_2) obj, r_2.Q(changed | 1), defaults);
        return z_2.a;
    }
}
