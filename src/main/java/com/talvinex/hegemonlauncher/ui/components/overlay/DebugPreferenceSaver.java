/*
 * Stores an Integer selection in the q0.s_2 values under a key built from a prefix chosen by
 * variant plus the row index, so each row of a debug list gets its own entry.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

public final class DebugPreferenceSaver implements B9.c_2 {
    public final int variant;
    public final int index;
    public final q0.s_2 values;

    public DebugPreferenceSaver(q0.s_2 values, int index, int variant) {
        this.variant = variant;
        this.values = values;
        this.index = index;
    }

    @Override
    public final Object invoke(Object arg) {
        Integer selection = (Integer) arg;
        selection.intValue();
        switch (this.variant) {
            case 0:
                // The index is appended as decimal text, e.g. variant 0 with index 3 writes under
                // simkl_debug_movie_3; two instances with the same variant and index write to the
                // same key, and variants 5 and above all use the trakt episode prefix.
                this.values.put("simkl_debug_movie_" + this.index, selection);
                return n9.z_2.a;
            case 1:
                this.values.put("simkl_debug_show_" + this.index, selection);
                return n9.z_2.a;
            case 2:
                this.values.put("simkl_debug_anime_" + this.index, selection);
                return n9.z_2.a;
            case 3:
                this.values.put("trakt_debug_movie_" + this.index, selection);
                return n9.z_2.a;
            case 4:
                this.values.put("trakt_debug_show_" + this.index, selection);
                return n9.z_2.a;
            default:
                this.values.put("trakt_debug_episode_" + this.index, selection);
                return n9.z_2.a;
        }
    }
}
