/*
 * Keeps one process-wide checker that is started from MainActivity. Once started, it collects
 * BillingManager's subscription status on the main dispatcher and asks BillingManager to refresh
 * that status every 30 seconds through a main-looper handler. Calling startMonitoring again
 * replaces the collection job. stopMonitoring cancels the job and clears the handler, which also
 * ends the repeating refresh.
 */
package com.talvinex.hegemonlauncher.ui.system

import android.os.Handler
import android.os.Looper
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.billing.BillingManager.SubscriptionStatus
import com.talvinex.hegemonlauncher.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SecurityChecker private constructor() {

    private val TAG = "SysCheck"
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private var monitoringJob: Job? = null

    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Старт моніторингу підписки. Викликати з MainActivity.
     * Після старту — періодично перевіряє статус через BillingManager.
     */
    fun startMonitoring(activity: MainActivity, billingManager: BillingManager) {
        // Cancelling the previous job first means a repeated start leaves only the newest
        // collector running.
        monitoringJob?.cancel()
        monitoringJob = scope.launch {
            // collectLatest drops the handling of a status as soon as a newer status is emitted.
            billingManager.subscriptionStatus.collectLatest { status ->
                when (status) {
                    SubscriptionStatus.EXPIRED,
                    SubscriptionStatus.NOT_SUBSCRIBED,
                    SubscriptionStatus.GRACE_PERIOD -> {}
                    SubscriptionStatus.FIRST_LAUNCH -> {}
                    SubscriptionStatus.TRIAL,
                    SubscriptionStatus.ACTIVE,
                    SubscriptionStatus.CANCELLED -> {}
                    SubscriptionStatus.UNKNOWN,
                    SubscriptionStatus.ERROR -> {}
                }
            }
        }

        // Додаткова пасивна перевірка для 30s інтервалу
        handler.postDelayed(object : Runnable {
            // The runnable posts itself again after each refresh, so refreshes repeat every 30
            // seconds until stopMonitoring removes them. The first refresh comes one full interval
            // after start, not immediately.
            override fun run() {
                billingManager.refreshStatus()
                handler.postDelayed(this, CHECK_INTERVAL_MS)
            }
        }, CHECK_INTERVAL_MS)
    }

    fun stopMonitoring() {
        monitoringJob?.cancel()
        monitoringJob = null
        // Passing null removes every pending runnable and message on this handler, and this is
        // what stops the self-reposting refresh loop.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        // Інтервал перевірки статусу (30 секунд)
        private const val CHECK_INTERVAL_MS = 30000L

        @Volatile
        private var instance: SecurityChecker? = null

        /**
         * Creates the instance on the first call and returns the stored one on later calls.
         */
        fun getInstance(): SecurityChecker =
            instance ?: SecurityChecker().also { instance = it }
    }
}
