/*
 * Receives playback progress as position, buffered position and duration in milliseconds, plus
 * whether the controls are enabled.
 */
package app.sorting;

public interface PlaybackControls {
    long getPreferredUpdateDelay();

    void setBufferedPosition(long positionMs);

    void setDuration(long durationMs);

    void setEnabled(boolean enabled);

    void setPosition(long positionMs);
}
