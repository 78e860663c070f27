/*
 * Describes the kind of value a parameter takes. Choice holds a list of option strings, and Color
 * is a stateless singleton. Number holds a float range with a fine step, a larger bigStep and a
 * flag marking the value as a percentage. Subclasses call the public int constructor, which
 * ignores its argument and forwards to the private one.
 */
package com.talvinex.hegemonlauncher.iconstyle;

import java.util.ArrayList;
import java.util.List;

public abstract class ParamKind {
    public static final int $stable = 0;

    public static final class Choice extends ParamKind {
        public static final int $stable = 8;
        private final List<String> options;

        /**
         * The given ArrayList is stored as is, so later changes by the caller show through
         * getOptions.
         */
        public Choice(ArrayList options) {
            super(0);
            this.options = options;
        }

        public final List getOptions() {
            return this.options;
        }
    }

    public static final class Color extends ParamKind {
        public static final int $stable = 0;
        public static final Color INSTANCE = new Color();

        private Color() {
            super(0);
        }
    }

    public static final class Number extends ParamKind {
        public static final int $stable = 0;
        private final float bigStep;
        private final float max;
        private final float min;
        private final boolean percent;
        private final float step;

        /**
         * Arguments come in the order min, max, step, bigStep, percent. Nothing here checks that
         * min is below max or that the steps are positive.
         */
        public Number(float min, float max, float step, float bigStep, boolean percent) {
            super(0);
            this.min = min;
            this.max = max;
            this.step = step;
            this.bigStep = bigStep;
            this.percent = percent;
        }

        public final float getBigStep() {
            return this.bigStep;
        }

        public final float getMax() {
            return this.max;
        }

        public final float getMin() {
            return this.min;
        }

        public final boolean isPercent() {
            return this.percent;
        }

        public final float getStep() {
            return this.step;
        }
    }

    public ParamKind(int marker) {
        this();
    }

    private ParamKind() {
    }
}
