/*
 * Tracks a spotlight state that starts as Carousel(0) and becomes Focused with the given idol on
 * focus(). deferClear requests a clear and cancelPending withdraws it; the next resolvePending
 * drops the request and returns to Carousel(savedIndex) only when enabled, no idol is current and
 * the state is still Focused. reset returns to the carousel at once, whatever the state, and drops
 * any pending request.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.spotlight;

public final class SpotlightMachine<T> {
    public static final int $stable = 8;
    private SpotlightState<? extends T> state = new SpotlightState.Carousel(0);
    private int savedIndex = 0;
    private boolean clearPending;
    private int slideCount = 0;

    public SpotlightMachine() {
        this(0);
    }

    public SpotlightMachine(int marker) {
    }

    public final SpotlightState getState() {
        return this.state;
    }

    public final void focus(T idol) {
        this.state = new SpotlightState.Focused(idol);
    }

    public final void resolvePending(boolean isEnabled, boolean hasCurrentIdol) {
        if (this.clearPending) {
            this.clearPending = false;
            if (isEnabled && !hasCurrentIdol && (this.state instanceof SpotlightState.Focused)) {
                this.state = new SpotlightState.Carousel(this.savedIndex);
            }
        }
    }

    public final void deferClear() {
        this.clearPending = true;
    }

    public final void cancelPending() {
        this.clearPending = false;
    }

    public final void reset() {
        this.state = new SpotlightState.Carousel(this.savedIndex);
        this.clearPending = false;
    }
}
