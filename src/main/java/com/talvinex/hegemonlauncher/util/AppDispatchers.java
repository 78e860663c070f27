/*
 * Process-wide coroutine dispatchers built once in the static initializer and exposed through
 * getters. IO and Icons are separate parallelism limits of 4 and 2 over the shared Dispatchers.IO
 * pool, and Default caps Dispatchers.Default at 2. Main is the platform main dispatcher, while
 * DbWrite, Network and Social each own a dedicated named pool of 2, 3 and 2 threads.
 */
package com.talvinex.hegemonlauncher.util;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class AppDispatchers {
    public static final AppDispatchers INSTANCE = new AppDispatchers();
    public static final CoroutineDispatcher IO;
    public static final CoroutineDispatcher DbWrite;
    public static final CoroutineDispatcher Icons;
    public static final CoroutineDispatcher Network;
    public static final CoroutineDispatcher Social;
    public static final CoroutineDispatcher Default;
    public static final CoroutineDispatcher Main;
    public static final int $stable;

    static {
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
        // Each limitedParallelism view caps only its own work, so IO and Icons together can run up
        // to 6 tasks at once on the shared IO threads.
        IO = ioDispatcher.limitedParallelism(4, null);
        DbWrite = AppDispatchersKt.createNamedDispatcher(2, "db-write");
        Icons = ioDispatcher.limitedParallelism(2, null);
        Network = AppDispatchersKt.createNamedDispatcher(3, "net-enrich");
        Social = AppDispatchersKt.createNamedDispatcher(2, "social");
        Default = Dispatchers.getDefault().limitedParallelism(2, null);
        Main = Dispatchers.getMain();
        $stable = 8;
    }

    private AppDispatchers() {}

    public static CoroutineDispatcher getDbWrite() {
        return DbWrite;
    }

    public static CoroutineDispatcher getDefault() {
        return Default;
    }

    public static CoroutineDispatcher getIO() {
        return IO;
    }

    public static CoroutineDispatcher getIcons() {
        return Icons;
    }

    public static CoroutineDispatcher getMain() {
        return Main;
    }

    public static CoroutineDispatcher getNetwork() {
        return Network;
    }

    public static CoroutineDispatcher getSocial() {
        return Social;
    }
}
