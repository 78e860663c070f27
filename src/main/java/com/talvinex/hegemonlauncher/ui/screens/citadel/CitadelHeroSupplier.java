/*
 * No-argument callback that reads a Movie from the captured state. Kind 0 returns the movie
 * itself, and any other kind returns CitadelHeroKt.heroImageUrl for it.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel;

import com.talvinex.hegemonlauncher.model.Movie;

import e0.k1_2;

public final class CitadelHeroSupplier implements B9.a_2 {
    public final int kind;
    public final k1_2 state;

    public CitadelHeroSupplier(int kind, k1_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (Movie) this.state.getValue();
            default:
                return CitadelHeroKt.heroImageUrl((Movie) this.state.getValue());
        }
    }
}
