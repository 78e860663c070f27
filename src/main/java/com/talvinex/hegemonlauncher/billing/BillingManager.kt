package com.talvinex.hegemonlauncher.billing

import android.app.Activity
import android.content.Context
import com.talvinex.hegemonlauncher.BuildConfig
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.SecureStorage
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillingManager(private val context: Context) {

    data class BillingState(
        val status: SubscriptionStatus = SubscriptionStatus.UNKNOWN,
        val errorMessage: String? = null,
        val lastCheckTimestamp: Long = 0,
        val isFromCache: Boolean = false,
        val isLifetime: Boolean = false,
        val trialEndsAtMs: Long = 0L
    )

    enum class SubscriptionStatus {
        UNKNOWN,
        FIRST_LAUNCH,
        NOT_SUBSCRIBED,
        TRIAL,
        ACTIVE,
        EXPIRED,
        CANCELLED,
        GRACE_PERIOD,
        ERROR
    }

    private val TAG = "BillingManager"
    private val prefs = context.profilePrefs(PREFS_NAME)
    private val secureStorage = SecureStorage.getInstance(context)
    private val scope = CoroutineScope(Dispatchers.Main)

    // Optional website entitlement check.
    private val siteEntitlement by lazy {
        SiteEntitlement(context)
    }

    private val _billingState = MutableStateFlow(BillingState())
    val billingState: StateFlow<BillingState> = _billingState.asStateFlow()

    // Status-only view of [billingState].
    val subscriptionStatus = billingState
        .map { it.status }
        .stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            initialValue = SubscriptionStatus.UNKNOWN,
        )

    // All billing-backend-specific wiring lives behind [BillingBackend]. This class only reacts to what
    // the backend reports back (see [BillingBackendListener]).
    private val _isReady: MutableStateFlow<Boolean> = MutableStateFlow(false) // Library not ready at creation
    val isReady: StateFlow<Boolean> = _isReady.asStateFlow() // Exposed StateFlow for UI state

    private val _purchaseCancelled = MutableStateFlow(false)
    val purchaseCancelled: StateFlow<Boolean> = _purchaseCancelled.asStateFlow() // Event to show toast in LoginActivity

    private val backend: BillingBackend = BillingBackend(context, object : BillingBackendListener {
        override fun onBackendUpdated(subscription: StoreSubscription?, lifetime: StoreLifetime?) {
            // Clearing the first-launch flag before applying state matters because
            // handleNotSubscribed returns early while that flag is still set. Without it, a pushed
            // "no subscription" update would leave the state unchanged.
            prefs.edit().putBoolean(KEY_IS_FIRST_LAUNCH, false).apply()
            applyPurchaseState(subscription, lifetime)
        }

        override fun onSignedOut() {
            // Backend is ready: mark it and evaluate the initial status.
            _isReady.value = true
            // Readiness is set before the status check, so a queryPurchases reached from here sees
            // isReady as true.
            checkInitialStatus()
        }

        override fun onError() {
            // Emit event for UI to show toast
            _purchaseCancelled.value = true
        }
    })

    private var periodicCheckJob: Job? = null

    /**
     * Each update replaces the whole state. Any field not passed falls back to its default, so a
     * later call without isLifetime = true reports isLifetime as false.
     */
    private fun updateState(
        status: SubscriptionStatus,
        errorMessage: String? = null,
        isFromCache: Boolean = false,
        isLifetime: Boolean = false,
        trialEndsAtMs: Long = 0L,
    ) {
        _billingState.value = BillingState(
            status = status,
            errorMessage = errorMessage,
            lastCheckTimestamp = System.currentTimeMillis(),
            isFromCache = isFromCache,
            isLifetime = isLifetime,
            trialEndsAtMs = trialEndsAtMs,
        )
    }

    fun launchPurchase(activity: Activity, productId: String = monthlyProductId, offerTrial: Boolean = true) {
        if (!_isReady.value) {
            return
        }
        backend.launchPurchase(activity, productId)
    }

    fun refreshWebAccount() {
        moreDaysSession.beginMoreDays()
    }

    /**
     * When the backend is not ready, the callback runs synchronously with an empty map.
     */
    fun queryProductPrices(onResult: (Map<String, String>) -> Unit) {
        if (!_isReady.value) {
            onResult(emptyMap())
            return
        }
        backend.queryProducts { products ->
            onResult(products.mapNotNull { (id, product) -> product.formattedPrice?.let { id to it } }.toMap())
        }
    }

    fun isTrialSupported(): Boolean = backend.isTrialSupported()

    fun startPeriodicCheck() {
        // Initialize Google Play Billing connection
        backend.notifyBillingReady()
        // Reviewer mode: show ACTIVE and stop periodic checks
        try {
            // Exceptions from secure storage are swallowed, and the normal periodic check goes
            // ahead.
            if (secureStorage.isReviewerMode()) {
                updateState(SubscriptionStatus.ACTIVE)
                cancelPeriodicCheck()
                return
            }
        } catch (e: Exception) {
            // Continue with normal flow
        }
        
        // Check if reviewer mode is active to skip checking
        try {
            val isReviewerMode = secureStorage.isReviewerMode()
            if (isReviewerMode) {
                return
            }
        } catch (e: Exception) {
            // Continue with normal flow
        }
        
        periodicCheckJob?.cancel()
        // Any earlier loop is cancelled first, so repeated calls keep a single loop. The delay
        // comes first, so the first query runs 6 hours after start.
        periodicCheckJob = scope.launch {
            // Regularly check subscription status (every 6 hours), starting after the first interval
            while (true) {
                delay(CHECK_INTERVAL_MS)
                queryPurchases()
            }
        }
    }

    fun checkInitialStatus() {
        // The flag defaults to true when it was never written, as on a fresh install.
        val isFirstLaunch = prefs.getBoolean(KEY_IS_FIRST_LAUNCH, true)
        
        if (isFirstLaunch) {
            // First launch - query the store to check whether the user ever had a subscription before
            scope.launch(AppDispatchers.IO) {
                try {
                    val hadPreviousTrial = checkIfHadPreviousTrial()
                    
                    if (hadPreviousTrial) {
                        prefs.edit().putBoolean(KEY_IS_FIRST_LAUNCH, false).apply()
                        // Save active state so it persists if user closes launcher and returns
                        saveActiveState(true)
                        // updateState and backend calls are made on Main, matching the scope's
                        // dispatcher.
                        withContext(Dispatchers.Main) {
                            updateState(SubscriptionStatus.ACTIVE)
                        }
                        return@launch
                    }
                } catch (e: Exception) {
                    // If check fails, treat as first time
                }
                // Truly first time - show trial option only if backend supports it
                withContext(Dispatchers.Main) {
                    if (backend.isTrialSupported()) {
                        startTrial()
                    } else {
                        updateState(SubscriptionStatus.FIRST_LAUNCH)
                    }
                }
            }
        } else {
            // Returning user - first check for a valid subscription in secure storage
            
            // Check if lifetime was already granted
            if (isLifetimeOwned()) {
                // The cached lifetime status is shown at once. A store query two seconds later may
                // then replace it.
                updateState(SubscriptionStatus.ACTIVE, isFromCache = true, isLifetime = true)
                // Check in background to verify
                scope.launch(AppDispatchers.IO) {
                    delay(2000)
                    queryPurchases()
                }
                return
            }
            
            val secureActive = secureStorage.getToken("billing", "is_active")
            val secureLastCheck = secureStorage.getToken("billing", "last_check_timestamp")
            val lastCheckTime = secureLastCheck?.toLongOrNull() ?: 0L
            // A missing or unparsable timestamp counts as 0, which makes the age huge and skips
            // the cache. 1000 * 60 * 60 = 3,600,000 ms per hour, and integer division truncates,
            // so a check 23h59m ago gives 23 and still counts as recent.
            val hoursSinceLastCheck = (System.currentTimeMillis() - lastCheckTime) / (1000 * 60 * 60)
            
            // If we already know user has active subscription and it was checked recently (< 24h), show ACTIVE
            if (secureActive == "true" && hoursSinceLastCheck < 24) {
                updateState(SubscriptionStatus.ACTIVE, isFromCache = true)
                
                // Verify status in background via Google Play
                scope.launch(AppDispatchers.IO) {
                    delay(2000) // Wait a bit for Google Play to be ready
                    queryPurchases()
                }
            } else {
                // No recent cached state - query Google Play directly
                queryPurchases()
            }
        }
    }
    
    /**
     * Check subscription status immediately - called when user enters BillingActivity
     */
    suspend fun checkSubscriptionNow() {
        withContext(AppDispatchers.IO) {
            // Wait for Google Play Billing to be ready (with timeout)
            var waitTime = 0
            // Polls every 100 ms for at most 5000 ms, about 50 checks, before falling back to
            // cached data.
            while (!_isReady.value && waitTime < 5000) {
                delay(100)
                waitTime += 100
            }
            
            if (_isReady.value) {
                // Library is ready, query immediately
                withContext(Dispatchers.Main) {
                    queryPurchases()
                }
            } else {
                // Library not ready yet, check local status / cached state
                withContext(Dispatchers.Main) {
                    checkLocalStatus()
                }
            }
        }
    }

    fun queryPurchases() {
        backend.queryActiveSubscription { result ->
            when (result) {
                is SubscriptionQueryResult.Success ->
                    applyPurchaseState(result.subscription, result.lifetime, lifetimeAuthoritative = true)
                is SubscriptionQueryResult.Failure -> checkLocalStatus()
            }
        }
    }

    fun startTrial() {
        val hadSubscription = prefs.getBoolean(KEY_HAD_SUBSCRIPTION, false)
        if (hadSubscription) {
            handleNotSubscribed()
            return
        }
        updateState(SubscriptionStatus.ERROR, "Could not start the trial")
    }

    fun resetPurchaseCancelled() {
        _purchaseCancelled.value = false
    }

    fun saveActiveState(isActive: Boolean) {
        try {
            // The timestamp is rewritten on every save, including false. Storage failures are
            // swallowed, and the in-memory state is still updated by callers.
            secureStorage.saveToken("billing", "is_active", isActive.toString())
            secureStorage.saveToken("billing", "last_check_timestamp", System.currentTimeMillis().toString())
        } catch (e: Exception) {}
    }

    fun saveLifetimeState(owned: Boolean) {
        try {
            if (owned) {
                secureStorage.saveToken("billing", TOKEN_LIFETIME_OWNED, "true")
            } else {
                secureStorage.removeToken("billing", TOKEN_LIFETIME_OWNED)
                // Removing lifetime ownership also marks the cached active state false.
                saveActiveState(false)
            }
        } catch (e: Exception) {}
    }

    fun isLifetimeOwned(): Boolean {
        return try {
            secureStorage.getToken("billing", TOKEN_LIFETIME_OWNED) == "true"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Reviewer mode persists in secure storage. Later startPeriodicCheck calls report ACTIVE and
     * start no loop.
     */
    fun markActive() {
        try {
            // Enable reviewer mode to prevent billing checks from running again
            secureStorage.setReviewerMode(true)
            
            // Cancel any periodic checks to prevent them from running
            cancelPeriodicCheck()
            
            // Update billing state to ACTIVE
            updateState(SubscriptionStatus.ACTIVE)
        } catch (e: Exception) {}
    }
    
    fun cancelPeriodicCheck() {
        periodicCheckJob?.cancel()
        periodicCheckJob = null
    }

    suspend fun checkIfHadPreviousTrial(): Boolean {
        val prefsHadSubscription = prefs.getBoolean(KEY_HAD_SUBSCRIPTION, false)
        if (prefsHadSubscription) return true

        return withContext(AppDispatchers.IO) {
            // The continuation may be resumed only once. The backend callback must therefore fire
            // exactly once: a second resume throws IllegalStateException, and a missing one
            // suspends forever.
            suspendCoroutine { continuation ->
                backend.queryActiveSubscription { result ->
                    when (result) {
                        is SubscriptionQueryResult.Success -> {
                            // Google Play says they have purchases = had subscription
                            val hasAnything = result.subscription != null || result.lifetime != null
                            if (hasAnything) {
                                prefs.edit().putBoolean(KEY_HAD_SUBSCRIPTION, true).apply()
                            }
                            continuation.resume(hasAnything)
                        }
                        is SubscriptionQueryResult.Failure -> {
                            // On failure, fall back to prefs-only answer (don't force first-launch).
                            continuation.resume(prefsHadSubscription)
                        }
                    }
                }
            }
        }
    }

    fun checkLocalStatus() {
        val isFirstLaunch = prefs.getBoolean(KEY_IS_FIRST_LAUNCH, true)
        // During first launch, cached data is never consulted.
        if (isFirstLaunch) {
            updateState(SubscriptionStatus.FIRST_LAUNCH, isFromCache = true)
            return
        }

        // 1. Permanent ownership wins over trial/subscription cache.
        if (isLifetimeOwned()) {
            updateState(SubscriptionStatus.ACTIVE, isFromCache = true, isLifetime = true)
            return
        }

        // 2. Local trial countdown, checked before the cached active state.
        val trialStartMs = secureStorage.getToken("billing", TOKEN_TRIAL_STARTED)?.toLongOrNull()
        // TRIAL_DURATION_MS is 604,800,000 ms. A trial started at time T shows TRIAL until T + 7
        // days, with that instant as trialEndsAtMs.
        if (trialStartMs != null && System.currentTimeMillis() < trialStartMs + TRIAL_DURATION_MS) {
            updateState(SubscriptionStatus.TRIAL, isFromCache = true, trialEndsAtMs = trialStartMs + TRIAL_DURATION_MS)
            return
        }

        // 3. Cached active state from a past positive billing check (valid for 48 hours).
        try {
            val secureActive = secureStorage.getToken("billing", "is_active")
            // toBoolean is true only for "true", ignoring case. A null token counts as false.
            if (secureActive?.toBoolean() ?: false) {
                val secureLastCheck = secureStorage.getToken("billing", "last_check_timestamp")?.toLongOrNull() ?: 0L
                // Truncating division, so 47.9 hours gives 47, which still counts as
                // cached-active. A missing timestamp reads as 0 and fails the check.
                val secureHoursSince = (System.currentTimeMillis() - secureLastCheck) / (1000 * 60 * 60)
                if (secureHoursSince < 48) {
                    updateState(SubscriptionStatus.ACTIVE, isFromCache = true)
                    return
                }
            }
        } catch (e: Exception) {}

        // 4. Recorded purchase data, if it was checked within the last 24 hours.
        val hadSubscription = prefs.getBoolean(KEY_HAD_SUBSCRIPTION, false)
        val lastCheckTime = prefs.getLong(KEY_LAST_CHECK_TIME, 0)
        val purchaseTime = prefs.getLong(KEY_PURCHASE_TIME, 0)
        val hoursSinceLastCheck = (System.currentTimeMillis() - lastCheckTime) / (1000 * 60 * 60)

        if (hadSubscription && hoursSinceLastCheck < 24) {
            // 86,400,000 ms per day. If no purchase time was recorded it reads as 0, the day count
            // becomes huge, and the status resolves to UNKNOWN.
            val daysSincePurchase = (System.currentTimeMillis() - purchaseTime) / (1000 * 60 * 60 * 24)
            val status = if (daysSincePurchase < 7) SubscriptionStatus.TRIAL else SubscriptionStatus.UNKNOWN

            updateState(status, isFromCache = true)
        } else {
            updateState(SubscriptionStatus.UNKNOWN, "No recent subscription data - waiting for verification", isFromCache = true)
        }
    }

    fun handleNotSubscribed() {
        val isFirstLaunch = prefs.getBoolean(KEY_IS_FIRST_LAUNCH, true)
        // During first launch the state is left untouched, and nothing is written to secure
        // storage.
        if (isFirstLaunch) return  // Stay on first launch screen until after trial check

        val hadSubscription = prefs.getBoolean(KEY_HAD_SUBSCRIPTION, false)
        val status = if (hadSubscription) {
            // The current time is used only when no expiry was stored. Writing it back keeps the
            // first observed expiry on later calls, and recordPurchase removes it.
            val expiryTime = prefs.getLong(KEY_LAST_EXPIRY_TIME, System.currentTimeMillis())
            prefs.edit().putLong(KEY_LAST_EXPIRY_TIME, expiryTime).apply()
            saveActiveState(false)
            SubscriptionStatus.EXPIRED
        } else {
            saveActiveState(false)
            SubscriptionStatus.NOT_SUBSCRIBED
        }
        updateState(status)
    }

    /** Applies a backend-reported subscription/lifetime state to [_billingState].
     *
     *  @param lifetimeAuthoritative true when `lifetime == null` may clear a locally cached lifetime ownership.
     *  @param checkSite when true and a website account is stored, the site entitlement is refreshed in the
     *    background and the state is reapplied once if the reported entitlement changed. */
    private fun applyPurchaseState(
        subscription: StoreSubscription?,
        lifetime: StoreLifetime?,
        lifetimeAuthoritative: Boolean = false,
        checkSite: Boolean = true,
    ) {
        // The website check runs in the background while the store result is applied right away
        // below. The entitlement read here is the cached one before refreshing.
        if (checkSite &&
            backend.isTrialSupported() &&
            siteEntitlement.hasStoredAccount()) {
            val siteEntitlementBefore = siteEntitlement.getEntitlement()
            scope.launch {
                val siteEntitlementAfter = withContext(AppDispatchers.IO) {
                    siteEntitlement.refresh(lifetime)
                } ?: return@launch
                if (siteEntitlementBefore == null ||
                    siteEntitlementBefore.isLifetime != siteEntitlementAfter.isLifetime ||
                    siteEntitlementBefore.expiresAtMs != siteEntitlementAfter.expiresAtMs) {
                    // One refresh only: reapply without checking the site again.
                    applyPurchaseState(subscription, lifetime, lifetimeAuthoritative = lifetimeAuthoritative, checkSite = false)
                }
            }
        }

        // Permanent store purchase wins over trial logic.
        if (lifetime?.state == StoreLifetime.State.PURCHASED) {
            recordPurchase(lifetime.purchaseTimeMillis)
            saveLifetimeState(true)
            saveActiveState(true)
            updateState(SubscriptionStatus.ACTIVE, isLifetime = true)
            return
        }

        // Stored site entitlement grants premium.
        if (backend.isTrialSupported()) {
            val siteEntitlement = this.siteEntitlement.getEntitlement()
            if (siteEntitlement?.isLifetime == true) {
                saveActiveState(true)
                updateState(SubscriptionStatus.ACTIVE, isLifetime = true)
                return
            }
        }

        // Clear the locally cached lifetime ownership only when the caller marks a missing lifetime
        // as authoritative.
        if (lifetime == null && lifetimeAuthoritative && isLifetimeOwned()) {
            saveLifetimeState(false)
        }

        // If user never purchased subscription
        if (subscription == null) {
            if (backend.isTrialSupported()) {
                startTrial()
            } else {
                handleNotSubscribed()
            }
            return
        }

        // User has a subscription in Google Play records
        when (subscription.state) {
            StoreSubscription.State.PURCHASED -> {
                // Subscription still inside its trial window
                if (subscription.trialEndsAtMs > System.currentTimeMillis()) {
                    prefs.edit().putBoolean(KEY_IS_FIRST_LAUNCH, false).apply()
                    saveActiveState(true)
                    updateState(SubscriptionStatus.TRIAL, trialEndsAtMs = subscription.trialEndsAtMs)
                    return
                }

                recordPurchase(subscription.purchaseTimeMillis)

                // Example: purchased 6.9 days ago gives 6, so isOldTrial is true. At 7.0 days it
                // gives 7 and the status becomes CANCELLED or ACTIVE.
                val daysSincePurchase = (System.currentTimeMillis() - subscription.purchaseTimeMillis) / (1000 * 60 * 60 * 24)
                val isOldTrial = daysSincePurchase < 7 // consider purchases younger than 7 days as trial

                // If not auto-renewing and purchased within 7 days -> treat as TRIAL; otherwise CANCELLED
                if (!subscription.isAutoRenewing) {
                    // Both outcomes keep the cached active flag true. hasActiveAccess also treats
                    // CANCELLED as usable.
                    updateState(if (isOldTrial) SubscriptionStatus.TRIAL else SubscriptionStatus.CANCELLED)
                    saveActiveState(true)
                    return
                }

                // Recent purchase -> show TRIAL
                if (isOldTrial) {
                    updateState(SubscriptionStatus.TRIAL)
                    saveActiveState(true)
                    return
                }

                // Active subscription -> show ACTIVE
                updateState(SubscriptionStatus.ACTIVE)
                saveActiveState(true)
            }

            StoreSubscription.State.PENDING -> {
                updateState(SubscriptionStatus.GRACE_PERIOD, "Payment pending - please update payment method")
                saveActiveState(false) // Don't unlock during grace period
            }

            StoreSubscription.State.UNKNOWN -> {
                updateState(SubscriptionStatus.ERROR, "Unknown purchase state")
            }
        }
    }

    private fun recordPurchase(purchaseTime: Long) {
        // The inner apply() is SharedPreferences.Editor.apply, called inside Kotlin's apply scope.
        // It writes the four changes together, asynchronously.
        prefs.edit().apply {
            putBoolean(KEY_HAD_SUBSCRIPTION, true)
            putLong(KEY_PURCHASE_TIME, purchaseTime)
            putLong(KEY_LAST_CHECK_TIME, System.currentTimeMillis())
            remove(KEY_LAST_EXPIRY_TIME)  // Clear expiry time when purchase is recorded
            apply()
        }
    }


    // Stops periodic checks and releases the web session and the billing backend.
    fun release() {
        cancelPeriodicCheck()
        moreDaysSession.hide()
        backend.dispose()
    }

    fun refreshStatus() {
        if (isReady.value) {
            queryPurchases()
        } else {
            checkLocalStatus()
        }
    }

    // Small convenience used by UI to decide whether user has active access (treat CANCELLED as still usable)
    fun hasActiveAccess(): Boolean =
        billingState.value.status in listOf(SubscriptionStatus.ACTIVE, SubscriptionStatus.TRIAL, SubscriptionStatus.CANCELLED)

    // "More days" (web-account invite) is offered only to a trial user or one whose trial ran out; never to a payer.
    fun canGetMoreDays(): Boolean = !isLifetimeOwned() &&
        billingState.value.status in listOf(SubscriptionStatus.TRIAL, SubscriptionStatus.EXPIRED, SubscriptionStatus.NOT_SUBSCRIBED)

    /**
     * Created lazily on first access. release() touches it, so it is constructed then if it never
     * was before.
     */
    val moreDaysSession: WebAccountSession by lazy { WebAccountSession(
        WebAccountStore(context.applicationContext),
        WebAccountApi(),
        { _, _ ->
            prefs.edit().putBoolean(KEY_IS_FIRST_LAUNCH, false).putBoolean(KEY_HAD_SUBSCRIPTION, true).apply()
            updateState(SubscriptionStatus.ACTIVE)
        },
        {},
        {
            // clearCache is launched on the manager's Main scope rather than run inline.
            scope.launch { siteEntitlement.clearCache() }
        },
    ) }

    companion object {
        private const val PREFS_NAME = "billing_prefs"
        private const val KEY_HAD_SUBSCRIPTION = "had_subscription"
        private const val KEY_LAST_CHECK_TIME = "last_check_time"
        private const val KEY_LAST_EXPIRY_TIME = "last_expiry_time"
        private const val KEY_PURCHASE_TIME = "purchase_time"
        private const val KEY_IS_FIRST_LAUNCH = "is_first_launch"
        /**
         * 6 * 60 * 60 * 1000L = 21,600,000 ms. The L makes the final multiplication Long.
         */
        private const val CHECK_INTERVAL_MS = 6 * 60 * 60 * 1000L  // 6 hours

        // Prepaid store product IDs.
        const val PRODUCT_ID_PREPAY_1M = "prepay1m"
        const val PRODUCT_ID_PREPAY_6M = "prepay6m"
        const val PRODUCT_ID_PREPAY_1Y = "prepay1y"

        // Secure-storage key marking lifetime ownership on this device.
        private const val TOKEN_LIFETIME_OWNED = "lifetime_owned"

        // Secure-storage key holding the local trial start timestamp.
        const val TOKEN_TRIAL_STARTED = "trial_started_at"
        private const val TRIAL_DAYS = 7
        private const val TRIAL_DURATION_MS = TRIAL_DAYS * 24 * 60 * 60 * 1000L // 7 days

        /**
         * Reads a BuildConfig string field by name via reflection, returning [default] if the field is
         * missing or not a String.
         */
        private fun readBuildConfigString(fieldName: String, default: String): String {
            // A missing field, a non-String value or any reflection failure returns the default.
            return runCatching {
                val field = BuildConfig::class.java.getField(fieldName)
                (field.get(null) as? String) ?: default
            }.getOrDefault(default)
        }

        // Store product IDs, overridable via BuildConfig fields.
        val prepay2YearsProductId: String get() = readBuildConfigString("BILLING_PRODUCT_ID_12_MONTHS", "prepay2yrs")
        val prepay6MonthsProductId: String get() = readBuildConfigString("BILLING_PRODUCT_ID_6_MONTHS", "hegemon_6_months")
        val lifetimeProductId: String get() = readBuildConfigString("BILLING_PRODUCT_ID_LIFETIME", "hgn_lifetime")
        val monthlyProductId: String get() = readBuildConfigString("BILLING_PRODUCT_ID_MONTHLY", "abonament_hegemon_launcher")
    }
}
