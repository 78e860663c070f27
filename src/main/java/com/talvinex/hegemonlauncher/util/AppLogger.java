/*
 * Process-wide logging switches held in static fields: a global enabled flag, a minimum level that
 * starts at DEBUG, and a page-filter mode with sets of disabled and explicitly enabled page names.
 * The flags are volatile and the sets are backed by ConcurrentHashMap, so a change made on one
 * thread is visible to the others.
 */
package com.talvinex.hegemonlauncher.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AppLogger {
    public static final int $stable = 0;
    private static final String TAG = "HegemonLauncher";
    private static volatile boolean loggingEnabled;
    private static volatile boolean onlySpecificPagesMode;
    public static final AppLogger INSTANCE = new AppLogger();
    private static final Set<String> disabledPages = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static final Set<String> explicitlyEnabledPages = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static volatile LogLevel minLogLevel = LogLevel.DEBUG;

    private AppLogger() {}

    public static void clearSpecificPagesMode() {
        // Only the mode flag is reset; both page sets keep their contents.
        onlySpecificPagesMode = false;
    }

    public static void enableOnlySpecificPages(List list) {
        onlySpecificPagesMode = true;
        Set<String> explicitlyEnabledPages = AppLogger.explicitlyEnabledPages;
        // Both sets are emptied before the new list is added, so pages enabled or disabled earlier
        // do not carry over, and duplicate names in the list collapse into one entry.
        explicitlyEnabledPages.clear();
        disabledPages.clear();
        explicitlyEnabledPages.addAll((Collection) list);
    }

    public static void enableLogging() {
        loggingEnabled = true;
        INSTANCE.getClass();
    }

    public static void enablePage(String page) {
        disabledPages.remove(page);
        explicitlyEnabledPages.add(page);
    }

    public enum LogLevel {
        DEBUG,
        INFO,
        WARN,
        ERROR;

        private static final EnumEntries<LogLevel> $ENTRIES = EnumEntriesKt.enumEntries(values());

        LogLevel() {}
    }
}
