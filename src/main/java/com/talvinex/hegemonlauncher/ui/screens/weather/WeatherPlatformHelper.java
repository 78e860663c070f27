/*
 * Collects static one-line wrappers around Android framework calls for job constraints, canvas
 * clipping, paint font variations, text justification, audio focus and notification channels, plus
 * a time formatter. Each method only forwards its arguments and keeps no state. The wrapped APIs
 * date from Android 8.0 (API 26).
 */
package com.talvinex.hegemonlauncher.ui.screens.weather;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.text.StaticLayout;

import java.time.format.DateTimeFormatter;

public abstract class WeatherPlatformHelper {

    public static void applyBatteryNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    public static void applyStorageNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static void doNothing() {
    }

    public static void resetFontVariation(Paint paint) {
        // Passing null clears any variation settings set earlier on the paint.
        paint.setFontVariationSettings(null);
    }

    public static void setFontVariation(Paint paint, String settings) {
        paint.setFontVariationSettings(settings);
    }

    public static void setJustification(StaticLayout.Builder builder, int mode) {
        builder.setJustificationMode(mode);
    }

    /**
     * Builds a new 24-hour formatter on each call; a time of 9:05 pm formats as 21:05.
     */
    public static DateTimeFormatter createTimeFormatter() {
        DateTimeFormatter formatter;
        formatter = DateTimeFormatter.ofPattern("HH:mm");
        return formatter;
    }

    public static void abandonAudioFocus(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        audioManager.abandonAudioFocusRequest(audioFocusRequest);
    }

    /**
     * The builder starts from the given request's settings, so a changed copy can be built while
     * the original request stays as it was.
     */
    public static AudioFocusRequest.Builder newFocusRequestBuilder(AudioFocusRequest request) {
        return new AudioFocusRequest.Builder(request);
    }

    /**
     * Returns null when no channel with this id has been created.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }
}
