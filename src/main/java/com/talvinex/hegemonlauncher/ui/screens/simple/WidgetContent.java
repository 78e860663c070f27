/*
 * Captures the arguments of one of two draw calls and replays it on invoke with the composer
 * passed in. Kinds 0 and 1 call ClockWidgetKt.ClockWidget, and any other kind calls
 * IconStyleEditorKt.IconStyleRow. The two constructors share fields, so $value, $properties and
 * $content are typed Object. They hold a SimpleClockConfig, a Map and a B9.e_2 for the clock call,
 * or a Long, a String and a p9.e_2 for the row call. The second invoke argument is never read.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple;

import com.talvinex.hegemonlauncher.ui.skinfactory.IconStyleEditorKt;

import e0.q_2;

import java.util.Map;

import n9.z_2;

import s0.r_2;

public final class WidgetContent implements B9.e_2 {
    public final int kind;
    public final Object $value;
    public final boolean $active;
    public final r_2 $modifier;
    public final boolean $showDate;
    public final String $title;
    public final String $subtitle;
    public final Object $properties;
    public final B9.a_2 $onClick;
    public final boolean $enabled;
    public final Object $content;
    public final boolean $visible;
    public final int $changed;
    public final int $changed1;
    public final int $default;

    /**
     * The kind given here has to be 0 or 1, because every other value reaches the default branch,
     * whose casts expect the types that only the second constructor stores.
     */
    public WidgetContent(
        SimpleClockConfig config, boolean active, r_2 modifier, boolean showDate, String title, String subtitle, Map properties,
        B9.a_2 onClick, boolean enabled, B9.e_2 content, boolean visible, int changed, int changed1, int defaults, int kind
    ) {
        this.kind = kind;
        this.$value = config;
        this.$active = active;
        this.$modifier = modifier;
        this.$showDate = showDate;
        this.$title = title;
        this.$subtitle = subtitle;
        this.$properties = properties;
        this.$onClick = onClick;
        this.$enabled = enabled;
        this.$content = content;
        this.$visible = visible;
        this.$changed = changed;
        this.$changed1 = changed1;
        this.$default = defaults;
    }

    public WidgetContent(
        String title, String subtitle, Long value, boolean active, boolean showDate, String properties, p9.e_2 content,
        B9.a_2 onClick, r_2 modifier, boolean enabled, boolean visible, int changed, int changed1, int defaults
    ) {
        // Fixing kind at 2 routes this instance to the default branch, whose casts match the Long,
        // String and p9.e_2 stored below.
        this.kind = 2;
        this.$title = title;
        this.$subtitle = subtitle;
        this.$value = value;
        this.$active = active;
        this.$showDate = showDate;
        this.$properties = properties;
        this.$content = content;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$enabled = enabled;
        this.$visible = visible;
        this.$changed = changed;
        this.$changed1 = changed1;
        this.$default = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        q_2 composer = (q_2) composerArg;
        // Kinds 0 and 1 make the same clock call, and only the default branch differs.
        switch (kind) {
            case 0:
                {
                    // Only the first changed value has its lowest bit set before Q. The second
                    // passes through Q as stored, and defaults is not transformed.
                    int changed = e0.r_2.Q(this.$changed | 1);
                    int changed1 = e0.r_2.Q(this.$changed1);
                    boolean visible = this.$visible;
                    int defaults = this.$default;
                    // Arguments follow the ClockWidget order: config, active, modifier, showDate,
                    // title, subtitle, properties, onClick, enabled, content and visible, then the
                    // composer and the three int values.
                    ClockWidgetKt.ClockWidget(
                        (SimpleClockConfig) this.$value, this.$active, this.$modifier, this.$showDate, this.$title, this.$subtitle,
                        (Map) this.$properties, this.$onClick, this.$enabled, (B9.e_2) this.$content, visible, composer, changed,
                        changed1, defaults
                    );
                    return z_2.a;
                }
            case 1:
                {
                    int changed = e0.r_2.Q(this.$changed | 1);
                    int changed1 = e0.r_2.Q(this.$changed1);
                    boolean visible = this.$visible;
                    int defaults = this.$default;
                    ClockWidgetKt.ClockWidget(
                        (SimpleClockConfig) this.$value, this.$active, this.$modifier, this.$showDate, this.$title, this.$subtitle,
                        (Map) this.$properties, this.$onClick, this.$enabled, (B9.e_2) this.$content, visible, composer, changed,
                        changed1, defaults
                    );
                    return z_2.a;
                }
            default:
                {
                    int changed = e0.r_2.Q(this.$changed | 1);
                    int changed1 = e0.r_2.Q(this.$changed1);
                    p9.e_2 content = (p9.e_2) this.$content;
                    boolean visible = this.$visible;
                    int defaults = this.$default;
                    // The row call takes title and subtitle first and modifier near the end,
                    // matching the second constructor's parameter order rather than the clock
                    // order.
                    IconStyleEditorKt.IconStyleRow(
                        this.$title, this.$subtitle, (Long) this.$value, this.$active, this.$showDate, (String) this.$properties,
                        content, this.$onClick, this.$modifier, this.$enabled, visible, composer, changed, changed1, defaults
                    );
                    return z_2.a;
                }
        }
    }
}
