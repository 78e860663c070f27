/*
 * Holds a log tag and a thread-safe map from string keys to coroutine Jobs. The no-argument
 * constructor starts the map empty.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

import kotlinx.coroutines.Job;

import java.util.concurrent.ConcurrentHashMap;

public final class BindTimeObserverManager {
    public static final int $stable = 8;
    private final String TAG = "BindTimeObserverMgr";

    private final ConcurrentHashMap<String, Job> activeObservers = new ConcurrentHashMap<>();

    public BindTimeObserverManager() {
    }
}
