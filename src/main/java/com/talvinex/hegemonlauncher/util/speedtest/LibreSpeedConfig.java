/*
 * Holds one immutable set of speed-test settings: chunk size, stream count, delay between streams,
 * grace and maximum durations, connect and read timeouts, and an overhead factor. Both
 * constructors end in the int constructor. That constructor ignores its argument and fills every
 * field with fixed values, so every instance carries identical settings and compares equal to
 * every other. equals, hashCode and toString walk the eight fields in the same order, so a field
 * added later must be added to all three to keep them consistent.
 */
package com.talvinex.hegemonlauncher.util.speedtest;




public final class LibreSpeedConfig {
    public static final int $stable = 0;
    private final int chunkSizeMB;
    private final int connectTimeoutMs;
    private final double graceTimeSeconds;
    private final int maxDurationSeconds;
    private final double overheadCompensation;
    private final int parallelStreams;
    private final int readTimeoutMs;
    private final long streamDelayMs;

    /**
     * Delegates to the int constructor; the 0 passed has no effect on the resulting values.
     */
    public LibreSpeedConfig() {
        this(0);
    }

    public final long getStreamDelayMs() {
        return this.streamDelayMs;
    }

    public final int getReadTimeoutMs() {
        return this.readTimeoutMs;
    }

    public final int getParallelStreams() {
        return this.parallelStreams;
    }

    public final int getMaxDurationSeconds() {
        return this.maxDurationSeconds;
    }

    public final int getConnectTimeoutMs() {
        return this.connectTimeoutMs;
    }

    public final double getOverheadCompensation() {
        return this.overheadCompensation;
    }

    public final int getChunkSizeMB() {
        return this.chunkSizeMB;
    }

    public final double getGraceTimeSeconds() {
        return this.graceTimeSeconds;
    }

    /**
     * The parameter is never read; every field gets the same constant whatever value is passed.
     */
    public LibreSpeedConfig(int ignored) {
        this.chunkSizeMB = 100;
        this.parallelStreams = 4;
        this.streamDelayMs = 300L;
        this.graceTimeSeconds = 1.5d;
        this.maxDurationSeconds = 15;
        this.connectTimeoutMs = 5000;
        this.readTimeoutMs = 10000;
        this.overheadCompensation = 1.06d;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LibreSpeedConfig)) {
            return false;
        }
        LibreSpeedConfig libreSpeedConfig = (LibreSpeedConfig) obj;
        // Double.compare is used for the two double fields, so two NaN values count as equal while
        // 0.0 and -0.0 do not, which matches what Double.hashCode does below.
        return this.chunkSizeMB == libreSpeedConfig.chunkSizeMB && this.parallelStreams == libreSpeedConfig.parallelStreams && this.streamDelayMs == libreSpeedConfig.streamDelayMs && Double.compare(this.graceTimeSeconds, libreSpeedConfig.graceTimeSeconds) == 0 && this.maxDurationSeconds == libreSpeedConfig.maxDurationSeconds && this.connectTimeoutMs == libreSpeedConfig.connectTimeoutMs && this.readTimeoutMs == libreSpeedConfig.readTimeoutMs && Double.compare(this.overheadCompensation, libreSpeedConfig.overheadCompensation) == 0;
    }

    public final int hashCode() {
        // With the defaults the fold starts at 100, becomes 100 * 31 + 4 = 3104 after
        // parallelStreams, and continues the same way through the remaining six fields; int
        // overflow simply wraps around.
        int result = Integer.hashCode(this.chunkSizeMB);
        result = result * 31 + Integer.hashCode(this.parallelStreams);
        result = result * 31 + Long.hashCode(this.streamDelayMs);
        result = result * 31 + Double.hashCode(this.graceTimeSeconds);
        result = result * 31 + Integer.hashCode(this.maxDurationSeconds);
        result = result * 31 + Integer.hashCode(this.connectTimeoutMs);
        result = result * 31 + Integer.hashCode(this.readTimeoutMs);
        return result * 31 + Double.hashCode(this.overheadCompensation);
    }

    public final String toString() {
        int chunkSize = this.chunkSizeMB;
        int streams = this.parallelStreams;
        long streamDelay = this.streamDelayMs;
        double graceTime = this.graceTimeSeconds;
        int maxDuration = this.maxDurationSeconds;
        int connectTimeout = this.connectTimeoutMs;
        int readTimeout = this.readTimeoutMs;
        double overhead = this.overheadCompensation;
        // With the defaults this yields "LibreSpeedConfig(chunkSizeMB=100, parallelStreams=4,
        // streamDelayMs=300, graceTimeSeconds=1.5, maxDurationSeconds=15, connectTimeoutMs=5000,
        // readTimeoutMs=10000, overheadCompensation=1.06)".
        StringBuilder sb = new StringBuilder("LibreSpeedConfig(chunkSizeMB=");
        sb.append(chunkSize);
        sb.append(", parallelStreams=");
        sb.append(streams);
        sb.append(", streamDelayMs=");
        sb.append(streamDelay);
        sb.append(", graceTimeSeconds=");
        sb.append(graceTime);
        sb.append(", maxDurationSeconds=");
        sb.append(maxDuration);
        sb.append(", connectTimeoutMs=");
        sb.append(connectTimeout);
        sb.append(", readTimeoutMs=");
        sb.append(readTimeout);
        sb.append(", overheadCompensation=");
        sb.append(overhead);
        sb.append(")");
        return sb.toString();
    }
}
