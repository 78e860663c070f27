/*
 * Describes where spotlight info sits, as one of three variants. Bottom has a fixed height of
 * SIDE_HEIGHT_DP, Top has a height chosen by the caller, and Full is a single shared instance with
 * no height. Bottom and Top compare and hash by height within their own type, while Full relies on
 * identity; each variant calls the int constructor with 0, which only delegates to the private
 * one.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.spotlight;

import com.talvinex.hegemonlauncher.ui.UiHelpers;

public abstract class SpotlightInfoZone {
    public static final int $stable = 0;
    public static final int SIDE_HEIGHT_DP = 430;
    public static final Companion Companion = new Companion(0);

    public static final class Bottom extends SpotlightInfoZone {
        public static final int $stable = 0;
        private final int heightDp;

        public Bottom() {
            super(0);
            // Every Bottom gets height 430, so any two Bottom instances are equal and share one
            // hash code.
            this.heightDp = SpotlightInfoZone.SIDE_HEIGHT_DP;
        }

        public final int getHeightDp() {
            return this.heightDp;
        }

        @Override
        public String toString() {
            return UiHelpers.appendIntAndChar(new StringBuilder("Bottom(heightDp="), this.heightDp, ')');
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(this.heightDp);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // This type check keeps a Top and a Bottom of equal height unequal, even though their
            // hash codes match.
            if (!(obj instanceof Bottom)) {
                return false;
            }
            Bottom bottom = (Bottom) obj;
            return this.heightDp == bottom.heightDp;
        }
    }

    public static final class Companion {
        public Companion(int marker) {
            this();
        }
        private Companion() {
        }
    }

    public static final class Full extends SpotlightInfoZone {
        public static final int $stable = 0;
        public static final Full INSTANCE = new Full();

        private Full() {
            super(0);
        }
    }

    public static final class Top extends SpotlightInfoZone {
        public static final int $stable = 0;
        private final int heightDp;

        /**
         * Any int is accepted, including zero or negative values; no range is checked.
         */
        public Top(int heightDp) {
            super(0);
            this.heightDp = heightDp;
        }

        public final int getHeightDp() {
            return this.heightDp;
        }

        @Override
        public String toString() {
            return UiHelpers.appendIntAndChar(new StringBuilder("Top(heightDp="), this.heightDp, ')');
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(this.heightDp);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Top)) {
                return false;
            }
            Top top = (Top) obj;
            return this.heightDp == top.heightDp;
        }
    }

    private SpotlightInfoZone() {
    }

    public SpotlightInfoZone(int marker) {
        this();
    }
}
