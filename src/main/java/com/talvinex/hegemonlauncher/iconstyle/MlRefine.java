/*
 * Outcomes of a refinement step. Found carries the IconLayers it produced, while NoLogo and
 * Pending are stateless singletons compared by identity. Every subclass goes through the public
 * int constructor, which only forwards to the private no-argument one, so the marker value has no
 * effect.
 */
package com.talvinex.hegemonlauncher.iconstyle;

public abstract class MlRefine {
    public static final int $stable = 0;

    public static final class Found extends MlRefine {
        public static final int $stable = 8;
        private final IconLayers layers;

        public Found(IconLayers iconLayers) {
            super(0);
            this.layers = iconLayers;
        }

        public final IconLayers getLayers() {
            return this.layers;
        }
    }

    public MlRefine(int marker) {
        this();
    }

    private MlRefine() {
    }

    public static final class NoLogo extends MlRefine {
        public static final int $stable = 0;
        public static final NoLogo INSTANCE = new NoLogo();

        private NoLogo() {
            super(0);
        }
    }

    public static final class Pending extends MlRefine {
        public static final int $stable = 0;
        public static final Pending INSTANCE = new Pending();

        private Pending() {
            super(0);
        }
    }
}
