/*
 * Builds coroutine dispatchers backed by their own ThreadPoolExecutor, naming each thread through
 * NamedThreadFactory.
 */
package com.talvinex.hegemonlauncher.util;

import kotlinx.coroutines.ExecutorCoroutineDispatcherImpl;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppDispatchersKt {
    // Fixed-size pool with named threads; idle core threads time out after 30 seconds.
    public static final ExecutorCoroutineDispatcherImpl createNamedDispatcher(int threads, String prefix) {
        // Each pool gets a fresh counter, so threads are numbered from 1 and numbering continues
        // after idle threads time out; createNamedDispatcher(3, "net-enrich") first yields
        // net-enrich-1 to net-enrich-3, and later replacements net-enrich-4 onward.
        AtomicInteger counter = new AtomicInteger();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(),
                new NamedThreadFactory(prefix, counter));
        executor.allowCoreThreadTimeOut(true);
        return new ExecutorCoroutineDispatcherImpl(executor);
    }
}
