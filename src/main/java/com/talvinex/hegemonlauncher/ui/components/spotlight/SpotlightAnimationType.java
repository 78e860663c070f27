/*
 * Names the spotlight animation variants, each carrying a lowercase, underscore-separated id that
 * getId returns; NONE carries the id none.
 */
package com.talvinex.hegemonlauncher.ui.components.spotlight;


public enum SpotlightAnimationType {
    NONE("none"),
    THE_HOBBIT("the_hobbit"),
    CLOVERFIELD("cloverfield"),
    STRANGER_THINGS("stranger_things"),
    LIQUID_MORPHING("liquid_morphing"),
    CHROMATIC_ABERRATION("chromatic_aberration"),
    THE_GODFATHER("the_godfather"),
    HOME_ALONE("home_alone"),
    INCEPTION("inception");

    /**
     * Built once from values(), so it lists the constants in declaration order; the ids in this
     * list are all distinct.
     */
    private static final kotlin.enums.EnumEntries<SpotlightAnimationType> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(0);
    private final String id;

    public static final class Companion {
        public Companion(int i) {
            this();
        }

        private Companion() {
        }
    }

    private SpotlightAnimationType(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}
