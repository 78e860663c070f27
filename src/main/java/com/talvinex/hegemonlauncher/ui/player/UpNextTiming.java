package com.talvinex.hegemonlauncher.ui.player;


public final class UpNextTiming {
    public static final int $stable = 0;

    /**
     * Margin (ms) kept before the end of playback.
     */
    public static final long END_MARGIN_MS = 1500L;

    /**
     * Minimum visible countdown (seconds).
     */
    public static final int MIN_COUNTDOWN_SECONDS = 3;

    /**
     * Delay (ms) after the last dialogue before Up Next may show.
     */
    public static final long MIN_DELAY_AFTER_DIALOGUE_MS = 1000L;
    /**
     * The companion holds no state and adds no behaviour.
     */
    public static final Companion Companion = new Companion(0);
    private final long triggerAtMs;

    /**
     * Upper bound on visible countdown length (seconds).
     */
    private final int countdownSeconds;

    /**
     * @param countdownSeconds  Upper bound on visible countdown length (seconds).
     * @param triggerAtMs  Position (ms) when auto-advance should fire.
     */
    public UpNextTiming(int countdownSeconds, long triggerAtMs) {
        this.triggerAtMs = triggerAtMs;
        this.countdownSeconds = countdownSeconds;
    }

    /**
     * Whole seconds left until the end margin before [totalDurationMs],
     * clamped to at least [MIN_COUNTDOWN_SECONDS] and at most [countdownSeconds].
     */
    public final int countdownSecondsAt(long positionMs, long totalDurationMs) {
        int countdownSeconds = this.countdownSeconds;
        // Integer division rounds toward zero. With a total of 60,000 and a position of 50,000,
        // the 8,500 ms left becomes 8.
        int remaining = (int) ((totalDurationMs - positionMs - END_MARGIN_MS) / 1000L);
        // The result is raised to 3 first and then capped. If countdownSeconds is below 3, it
        // wins; near or past the end, 3 is returned.
        return Math.min(countdownSeconds, remaining < MIN_COUNTDOWN_SECONDS ? MIN_COUNTDOWN_SECONDS : remaining);
    }

    public final long getTriggerAtMs() {
        return triggerAtMs;
    }

    @Override
    public final String toString() {
        return new StringBuilder("UpNextTiming(triggerAtMs=").append(triggerAtMs)
                .append(", countdownSeconds=").append(countdownSeconds).append(')').toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpNextTiming)) {
            return false;
        }
        UpNextTiming timing = (UpNextTiming) other;
        if (triggerAtMs != timing.triggerAtMs) {
            return false;
        }
        return countdownSeconds == timing.countdownSeconds;
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(triggerAtMs) * 31;
        return Integer.hashCode(countdownSeconds) + result;
    }

    public static final class Companion {
        public Companion(int marker) {
            this();
        }

        private Companion() {
        }
    }
}
