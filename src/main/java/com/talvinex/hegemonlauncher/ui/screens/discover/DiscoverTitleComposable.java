/*
 * Keeps all eight arguments of one DiscoverScreenKt.genreItem call with its change flags, so
 * invoke can repeat that call unchanged using the composer from its first argument. The flags get
 * bit 0 set before going through e0.r_2.Q. The second invoke argument must be a non-null Integer,
 * but its value is not used.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import java.util.List;

public final class DiscoverTitleComposable implements B9.e_2 {
    public final String $label;
    public final String $description;
    public final boolean $active;
    public final B9.c_2 $onChange;
    public final int $titleRes;
    public final int $iconRes;
    /**
     * The list is held by reference and passed on as given. This class makes no copy, and
     * $selectedIndex is forwarded beside it.
     */
    public final List $options;
    public final int $selectedIndex;
    public final int $$changed;

    public DiscoverTitleComposable(String $label_, String $description_, boolean $active_, B9.c_2 $onChange_, int $titleRes_, int $iconRes_, List $options_, int $selectedIndex_, int $$changed) {
        this.$label = $label_;
        this.$description = $description_;
        this.$active = $active_;
        this.$onChange = $onChange_;
        this.$titleRes = $titleRes_;
        this.$iconRes = $iconRes_;
        this.$options = $options_;
        this.$selectedIndex = $selectedIndex_;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        e0.q_2 $composer = (e0.q_2) p1;
        ((Integer) p2).intValue();
        int i = e0.r_2.Q(this.$$changed | 1);
        DiscoverScreenKt.genreItem(this.$label, this.$description, this.$active, this.$onChange, this.$titleRes, this.$iconRes, this.$options, this.$selectedIndex, $composer, i);
        return n9.z_2.a;
    }
}
