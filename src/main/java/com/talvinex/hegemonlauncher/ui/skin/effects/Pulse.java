/*
 * An immutable value holding a pulse's alpha amplitude, radius amplitude and period, with equality
 * and hashing based on all three fields.
 */
package com.talvinex.hegemonlauncher.ui.skin.effects;

/**
 * Pulse settings for an effect: alpha and radius amplitudes and the period in seconds.
 * A pulse is active when either amplitude is positive.
 */
public final class Pulse {
    private final float alpha;
    private final float radius;
    private final float periodSeconds;

    public final boolean isActive() {
        // Only a strictly positive amplitude counts, so zero, negative or NaN in both fields makes
        // the pulse inactive; the period is never checked.
        return alpha > 0f || radius > 0f;
    }

    public Pulse(float alpha, float radius, float periodSeconds) {
        this.alpha = alpha;
        this.radius = radius;
        this.periodSeconds = periodSeconds;
    }

    public final float getAlpha() {
        return alpha;
    }

    public final float getRadius() {
        return radius;
    }

    public final float getPeriodSeconds() {
        return periodSeconds;
    }

    @Override
    public String toString() {
        return new StringBuilder("Pulse(alpha=").append(alpha).append(", radius=").append(radius)
                .append(", periodSeconds=").append(periodSeconds).append(')').toString();
    }

    @Override
    public int hashCode() {
        // Computes ((h(alpha)·31 + h(radius))·31) + h(periodSeconds), using the same three fields
        // that equals compares.
        int result = Float.hashCode(alpha) * 31;
        result = (result + Float.hashCode(radius)) * 31;
        return Float.hashCode(periodSeconds) + result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Pulse)) return false;
        Pulse o = (Pulse) other;
        // Float.compare treats two NaN values as equal and treats 0.0 and -0.0 as different, which
        // matches how Float.hashCode behaves and keeps equals and hashCode consistent.
        if (Float.compare(this.alpha, o.alpha) != 0) return false;
        if (Float.compare(this.radius, o.radius) != 0) return false;
        if (Float.compare(this.periodSeconds, o.periodSeconds) != 0) return false;
        return true;
    }
}
