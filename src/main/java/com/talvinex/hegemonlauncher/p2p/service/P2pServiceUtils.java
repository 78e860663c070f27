/*
 * Static helpers that each wrap a single Android or java.time call: year bounds and date
 * formatters, window color mode switches, the node notification channel and builder, foreground
 * service start and receiver registration. None of them keeps state, so they can be called in any
 * order. The builder and the channel both use the id p2p_node_visible, so changing one requires
 * changing the other.
 */
package com.talvinex.hegemonlauncher.p2p.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.view.Window;

import com.talvinex.hegemonlauncher.service.HomeButtonService;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public abstract class P2pServiceUtils {
    /**
     * LocalDate.of throws DateTimeException when the year lies outside the supported range.
     */
    public static LocalDate lastDayOfYear(final int year) {
        return LocalDate.of(year, 12, 31);
    }

    /**
     * ofPattern without a locale uses the default one, so month abbreviations follow the device
     * language.
     */
    public static DateTimeFormatter dayMonthFormatter() {
        return DateTimeFormatter.ofPattern("dd MMM");
    }

    public static void resetColorMode(Window window) {
        window.setColorMode(ActivityInfo.COLOR_MODE_DEFAULT);
    }

    public static Notification.Builder createNodeNotificationBuilder(P2pService service) {
        return new Notification.Builder(service, "p2p_node_visible");
    }

    public static NotificationChannel createNodeChannel() {
        return new NotificationChannel("p2p_node_visible", "Re\u021bea social\u0103", 3);
    }

    public static void disableChannelVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static LocalDate firstDayOfYear(final int year) {
        return LocalDate.of(year, 1, 1);
    }

    public static void startForegroundCompat(final Context context, final Intent intent) {
        context.startForegroundService(intent);
    }

    /**
     * plusYears clamps an invalid result to the last valid day of the month, so February 29
     * becomes February 28.
     */
    public static LocalDate nextYear(final LocalDate date) {
        return date.plusYears(1);
    }

    public static DateTimeFormatter weekdayFormatter() {
        return DateTimeFormatter.ofPattern("EEE");
    }

    public static void registerPackageReceiver(final Context context, final BroadcastReceiver receiver, final IntentFilter intentFilter) {
        context.registerReceiver(receiver, intentFilter, 4);
    }

    /**
     * resetColorMode switches the window back to the default mode.
     */
    public static void setHdrColorMode(Window window) {
        window.setColorMode(ActivityInfo.COLOR_MODE_HDR);
    }

    public static void registerHomeButtonReceiver(HomeButtonService service, BroadcastReceiver receiver, final IntentFilter intentFilter) {
        service.registerReceiver(receiver, intentFilter, 4);
    }
}
