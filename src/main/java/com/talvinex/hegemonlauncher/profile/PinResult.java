/*
 * Outcome of a PIN check, expressed as four fixed subclasses. Ok and NoPin carry no data and are
 * shared singletons, compared by identity. Locked carries the time until which entry is blocked,
 * and Wrong carries the count of consecutive failures. Both have value-based equals, hashCode and
 * toString.
 */
package com.talvinex.hegemonlauncher.profile;

public abstract class PinResult {
    public static final int $stable = 0;

    public static final class Locked extends PinResult {
        public static final int $stable = 0;
        private final long untilMillis;

        public Locked(long untilMillis) {
            super(0);
            this.untilMillis = untilMillis;
        }

        public final long getUntilMillis() {
            return this.untilMillis;
        }

        public final String toString() {
            return "Locked(untilMillis=" + this.untilMillis + ')';
        }

        /**
         * Two Locked results are equal when their times match, for example new Locked(5000) equals
         * another new Locked(5000).
         */
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Locked)) {
                return false;
            }
            Locked locked = (Locked) obj;
            return this.untilMillis == locked.untilMillis;
        }

        public final int hashCode() {
            return Long.hashCode(this.untilMillis);
        }
    }

    public static final class NoPin extends PinResult {
        public static final int $stable = 0;
        public static final NoPin INSTANCE = new NoPin();

        private NoPin() {
            super(0);
        }
    }

    public static final class Ok extends PinResult {
        public static final int $stable = 0;
        public static final Ok INSTANCE = new Ok();

        private Ok() {
            super(0);
        }
    }

    public static final class Wrong extends PinResult {
        public static final int $stable = 0;
        private final int failedInRow;

        public Wrong(int failedInRow) {
            super(0);
            this.failedInRow = failedInRow;
        }

        public final int getFailedInRow() {
            return this.failedInRow;
        }

        public final String toString() {
            return "Wrong(failedInRow=" + this.failedInRow + ')';
        }

        /**
         * Equality depends only on the failure count, so new Wrong(3) equals another new Wrong(3).
         */
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Wrong)) {
                return false;
            }
            Wrong wrong = (Wrong) obj;
            return this.failedInRow == wrong.failedInRow;
        }

        public final int hashCode() {
            return Integer.hashCode(this.failedInRow);
        }
    }

    private PinResult() {
    }

    /**
     * Subclasses reach the private constructor through this one, and each passes 0. The argument
     * is not kept.
     */
    public PinResult(int i) {
        this();
    }
}
