package com.talvinex.hegemonlauncher.screensaver;

import kotlin.jvm.functions.Function0;

public final class IdleMonitor {

    private final Function0<Long> clock;

    /**
     * Volatile, so markActivity on one thread is visible to hasIdledFor on another.
     */
    private volatile long lastActivityAt;

    public IdleMonitor(Function0<Long> clock) {
        this.clock = clock;
        // The idle interval starts at construction, so a fresh monitor is not idle before any
        // activity.
        this.lastActivityAt = clock.invoke();
    }

    /**
     * Marchează momentul curent ca timp al ultimei activități.
     */
    public void markActivity() {
        lastActivityAt = clock.invoke();
    }

    /**
     * Verifică dacă au trecut cel puțin {@code thresholdMs} milisecunde de la ultima activitate.
     *
     * @param thresholdMs durata minimă a inactivității în milisecunde
     * @return {@code true} dacă pragul este pozitiv și timpul scurs de la ultima activitate este mai mare sau egal cu pragul
     */
    public boolean hasIdledFor(long thresholdMs) {
        // A zero or negative threshold always gives false and never reports idle. Equality counts:
        // idle exactly thresholdMs already qualifies.
        return thresholdMs > 0 && (clock.invoke() - lastActivityAt) >= thresholdMs;
    }
}
