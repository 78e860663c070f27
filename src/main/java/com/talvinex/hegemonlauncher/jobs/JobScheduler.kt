/*
 * A singleton that runs a background coroutine which polls a priority queue every 100 ms and hands
 * each due entry to JobManager's enqueueJob. Pending entries are kept both in the scheduledJobs
 * map by id and in the time-ordered queue; running one removes it from both. Recurring entries
 * carry a parentScheduleId that points to a RecurringJob in recurringJobs, and after a successful
 * enqueue a follow-up entry is built and queued. Conditional jobs are polled by
 * monitorConditionalJob until their condition holds, they time out or the coroutine is cancelled.
 * Counts are published through schedulerStats.
 */
package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.PriorityBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Планировщик задач, поддерживающий отложенное выполнение и повторяющиеся задачи.
 */
class JobScheduler private constructor() {
    private val TAG = "JobScheduler"
    
    /** Корутин скоуп для внутренних операций */
    private val schedulerScope = CoroutineScope(AppDispatchers.Default + SupervisorJob())
    
    /** Запланированные задачи */
    private val scheduledJobs = ConcurrentHashMap<String, ScheduledJob>()
    
    /** Очередь запланированных задач по времени выполнения */
    private val scheduledQueue = PriorityBlockingQueue<ScheduledJob>(100, compareBy { it.nextExecutionTime })
    
    /** Повторяющиеся задачи */
    private val recurringJobs = ConcurrentHashMap<String, RecurringJob>()
    
    /** Условные задачи */
    private val conditionalJobs = ConcurrentHashMap<String, ConditionalJob>()
    
    /** Статистика планировщика */
    private val _schedulerStats = MutableStateFlow(SchedulerStats())
    /**
     * Read-only view of the stats, which are replaced after each executed scheduled job rather
     * than on every polling tick.
     */
    val schedulerStats: StateFlow<SchedulerStats> = _schedulerStats.asStateFlow()
    
    /** Менеджер задач */
    private val jobManager = JobManager.getInstance()
    
    /** Флаг запуска планировщика */
    @Volatile
    private var isRunning = false
    
    /**
     * The polling loop starts as soon as the object is built, so each instance created through
     * getInstance already runs its own loop.
     */
    init {
        startScheduler()
    }
    
    /**
     * Запускает планировщик.
     */
    private fun startScheduler() {
        AppLogger.d(TAG, "Starting scheduler")
        // This guard makes a repeated call a no-op, though the debug line above is still logged
        // each time.
        if (isRunning) return
        isRunning = true
        
        // The SupervisorJob keeps a failing child from cancelling the scope; the loop below
        // catches errors itself and waits 1000 ms instead of 100 ms before retrying.
        schedulerScope.launch {
            // The loop ends only when isRunning turns false; @Volatile makes that change visible
            // to this coroutine's thread.
            while (isRunning) {
                try {
                    processScheduledJobs()
                    delay(100) // Проверяем каждую 100мс
                } catch (e: Exception) {
                    AppLogger.e(TAG, "Critical error in scheduler: ${e.message}")
                    delay(1000) // Пауза перед повторной попыткой
                }
            }
        }
    }
    
    /**
     * Обрабатывает запланированные задачи.
     */
    private suspend fun processScheduledJobs() {
        // Time is read once, so entries that become due while this pass runs wait for the next
        // tick.
        val currentTime = System.currentTimeMillis()
        val jobsToExecute = mutableListOf<ScheduledJob>()
        
        // Собираем задачи, которые нужно выполнить
        while (scheduledQueue.isNotEmpty()) {
            val job = scheduledQueue.peek()
            if (job != null && job.nextExecutionTime <= currentTime) {
                jobsToExecute.add(scheduledQueue.poll())
            } else {
                break
            }
        }
        
        // Выполняем задачи
        for (scheduledJob in jobsToExecute) {
            // Due entries run one after another in due-time order within the same pass.
            executeScheduledJob(scheduledJob)
        }
    }
    
    /**
     * Выполняет запланированную задачу.
     */
    private suspend fun executeScheduledJob(scheduledJob: ScheduledJob) {
        AppLogger.d(TAG, "Executing scheduled job")
        try {
            // The entry is dropped from the map before the enqueue, so an entry whose enqueue
            // fails is lost rather than retried.
            scheduledJobs.remove(scheduledJob.id)
            
            // Добавляем задачу в очередь
            val enqueued = jobManager.enqueueJob(scheduledJob.job)
            
            if (enqueued) {
                AppLogger.d(TAG, "Scheduled job enqueued")
                
                // Если это повторяющаяся задача, планируем следующее выполнение
                if (scheduledJob.type == ScheduleType.RECURRING && scheduledJob.parentScheduleId != null) {
                    // A recurring chain continues only after a successful enqueue; a failed
                    // enqueue ends it.
                    rescheduleRecurringJob(scheduledJob.parentScheduleId)
                }
            } else {
                AppLogger.w(TAG, "Failed to enqueue scheduled job")
            }
            
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error executing scheduled job: ${e.message}")
        }
        
        // A nextExecutionTime of -1 in the snapshot means the queue is empty.
        _schedulerStats.value = SchedulerStats(
            scheduledJobs.size,
            recurringJobs.size,
            conditionalJobs.size,
            scheduledQueue.size,
            scheduledQueue.peek()?.nextExecutionTime ?: -1L
        )
    }
    
    /**
     * Перепланирует повторяющуюся задачу.
     */
    private fun rescheduleRecurringJob(recurringJobId: String) {
        // If the parent recurring job is no longer in the map, the chain silently stops here.
        val recurringJob = recurringJobs[recurringJobId] ?: return
        AppLogger.d(TAG, "Rescheduling recurring job $recurringJobId")
        
        // Следующее выполнение: сейчас + интервал задачи
        val updatedJob = RecurringJob.withProgress(
            recurringJob,
            System.currentTimeMillis() + recurringJob.interval.inWholeMilliseconds,
            recurringJob.executionCount + 1
        )
        
        // Проверяем, не превышен ли лимит выполнений
        if (updatedJob.maxExecutions > 0 && updatedJob.executionCount >= updatedJob.maxExecutions) {
            // A maxExecutions of 0 or less means no limit. Example: with maxExecutions 3 and a
            // stored count of 2, the new count is 3, so the job is removed and no further entry is
            // queued.
            recurringJobs.remove(recurringJobId)
            return
        }
        
        // The updated job is stored back so the next reschedule reads the incremented count. The
        // next time is counted from the moment of rescheduling, not from the previous planned
        // time.
        recurringJobs[recurringJobId] = updatedJob
        
        // Создаем новое запланированное выполнение
        val nextScheduledJob = ScheduledJob(
            id = "${recurringJobId}_${updatedJob.executionCount}",
            job = updatedJob.jobTemplate,
            nextExecutionTime = updatedJob.nextExecutionTime,
            type = ScheduleType.RECURRING,
            parentScheduleId = recurringJobId
        )
        
        // The id joins the parent id with the count, e.g. "sync_3". Only the queue drives
        // execution; the map holds entries by id.
        scheduledJobs[nextScheduledJob.id] = nextScheduledJob
        scheduledQueue.offer(nextScheduledJob)
    }
    
    
    /**
     * Мониторит условную задачу.
     */
    private suspend fun monitorConditionalJob(conditionalJob: ConditionalJob) {
        // The timeout is measured from when monitoring starts, not from when the job was created.
        val startTime = System.currentTimeMillis()
        
        while (conditionalJob.isActive) {
            try {
                // Проверяем таймаут
                conditionalJob.timeout?.let { timeout ->
                    if (System.currentTimeMillis() - startTime > timeout.inWholeMilliseconds) {
                        AppLogger.w(TAG, "Conditional job ${conditionalJob.id} timed out")
                        conditionalJobs.remove(conditionalJob.id)
                        // On timeout the job is removed without ever being enqueued.
                        return
                    }
                }
                
                // Проверяем условие
                if (conditionalJob.condition()) {
                    AppLogger.d(TAG, "Condition met for conditional job ${conditionalJob.id}")
                    val enqueued = jobManager.enqueueJob(conditionalJob.job)
                    if (enqueued) {
                        AppLogger.d(TAG, "Conditional job ${conditionalJob.id} enqueued")
                    } else {
                        AppLogger.w(TAG, "Failed to enqueue conditional job ${conditionalJob.id}")
                    }
                    // The job is removed whether or not the enqueue succeeded, so a rejected job
                    // is not retried.
                    conditionalJobs.remove(conditionalJob.id)
                    return
                }
                
                // Ждем перед следующей проверкой
                delay(conditionalJob.checkInterval.inWholeMilliseconds)
                
            } catch (e: Exception) {
                // On the JVM, kotlinx's CancellationException is this same class, so cancelling
                // the coroutine during delay lands here and exits the loop instead of being logged
                // as an error.
                if (e is CancellationException) {
                    AppLogger.d(TAG, "Conditional job monitoring cancelled: ${conditionalJob.id}")
                    break
                }
                AppLogger.e(TAG, "Error in conditional job monitoring: ${e.message}")
                // Other errors pause for 1 s, after which the loop retries while the job is
                // active, with the timeout still checked.
                delay(1000)
            }
        }
    }
    
    companion object {
        @Volatile
        private var instance: JobScheduler? = null
        
        fun getInstance(): JobScheduler {
            return instance ?: synchronized(this) { instance ?: JobScheduler().also { instance = it } }
        }
    }
}
