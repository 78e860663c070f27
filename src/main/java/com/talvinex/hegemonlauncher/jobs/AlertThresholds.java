/*
 * Holds one fixed set of alert limits for queue size, success rate, execution time and memory use.
 * The no-argument constructor sets all four, and getters read them back. Equality, hashing and the
 * text form cover all four values, so two default instances compare equal.
 */
package com.talvinex.hegemonlauncher.jobs;

import helpers.StringBuilderUtil;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import timing.TimeFormatter;

public final class AlertThresholds {
    public static final int $stable = 0;
    /**
     * Holds the value returned by DurationKt.toDuration as a raw long. Compare it only with values
     * made the same way, and format it through TimeFormatter, as toString does.
     */
    private final long maxExecutionTime;
    private final long maxMemoryUsage;
    private final int maxQueueSize;
    private final float minSuccessRate;

    public AlertThresholds() {
        int marker = TimeFormatter.marker;
        // Builds the 30-second limit through the Kotlin duration API. With the other assignments,
        // every instance gets queue size 50, success rate 0.8 and memory 512.
        long executionTime = DurationKt.toDuration(30, DurationUnit.SECONDS);
        this.maxQueueSize = 50;
        this.minSuccessRate = 0.8f;
        this.maxExecutionTime = executionTime;
        this.maxMemoryUsage = 512L;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AlertThresholds)) {
            return false;
        }
        AlertThresholds alertThresholds = (AlertThresholds) other;
        // Float.compare is used instead of ==, so a NaN rate equals itself and 0.0f differs from
        // -0.0f. The int and float checks run before the two long comparisons.
        if (this.maxQueueSize != alertThresholds.maxQueueSize || Float.compare(this.minSuccessRate, alertThresholds.minSuccessRate) != 0) {
            return false;
        }
        long ownExecutionTime = this.maxExecutionTime;
        long otherExecutionTime = alertThresholds.maxExecutionTime;
        int marker = TimeFormatter.marker;
        return ownExecutionTime == otherExecutionTime && this.maxMemoryUsage == alertThresholds.maxMemoryUsage;
    }

    public final long getMaxExecutionTime() {
        return this.maxExecutionTime;
    }

    public final long getMaxMemoryUsage() {
        return this.maxMemoryUsage;
    }

    public final int getMaxQueueSize() {
        return this.maxQueueSize;
    }

    public final float getMinSuccessRate() {
        return this.minSuccessRate;
    }

    public final int hashCode() {
        // Chains the hash through the fields: queue size times 31 seeds the float step, that
        // result seeds the duration step, and the memory hash is added last.
        int queueSizeHash = Integer.hashCode(this.maxQueueSize) * 31;
        int successRateHash = StringBuilderUtil.hashFloat(this.minSuccessRate, queueSizeHash, 31);
        long executionTime = this.maxExecutionTime;
        int marker = TimeFormatter.marker;
        return Long.hashCode(this.maxMemoryUsage) + StringBuilderUtil.hashLong(executionTime, successRateHash, 31);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("AlertThresholds(maxQueueSize=");
        builder.append(this.maxQueueSize);
        builder.append(", minSuccessRate=");
        builder.append(this.minSuccessRate);
        builder.append(", maxExecutionTime=");
        // Formats the stored duration through TimeFormatter rather than appending the raw long.
        builder.append((Object) TimeFormatter.format(this.maxExecutionTime));
        builder.append(", maxMemoryUsage=");
        // Hands the memory value and the closing parenthesis to appendAndBuild, and returns its
        // result as the finished string.
        return StringBuilderUtil.appendAndBuild(builder, this.maxMemoryUsage, ')');
    }
}
