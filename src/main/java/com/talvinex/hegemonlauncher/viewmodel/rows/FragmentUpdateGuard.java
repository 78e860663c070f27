/*
 * Process-wide singleton that keeps a pending flag and a last-update timestamp as static volatile
 * fields, and resets both under a lock on its single instance.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows;

/**
 * Fragment 更新状态
 */
final class FragmentUpdateGuard {

    /** 更新超时时间（毫秒） */
    private static final long UPDATE_TIMEOUT_MS = 1000L;

    /**
     * volatile, so a thread reading these sees the writes made by reset without taking the lock.
     */
    private static volatile boolean isPendingUpdate = false;
    private static volatile long lastUpdateTime = 0L;

    public static final FragmentUpdateGuard INSTANCE = new FragmentUpdateGuard();

    private FragmentUpdateGuard() {
    }

    /**
     * 重置更新状态
     */
    public final void reset() {
        // The private constructor makes INSTANCE the only possible this, so both writes run under
        // one shared lock.
        synchronized (this) {
            FragmentUpdateGuard.isPendingUpdate = false;
            lastUpdateTime = 0L;
        }
    }
}
