/*
 * Tracks in shared static state whether the player is running. markPlayerActive and
 * markPlayerInactive set both flags together, and isPlayerActive reads the first.
 */
package com.talvinex.hegemonlauncher.player;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class PlayerMemoryModeCoordinator {
    private static final String TAG = "PlayerMemoryMode";
    /**
     * Volatile so a change made on one thread is seen by readers on any other thread.
     */
    private static volatile boolean isPlayerActive = false;
    private static volatile boolean wasHomeReleasedForPlayer = false;
    public static final PlayerMemoryModeCoordinator INSTANCE = new PlayerMemoryModeCoordinator();
    public static final int $stable = 8;

    private PlayerMemoryModeCoordinator() {
    }

    public static boolean isPlayerActive() {
        return isPlayerActive;
    }

    public static void markPlayerActive() {
        isPlayerActive = true;
        wasHomeReleasedForPlayer = true;
        AppLogger appLogger = AppLogger.INSTANCE;
    }

    public static void markPlayerInactive() {
        isPlayerActive = false;
        wasHomeReleasedForPlayer = false;
        AppLogger appLogger = AppLogger.INSTANCE;
    }
}
