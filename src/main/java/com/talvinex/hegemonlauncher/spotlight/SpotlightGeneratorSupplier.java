/*
 * Defers creation of one of three SpotlightGenerator-built objects behind a no-argument function.
 * Kind 0 yields the movie cache, kind 1 the repository, and any other value the calendar
 * repository.
 */
package com.talvinex.hegemonlauncher.spotlight;

import B9.Function0;

public final class SpotlightGeneratorSupplier implements Function0 {
    public final int kind;
    public final SpotlightGenerator generator;

    public SpotlightGeneratorSupplier(SpotlightGenerator spotlightGenerator, int i) {
        this.kind = i;
        this.generator = spotlightGenerator;
    }

    @Override // B9.Function0
    public final Object invoke() {
        // Each invoke calls the static factory again; this class keeps no result between calls.
        switch (this.kind) {
            case 0:
                return SpotlightGenerator.createMovieCache(this.generator);
            case 1:
                return SpotlightGenerator.createRepository(this.generator);
            default:
                return SpotlightGenerator.createCalendarRepository(this.generator);
        }
    }
}
