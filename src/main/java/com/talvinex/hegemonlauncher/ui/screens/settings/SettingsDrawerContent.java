/*
 * Holds every argument of one SettingsDrawerKt.SettingsDrawerItem call and replays that call each
 * time invoke runs with a composer. The fields are forwarded in constructor order, so the local
 * names inside invoke do not match the field names; for instance summary is passed where the local
 * is called selected. The two int fields do not go through unchanged: flags is combined with 1 and
 * passed through e0.r_2.Q, and flagsMask is passed as the final argument.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import java.util.Map;

/**
 * Recomposition lambda for a settings drawer item.
 */
public final class SettingsDrawerContent implements B9.e_2 {
    public final F0.f_2 modifier;
    public final Integer badge;
    public final String title;
    public final String description;
    public final B9.a_2 onClick;
    public final String summary;
    public final String label;
    public final B9.a_2 onLongClick;
    public final String placeholder;
    public final boolean enabled;
    public final h1.E_2 colors;
    public final String prefix;
    /**
     * Typed as Object but only ever stored from the Map constructor parameter, which is why invoke
     * can cast it back to Map.
     */
    public final Object extras;
    public final boolean checked;
    public final int flags;
    public final int flagsMask;

    public SettingsDrawerContent(
            F0.f_2 modifier,
            Integer badge,
            String title,
            String description,
            B9.a_2 onClick,
            String summary,
            String label,
            B9.a_2 onLongClick,
            String placeholder,
            boolean enabled,
            h1.E_2 colors,
            String prefix,
            Map extras,
            boolean checked,
            int flags,
            int flagsMask
    ) {
        this.modifier = modifier;
        this.badge = badge;
        this.title = title;
        this.description = description;
        this.onClick = onClick;
        this.summary = summary;
        this.label = label;
        this.onLongClick = onLongClick;
        this.placeholder = placeholder;
        this.enabled = enabled;
        this.colors = colors;
        this.prefix = prefix;
        this.extras = extras;
        this.checked = checked;
        this.flags = flags;
        this.flagsMask = flagsMask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be the composer; the second is read as a Number and its value
        // discarded, so it must still be a Number or the cast throws ClassCastException.
        e0.q_2 composer = (e0.q_2) obj;
        ((Number) obj2).intValue();
        // The low bit is always set before the conversion, whatever flags holds; for flags 4 the
        // value passed to Q is 5.
        int changed = e0.r_2.Q(this.flags | 1);
        F0.f_2 icon = this.modifier;
        Integer iconTint = this.badge;
        String title = this.title;
        String subtitle = this.description;
        B9.a_2 onClick = this.onClick;
        String selected = this.summary;
        String onDismissRequest = this.label;
        B9.a_2 content = this.onLongClick;
        String trailing = this.placeholder;
        boolean enabled = this.enabled;
        h1.E_2 colors = this.colors;
        String jsonRow = this.prefix;
        Map anchorBounds = (Map) this.extras;
        boolean state = this.checked;
        int onValueChange = this.flagsMask;
        SettingsDrawerKt.SettingsDrawerItem(
                icon,
                iconTint,
                title,
                subtitle,
                onClick,
                selected,
                onDismissRequest,
                content,
                trailing,
                enabled,
                colors,
                jsonRow,
                anchorBounds,
                state,
                composer,
                changed,
                onValueChange
        );
        return n9.z_2.a;
    }
}
