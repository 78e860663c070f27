/*
 * Composable lambda holding the arguments for CitadelHeroKt.heroHeading and repeating that call
 * with the composer it receives.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel;

import com.talvinex.hegemonlauncher.model.Movie;

public final class CitadelHeroContent implements B9.e_2 {
    public final boolean focused;
    public final Movie movie;
    public final boolean selected;
    public final String title;

    /**
     * The changed argument is not stored; invoke always passes the constant 1 through e0.r_2.Q
     * instead.
     */
    public CitadelHeroContent(Movie movie, String title, boolean focused, boolean selected, int changed) {
        this.movie = movie;
        this.title = title;
        this.focused = focused;
        this.selected = selected;
    }

    /**
     * The second argument must be an Integer or the cast throws, but its value is unused.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).getClass();
        int changed = e0.r_2.Q(1);
        CitadelHeroKt.heroHeading(this.movie, this.title, this.focused, this.selected, composer, changed);
        return n9.z_2.a;
    }
}
