/*
 * An immutable pair of int bounds with value equality, a string form such as RuntimeRange(from=90,
 * to=120), and a hash that combines both bounds. Nothing here requires from to be at most to.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;


public final class RuntimeRange {
    private final int from;
    private final int to;
    public static final int $stable = 0;

    public RuntimeRange(int from, int to) {
        super();
        this.from = from;
        this.to = to;
    }

    public final int getFrom() {
        return this.from;
    }

    public final int getTo() {
        return this.to;
    }

    @Override
    public final String toString() {
        return new StringBuilder("RuntimeRange(from=").append(this.from).append(", to=").append(this.to).append(')').toString();
    }

    @Override
    public final int hashCode() {
        // For from 90 and to 120 the hash is 90 * 31 + 120 = 2910.
        int result = java.lang.Integer.hashCode(this.from);
        result = ((result * 31) + java.lang.Integer.hashCode(this.to));
        return result;
    }

    @Override
    public final boolean equals(java.lang.Object $this$equals$iv) {
        if (this == $this$equals$iv) return true;
        if (!($this$equals$iv instanceof RuntimeRange)) return false;
        RuntimeRange rhs$iv = (RuntimeRange)$this$equals$iv;
        // Boxing each field and calling Integer.equals gives the same result as comparing the two
        // ints directly.
        if (!java.lang.Integer.valueOf(this.from).equals(rhs$iv.from)) return false;
        if (!java.lang.Integer.valueOf(this.to).equals(rhs$iv.to)) return false;
        return true;
    }
}
