/*
 * Kind 0 sets the running thread's Android priority to 10, THREAD_PRIORITY_BACKGROUND, and any
 * other kind sets it to 9 before running the delegate. The kind-0 thread factory in
 * PreloadThreadFactory uses kind 0.
 */
package com.talvinex.hegemonlauncher.imagepreloader;

/** Runnable wrapper that lowers the calling thread's priority before running the wrapped task. */
public final class PriorityRunnable implements Runnable {
    public final int kind;
    public final Runnable delegate;

    public PriorityRunnable(Runnable runnable, int kind) {
        this.kind = kind;
        this.delegate = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The priority applies to whichever thread calls run and stays after the task
                // returns, so a reused pool thread keeps it for later tasks.
                android.os.Process.setThreadPriority(10);
                this.delegate.run();
                break;
            default:
                android.os.Process.setThreadPriority(9);
                this.delegate.run();
                break;
        }
    }
}
