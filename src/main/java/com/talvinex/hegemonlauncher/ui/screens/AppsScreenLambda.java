/*
 * Repeats an AppsScreenKt.drawMenuHeader call with the stored icon, title, click callback,
 * subtitle, id and extras. It supplies the composer from invoke and changed with the lowest bit
 * set.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import java.util.Map;

public final class AppsScreenLambda implements B9.e_2 {
    public final F0.f_2 icon;
    public final String title;
    public final B9.a_2 onClick;
    public final String subtitle;
    public final long id;
    /**
     * Typed as Object but set only from the Map constructor parameter, so the cast in invoke
     * holds.
     */
    public final Object extras;
    public final int changed;

    public AppsScreenLambda(F0.f_2 icon, String title, B9.a_2 onClick, String subtitle, long id, Map extras, int changed) {
        this.icon = icon;
        this.title = title;
        this.onClick = onClick;
        this.subtitle = subtitle;
        this.id = id;
        this.extras = extras;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        AppsScreenKt.drawMenuHeader(icon, title, onClick, subtitle, id, (Map) extras, (e0.q_2) composer,
                e0.r_2.Q(changed | 1));
        return n9.z_2.a;
    }
}
