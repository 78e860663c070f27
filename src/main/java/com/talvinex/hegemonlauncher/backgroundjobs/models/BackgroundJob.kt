package com.talvinex.hegemonlauncher.backgroundjobs.models

import kotlin.coroutines.cancellation.CancellationException

/**
 * Contrat de base pour jobs exécutés par le gestionnaire.
 *
 * Invariants:
 * - Un job ne se relance pas tant qu'il est encore en cours.
 * - Les retries respectent maxRetries.
 */
abstract class BackgroundJob {
    abstract val type: JobType
    abstract val priority: JobPriority
    abstract val name: String

    private var currentRetries: Int = 0
    private var lastRunTimestamp: Long = 0L
    private var isRunning: Boolean = false

    open val maxRetries: Int = 3
    val retryDelayMs: Long = 30_000L
    private val throttleDelayMs: Long = 2_000L

    /** Condition globale d'exécution d'un job */
    open fun canRun(): Boolean = true

    /** Implémentation concrète du job */
    abstract suspend fun execute(): JobResult

    /** Callback de fin d'exécution (succès/échec inclus) */
    open suspend fun onFinished() {}

    /** Exécute le job en respectant l'état courant et les retries. */
    suspend fun run(): JobResult {
        // Invariant: ne pas relancer tant que isRunning.
        if (isRunning) return JobResult.ALREADY_RUNNING
        if (!canRun()) return JobResult.CANNOT_RUN
        
        // Set only after canRun passes, so a refused run leaves the job free; the finally block
        // clears it even when execute throws.
        isRunning = true
        return try {
            val result = execute()
            
            when (result) {
                JobResult.SUCCESS -> {
                    currentRetries = 0
                    lastRunTimestamp = System.currentTimeMillis()
                }
                JobResult.FAILURE -> {
                    currentRetries++
                }
                else -> {}
            }
            result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A thrown exception counts as one failed attempt, just like FAILURE.
            currentRetries++
            JobResult.FAILURE
        } finally {
            // onFinished runs while isRunning is still true, so a run() call from it returns
            // ALREADY_RUNNING.
            onFinished()
            isRunning = false
        }
    }

    /**
     * With maxRetries 3, three failures in a row stop retries; a SUCCESS resets the count to 0.
     */
    fun canRetry(): Boolean = currentRetries < maxRetries
}
