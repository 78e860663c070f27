/*
 * Decides which round specs are due, timing each from its last recorded run or, before any run,
 * from the schedule start. Callers poll getDueSpecs or nextDueInMillis and call recordRun after
 * each run. The synchronized methods share lastRun under the instance lock.
 */
package com.talvinex.hegemonlauncher.p2p.node

import java.util.HashMap

/**
 * Планировщик вызовов: какие спеки из набора пора запускать.
 */
class RoundSchedule(
    private val startedAtMillis: Long,
    private val specs: List<RoundSpec>,
) {
    private val lastRun = HashMap<String, Long>()

    @Synchronized
    fun getDueSpecs(runCount: Int, nowMillis: Long): List<RoundSpec> {
        return specs.filter { spec -> timeUntilDue(spec, nowMillis, runCount) <= 0L }
    }

    @Synchronized
    fun recordRun(atMillis: Long, id: String) {
        lastRun[id] = atMillis
    }

    @Synchronized
    fun nextDueInMillis(runCount: Int, nowMillis: Long): Long {
        // Overdue specs count as 0; an empty spec list gives Long.MAX_VALUE.
        return specs.minOfOrNull { spec ->
            timeUntilDue(spec, nowMillis, runCount).coerceAtLeast(0L)
        } ?: Long.MAX_VALUE
    }

    /** Сколько осталось до запуска [spec]: от последнего запуска или, если ещё не запускался, от старта. */
    fun timeUntilDue(spec: RoundSpec, nowMillis: Long, runCount: Int): Long {
        val anchor = lastRun[spec.id] ?: startedAtMillis
        val interval = if (lastRun.containsKey(spec.id)) {
            // After a run, the interval scales with runCount, which is floored at 1. For example,
            // intervalMs 1000 with runCount 3 gives 3000.
            spec.intervalMs * runCount.coerceAtLeast(1)
        } else {
            spec.startDelayMs
        }
        return anchor + interval - nowMillis
    }
}
