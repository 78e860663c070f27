/*
 * Writes an Integer selection into the shared q0.s_2 values under one of six fixed keys chosen by
 * variant, so one class serves six debug dropdowns.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

public final class DebugDropdownSaver implements B9.c_2 {
    public final int variant;
    public final q0.s_2 values;

    public DebugDropdownSaver(q0.s_2 values, int variant) {
        this.variant = variant;
        this.values = values;
    }

    @Override
    public final Object invoke(Object arg) {
        Integer selection = (Integer) arg;
        selection.intValue();
        // Variants 0 to 2 use the simkl keys for movies, shows and anime, 3 and 4 use the trakt
        // keys for movies and shows, and every other value, including negatives, falls through to
        // the trakt episodes key.
        switch (this.variant) {
            case 0:
                this.values.put("simkl_debug_movies_dropdown", selection);
                return n9.z_2.a;
            case 1:
                this.values.put("simkl_debug_shows_dropdown", selection);
                return n9.z_2.a;
            case 2:
                this.values.put("simkl_debug_anime_dropdown", selection);
                return n9.z_2.a;
            case 3:
                this.values.put("trakt_debug_movies_dropdown", selection);
                return n9.z_2.a;
            case 4:
                this.values.put("trakt_debug_shows_dropdown", selection);
                return n9.z_2.a;
            default:
                this.values.put("trakt_debug_episodes_dropdown", selection);
                return n9.z_2.a;
        }
    }
}
