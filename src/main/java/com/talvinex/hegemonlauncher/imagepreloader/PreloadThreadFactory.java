/*
 * One ThreadFactory class serves several thread pools, and the kind passed to the constructor
 * picks the thread setup. Kind 0 wraps each task in a kind-0 PriorityRunnable and names the thread
 * img-disk-write. Kind 1 makes low-priority daemon threads named catalog-crawler. Kind 2 makes
 * low-priority threads named spotlight-depth that keep the creating thread's daemon status. Any
 * other kind only names the thread ExoPlayer:AudioTrackReleaseThread.
 */
package com.talvinex.hegemonlauncher.imagepreloader;

import com.talvinex.hegemonlauncher.mediaserver.MediaServerCatalogSync;
import com.talvinex.hegemonlauncher.ui.components.spotlight.SpotlightDepth;

import java.util.concurrent.ThreadFactory;

public final class PreloadThreadFactory implements ThreadFactory {
    public final int kind;

    public PreloadThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                ImagePreloader.Companion companion = ImagePreloader.Companion;
                // For this kind the priority is set by PriorityRunnable through the Android
                // process API once the task starts, not by Thread.setPriority.
                return new Thread(new PriorityRunnable(runnable, 0), "img-disk-write");
            case 1:
                MediaServerCatalogSync mediaServerCatalogSync = MediaServerCatalogSync.INSTANCE;
                Thread thread = new Thread(runnable, "catalog-crawler");
                // 1 is Thread.MIN_PRIORITY. Daemon threads do not keep the JVM alive.
                thread.setPriority(1);
                thread.setDaemon(true);
                return thread;
            case 2:
                SpotlightDepth spotlightDepth = SpotlightDepth.INSTANCE;
                Thread thread2 = new Thread(runnable, "spotlight-depth");
                thread2.setPriority(1);
                return thread2;
            default:
                return new Thread(runnable, "ExoPlayer:AudioTrackReleaseThread");
        }
    }
}
