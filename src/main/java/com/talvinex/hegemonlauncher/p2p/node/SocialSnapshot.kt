package com.talvinex.hegemonlauncher.p2p.node

import com.talvinex.hegemonlauncher.p2p.rec.TargetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Кэшированный срез соц-данных для UI. Перезагрузка дросселирована (один воркер, дирти-флаг),
 * чтобы пачка событий прошла одним запросом.
 */
class SocialSnapshot(private val load: suspend () -> SocialState) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _state = MutableStateFlow(SocialState.empty)
    val state: StateFlow<SocialState> = _state
    private val dirty = AtomicBoolean(false)
    private val running = AtomicBoolean(false)

    /**
     * Снимок последней отправки по фильмам (ключ — movieKey); LRU не больше [MAX_MOVIES] записей.
     */
    private val sendStates = object : LinkedHashMap<String, Map<String, TargetState?>>(16, 0.75f, true) {
        // Adding a 33rd entry evicts the eldest, keeping 32.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Map<String, TargetState?>>): Boolean = size > MAX_MOVIES
    }

    fun getSendStates(movieKey: String): Map<String, TargetState?>? = synchronized(sendStates) {
        sendStates[movieKey]
    }

    fun putSendStates(movieKey: String, states: LinkedHashMap<String, TargetState?>) = synchronized(sendStates) {
        sendStates[movieKey] = states
    }

    fun requestRefresh() {
        dirty.set(true)
        // Only one worker runs; other callers just leave dirty set for it to pick up.
        if (!running.compareAndSet(false, true)) return
        scope.launch {
            try {
                // The flag is cleared before each load, so any number of events during a load
                // cause exactly one more pass.
                while (dirty.getAndSet(false)) {
                    // Сбой загрузки не прерывает цикл: состояние остаётся прежним.
                    runCatching { _state.value = load() }
                }
            } finally {
                running.set(false)
                // A request that set dirty after the loop's last check lost its compareAndSet
                // while running was still true. Rechecking after releasing running starts a new
                // worker for it.
                if (dirty.get()) requestRefresh()
            }
        }
    }

    /** Принудительная перезагрузка: загружает и публикует новое состояние. */
    suspend fun reload(): SocialState = withContext(Dispatchers.IO) {
        // Unlike requestRefresh, this ignores the dirty flag, and a load failure propagates to the
        // caller.
        val fresh = load()
        _state.value = fresh
        fresh
    }

    private companion object {
        const val MAX_MOVIES = 32
    }
}
