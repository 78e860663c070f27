/*
 * Thread factory that names each thread from a prefix and a shared counter and wraps its task in a
 * PriorityRunnable.
 */
package com.talvinex.hegemonlauncher.util;

import com.talvinex.hegemonlauncher.imagepreloader.PriorityRunnable;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final String prefix;
    public final AtomicInteger counter;

    public NamedThreadFactory(String prefix, AtomicInteger counter) {
        this.prefix = prefix;
        this.counter = counter;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // incrementAndGet runs before the name is built, so a counter starting at 0 gives the
        // first thread the suffix 1, as in db-write-1.
        return new Thread(new PriorityRunnable(runnable, 1), prefix + "-" + counter.incrementAndGet());
    }
}
