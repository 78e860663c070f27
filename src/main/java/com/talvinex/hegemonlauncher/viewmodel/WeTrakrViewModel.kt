/*
 * Backs the WeTrakr account screen with StateFlows for device-code sign-in, account label loading,
 * manual resync and sync toggles kept in profile preferences. Sign-in fetches a device code,
 * renders it as a QR bitmap and polls for a token until it is granted, refused or expired.
 * Startup, revalidateAccount, a returning network and a successful poll all lead to loadUserInfo.
 * That method keeps at most one accountJob and retries loadUserInfoOnce on a fixed backoff. Each
 * attempt's outcome lands in WeTrakrDiagnostics, whose last issue then decides whether later
 * revalidations and network callbacks reload the account.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.globalscrobble.GlobalScrobbleManager
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.service.traktservice.TraktProgressPreferences
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrApi
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrAuthManager
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrDiagnostics
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrDiagnostics.Kind
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrDiagnostics.Source
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrHttp
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrList
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrListManager
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrPreferences
import com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * The context is used for profile preferences, string resources and the connectivity service. The
 * other dependencies are only delegated to, apart from authManager, whose isLoggedIn state gates
 * most account decisions.
 */
class WeTrakrViewModel(
    private val context: Context,
    private val authManager: WeTrakrAuthManager,
    private val weTrakrApi: WeTrakrApi,
    private val syncEngine: WeTrakrSyncEngine,
    private val listManager: WeTrakrListManager
) : ViewModel() {

    private val TAG = "WeTrakrViewModel"
    /**
     * Sent as the second argument of every account settings request, and checked by hasClientId.
     */
    private val clientId = "YOUR_WETRAKR_CLIENT_ID"

    private val _isAuthenticated = MutableStateFlow(false)
    /**
     * Seeded from authManager.isLoggedIn() at construction and in revalidateAccount. It becomes
     * true when a device-token poll succeeds and becomes false only through clearAccountState.
     */
    val isAuthenticated: StateFlow<Boolean> = _isAuthenticated.asStateFlow()

    /** Latest request failure from [WeTrakrDiagnostics]. */
    val issue: StateFlow<WeTrakrDiagnostics.Issue?> = WeTrakrDiagnostics.issueState

    /**
     * Nickname shown next to the logged-in account. Cached on disk so the label
     * shows immediately on start.
     */
    private val _userLabel = MutableStateFlow<String?>(null)
    val userLabel: StateFlow<String?> = _userLabel.asStateFlow()

    /**
     * verificationUrl, userCode, expiresIn and qrCodeBitmap are filled together by
     * startAuthentication and cleared together by clearDeviceCodeState. expiresIn is in seconds,
     * since it is multiplied by 1000 to get the polling deadline.
     */
    private val _verificationUrl = MutableStateFlow<String?>(null)
    val verificationUrl: StateFlow<String?> = _verificationUrl.asStateFlow()

    private val _userCode = MutableStateFlow<String?>(null)
    val userCode: StateFlow<String?> = _userCode.asStateFlow()

    private val _expiresIn = MutableStateFlow<Int?>(null)
    val expiresIn: StateFlow<Int?> = _expiresIn.asStateFlow()

    /**
     * Also stays null when QR encoding throws, because createQrCodeBitmap returns null in that
     * case.
     */
    private val _qrCodeBitmap = MutableStateFlow<Bitmap?>(null)
    val qrCodeBitmap: StateFlow<Bitmap?> = _qrCodeBitmap.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds sign-in errors only. It is reset when sign-in starts and on logout; sync failures go
     * to syncMessage instead.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    // Re-sync logic
    private val _isResyncInProgress = MutableStateFlow(false)
    val isResyncInProgress: StateFlow<Boolean> = _isResyncInProgress.asStateFlow()

    /**
     * Null before any resync and -1 after a failed one. Otherwise it is the pulled count plus any
     * calendar sync count.
     */
    private val _lastResyncCount = MutableStateFlow<Int?>(null)
    val lastResyncCount: StateFlow<Int?> = _lastResyncCount.asStateFlow()

    /**
     * The Boolean is true when the text is an error and false for the completion message.
     */
    private val _syncMessage = MutableStateFlow<Pair<String, Boolean>?>(null)
    val syncMessage: StateFlow<Pair<String, Boolean>?> = _syncMessage.asStateFlow()

    // Track watched states for real-time UI updates
    private val _watchedMovieTmdbIds = MutableStateFlow<Set<Long>>(emptySet())
    val watchedMovieTmdbIds: StateFlow<Set<Long>> = _watchedMovieTmdbIds.asStateFlow()
    private val _watchedShowTmdbIds = MutableStateFlow<Set<Long>>(emptySet())
    val watchedShowTmdbIds: StateFlow<Set<Long>> = _watchedShowTmdbIds.asStateFlow()
    private val _watchlistMovieTmdbIds = MutableStateFlow<Set<Long>>(emptySet())
    val watchlistMovieTmdbIds: StateFlow<Set<Long>> = _watchlistMovieTmdbIds.asStateFlow()
    private val _watchlistShowTmdbIds = MutableStateFlow<Set<Long>>(emptySet())
    val watchlistShowTmdbIds: StateFlow<Set<Long>> = _watchlistShowTmdbIds.asStateFlow()
    private val _watchingShowTmdbIds = MutableStateFlow<Set<Long>>(emptySet())
    val watchingShowTmdbIds: StateFlow<Set<Long>> = _watchingShowTmdbIds.asStateFlow()

    /**
     * Each toggle starts from the stored value, defaulting to false when the key is missing, and
     * is later changed only through its setter.
     */
    private val _isCalendarSyncEnabled = MutableStateFlow(
        context.profilePrefs("wetrakr_prefs").getBoolean("calendar_sync_enabled", false)
    )
    val isCalendarSyncEnabled: StateFlow<Boolean> = _isCalendarSyncEnabled.asStateFlow()

    private val _isSyncWatchStatusEnabled = MutableStateFlow(
        context.profilePrefs("wetrakr_prefs").getBoolean("sync_watch_status_enabled", false)
    )
    val isSyncWatchStatusEnabled: StateFlow<Boolean> = _isSyncWatchStatusEnabled.asStateFlow()

    private val _isProgressSyncEnabled = MutableStateFlow(
        context.profilePrefs("wetrakr_prefs").getBoolean("progress_sync_enabled", false)
    )
    val isProgressSyncEnabled: StateFlow<Boolean> = _isProgressSyncEnabled.asStateFlow()

    // Global Scrobble
    private val globalScrobbleManager = GlobalScrobbleManager(context, null)
    /**
     * Seeded from the manager once. After that only setGlobalScrobbleEnabled keeps this flow in
     * step with it.
     */
    private val _isGlobalScrobbleEnabled = MutableStateFlow(globalScrobbleManager.isScrobbleEnabled())
    val isGlobalScrobbleEnabled: StateFlow<Boolean> = _isGlobalScrobbleEnabled.asStateFlow()

    // Po powrocie sieci ponawiamy pobranie konta, jeśli nie zostało jeszcze
    // załadowane albo ostatnia próba skończyła się błędem.
    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
            /**
             * The safe cast leaves this null if the service is unavailable, and both registering
             * and unregistering are then skipped.
             */
            as? ConnectivityManager

    /**
     * onAvailable runs on a ConnectivityManager thread, so the work is moved into viewModelScope.
     * A reload is forced only while logged in, when the account is not loaded or diagnostics still
     * holds an issue, and no attempt is actively running. For example, a load sleeping through its
     * 20 s backoff has accountRetryPending true. The forced reload then cancels that wait and
     * tries again at once.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            viewModelScope.launch {
                if (!authManager.isLoggedIn()) return@launch
                // Konto już załadowane i brak błędu w diagnostics → nic nie robimy.
                // Trwające pobieranie zostawiamy, chyba że czeka na kolejną próbę.
                if (accountLoadedAtMs != 0L && WeTrakrDiagnostics.loadLastIssue() == null) return@launch
                if (accountJob?.isActive == true && !accountRetryPending) return@launch
                loadUserInfo(force = true)
            }
        }
    }

    // Polling job
    private var pollingJob: Job? = null

    // Czas ostatniego udanego pobrania konta; [accountJob] chroni przed
    // nakładającymi się pobraniami.
    @Volatile private var accountLoadedAtMs: Long = 0L
    /**
     * Replaced on each loadUserInfo launch and cancelled by logout or a forced reload. Because of
     * the isActive checks, a finished job counts as no load.
     */
    private var accountJob: Job? = null
    /**
     * True only while an attempt waits out its backoff delay. The finally block resets it even
     * when cancellation cuts the delay short.
     */
    @Volatile private var accountRetryPending: Boolean = false

    /**
     * WeTrakrDiagnostics gets the context before any load, because loadUserInfoOnce and the
     * network callback read and record issues through it. The cached label is read first so the UI
     * can show it before any request completes.
     */
    init {
        WeTrakrDiagnostics.attachContext(context)
        _userLabel.value = try {
            context.profilePrefs(ACCOUNT_PREFS).getString(KEY_USER_LABEL, null)
        } catch (e: Exception) {
            null
        }
        _isAuthenticated.value = authManager.isLoggedIn()
        if (_isAuthenticated.value) {
            loadUserInfo(false)
        } else {
            // Nie-zalogowany startup: nie odpalamy /api/account, tylko
            // czyścimy stan UI.
            clearAccountState()
        }

        // Nasłuchuj powrotu sieci na domyślnej sieci.
        try {
            // The platform calls onAvailable at once if a default network already exists. That
            // call finds the startup load active and not pending, so it does nothing. Registration
            // failures are swallowed so construction still succeeds.
            connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        } catch (e: Exception) {
        }
    }

    /**
     * Zamknij nasłuch sieci.
     */
    override fun onCleared() {
        // Unregisters the callback so it stops launching work after the scope is cancelled. An
        // exception here, for example when the callback was never registered, is ignored.
        try {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        } catch (_: Exception) {}
    }

    /**
     * Wynik pojedynczej próby pobrania konta: [OK] to sukces, [RETRY] oznacza
     * błąd, który warto ponowić (sieć, 5xx, 408), [FINAL] to błąd trwały.
     */
    enum class AccountLoad { OK, RETRY, FINAL }

    /**
     * A non-forced call returns while a load is running. A forced call cancels it and restarts
     * from the first, undelayed attempt. With delays of 0, 5, 20 and 60 seconds, attempts start
     * about 0, 5, 25 and 85 s after launch, plus request time. After a fourth RETRY the loop
     * simply ends, leaving whatever diagnostics recorded.
     */
    fun loadUserInfo(force: Boolean) {
        // Skip overlapping loads — the one in flight will either succeed or
        // leave us with an error, which is all the state we need.
        if (accountJob?.isActive == true) {
            if (!force) return
            // Forced refresh: zabij oczekujące próby z poprzedniej fali,
            // startujemy od zera.
            accountJob?.cancel()
        }

        // Do czterech prób `/api/account` z rosnącym odstępem.
        accountJob = viewModelScope.launch {
            for (delayMs in ACCOUNT_RETRY_DELAYS_MS) {
                if (delayMs > 0L) {
                    // Flaga pozwala networkCallback przerwać oczekiwanie.
                    accountRetryPending = true
                    // Cancellation during delay throws out of the coroutine, so a cancelled wave
                    // never makes its next attempt.
                    try { delay(delayMs) } finally { accountRetryPending = false }
                }
                // Only RETRY keeps looping. Both success and a permanent failure end the wave
                // immediately.
                when (loadUserInfoOnce()) {
                    AccountLoad.OK, AccountLoad.FINAL -> return@launch
                    AccountLoad.RETRY -> { /* fall through to the next (longer) retry window */ }
                }
            }
        }
    }

    /**
     * Jedna próba pobrania konta. Zwraca stan pozwalający [loadUserInfo]
     * zdecydować, czy spróbować ponownie.
     */
    private suspend fun loadUserInfoOnce(): AccountLoad {
        var token = authManager.getAccessToken()
        // A missing token while authManager still reports a session is treated as temporary, so a
        // later attempt may get one.
        if (token == null) {
            // [RETRY] tylko jeśli sesja wciąż żyje; bez niej czyścimy stan konta.
            if (!authManager.isLoggedIn()) {
                clearAccountState()
                return AccountLoad.FINAL
            }
            return AccountLoad.RETRY
        }
        try {
            // The token is sent as a Bearer Authorization value together with clientId.
            val resp = weTrakrApi.getAccountSettings("Bearer $token", clientId)
            if (resp.isSuccessful) {
                val settings = resp.body()
                // Etykieta: nazwa użytkownika, potem login, na końcu id konta.
                val info = settings?.user
                // Blank values are skipped. A blank name with username "user1" gives "user1". With
                // both missing and accountId 42, the label is "42". If all are null, the label
                // stays as it was but the attempt still counts as OK.
                val resolved = info?.name?.takeIf { it.isNotBlank() }
                    ?: info?.username?.takeIf { it.isNotBlank() }
                    ?: settings?.accountId?.toString()
                if (resolved != null) {
                    _userLabel.value = resolved
                    saveUserLabel(resolved)
                }
                // Odnotuj czas załadowania konta.
                accountLoadedAtMs = System.currentTimeMillis()
                // Udane pobranie → usuń stare błędy z diagnostics.
                WeTrakrDiagnostics.clear()
            } else {
                val code = resp.code()
                // The error body is read once here and used only to build the diagnostics tag.
                val excess = resp.errorBody()?.string()
                val excessTag = WeTrakrDiagnostics.describeHttpError(code, excess)
                when {
                    // 401 has three outcomes. If the session is gone, state is cleared with FINAL.
                    // If the last recorded issue came from a token refresh, it retries without
                    // recording. Otherwise it records REJECTED and falls through to the FINAL
                    // mapping below.
                    code == 401 -> {
                        if (!authManager.isLoggedIn()) {
                            clearAccountState()
                            return AccountLoad.FINAL
                        }
                        // Ostatni błąd pochodzi z refresh-u → ponów zamiast
                        // zgłaszać odrzucenie.
                        val lastSrc = WeTrakrDiagnostics.loadLastIssue()?.source
                        if (lastSrc == Source.REFRESH) {
                            return AccountLoad.RETRY
                        }
                        WeTrakrDiagnostics.record(
                            kind = Kind.REJECTED, httpStatus = 401, source = Source.ACCOUNT, extra = excessTag,
                        )
                    }
                    // While WeTrakrHttp reports the daily quota block, a 429 is not recorded. It
                    // still ends as FINAL.
                    code == 429 && WeTrakrHttp.isDailyQuotaBlocked() -> {
                        // Blokada dziennego limitu — bez wpisu w diagnostics.
                    }
                    code == 429 ->
                        WeTrakrDiagnostics.record(
                            kind = Kind.QUOTA, httpStatus = 429, source = Source.ACCOUNT, extra = excessTag,
                        )
                    else ->
                        WeTrakrDiagnostics.record(
                            kind = Kind.SERVER, httpStatus = code, source = Source.ACCOUNT, extra = excessTag,
                        )
                }
                // For example, 503, 500 and 408 are retried, while 404, 429 and a recorded 401 end
                // the wave.
                return if (code >= 500 || code == 408) AccountLoad.RETRY else AccountLoad.FINAL
            }
        } catch (ce: CancellationException) {
            // Coroutine cancellation on the JVM throws this same class. Rethrowing it keeps a
            // cancelled load (logout or forced reload) from being recorded as a network failure
            // and retried.
            throw ce
        } catch (e: Exception) {
            // Any other exception, such as an I/O or parsing failure, is recorded as NETWORK and
            // retried on the next backoff step.
            WeTrakrDiagnostics.record(
                kind = Kind.NETWORK, source = Source.ACCOUNT, extra = WeTrakrDiagnostics.describeException(e),
            )
            return AccountLoad.RETRY
        }
        return AccountLoad.OK
    }

    /**
     * Polling and account jobs are cancelled before the state is cleared, so their pending retries
     * or polls do not run afterwards.
     */
    fun logout() {
        pollingJob?.cancel()
        accountJob?.cancel()
        authManager.logout()
        // Wylogowanie czyści historię diagnostics.
        WeTrakrDiagnostics.clear()
        clearAccountState()
        _error.value = null
        clearDeviceCodeState()
    }

    /**
     * Resetting accountLoadedAtMs to 0 makes revalidateAccount and the network callback treat the
     * account as not loaded. Tokens and diagnostics are left alone here.
     */
    fun clearAccountState() {
        _isAuthenticated.value = false
        _userLabel.value = null
        accountLoadedAtMs = 0L
        saveUserLabel(null)
    }

    /**
     * Lekki guard przy powrocie na ekran:
     *   - bez zalogowania -> `clearAccountState()`
     *   - konto załadowane < 5 min temu i brak błędu w diagnostics -> nic
     *   - inaczej -> `loadUserInfo(force = true)`
     */
    fun revalidateAccount() {
        _isAuthenticated.value = authManager.isLoggedIn()
        if (!_isAuthenticated.value) {
            clearAccountState()
            return
        }
        val now = System.currentTimeMillis()
        // With accountLoadedAtMs at 0 the difference is huge, so an unloaded account always
        // reloads. If it was loaded 120 s ago with no issue, nothing happens. At 301 s, the limit
        // of 300000 ms is passed and a forced reload runs.
        val sessionFresh = (now - accountLoadedAtMs) < ACCOUNT_FRESH_MS
        if (sessionFresh && WeTrakrDiagnostics.loadLastIssue() == null) return
        loadUserInfo(force = true)
    }

    /**
     * A null label removes the key. apply() writes asynchronously, and storage errors are
     * swallowed so the UI label is unaffected.
     */
    fun saveUserLabel(label: String?) {
        try {
            context.profilePrefs(ACCOUNT_PREFS).edit().apply {
                if (label == null) remove(KEY_USER_LABEL) else putString(KEY_USER_LABEL, label)
                apply()
            }
        } catch (_: Exception) {}
    }

    /**
     * isLoading covers only the device-code request, not polling. If expiresIn is 600, polling
     * stops at now + 600000 ms.
     */
    fun startAuthentication() {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            try {
                val response = authManager.getDeviceCode()
                if (response != null) {
                    _verificationUrl.value = response.verificationUrl
                    _userCode.value = response.userCode
                    _expiresIn.value = response.expiresIn
                    _qrCodeBitmap.value = createQrCodeBitmap(response.verificationUrl)
                    schedulePolling(
                        response.deviceCode,
                        response.interval,
                        System.currentTimeMillis() + (response.expiresIn * 1000L)
                    )
                } else {
                    _error.value = context.getString(R.string.wetrakr_auth_start_failed)
                }
            } catch (e: Exception) {
                _error.value = e.message ?: context.getString(R.string.wetrakr_auth_start_failed)
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Cancelling the previous job keeps only one device code polled at a time. The interval has a
     * floor of 5 s, so 0 or 3 gives 5000 ms and 8 gives 8000 ms. Each poll waits first, so none is
     * sent immediately.
     */
    private fun schedulePolling(deviceCode: String, interval: Int, expiresAt: Long) {
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            val pollIntervalMs = (interval.coerceAtLeast(5)) * 1000L
            while (isActive && System.currentTimeMillis() < expiresAt) {
                delay(pollIntervalMs)
                val result = authManager.pollDeviceToken(deviceCode)
                // pollDeviceToken returns a nullable result. true means granted and false means
                // refused or expired. null keeps polling until the deadline.
                if (result == true) {
                    _isAuthenticated.value = true
                    clearDeviceCodeState()
                    // A forced load replaces any account job still running from before sign-in.
                    loadUserInfo(true)
                    break
                } else if (result == false) {
                    _error.value = context.getString(R.string.wetrakr_auth_rejected_or_expired)
                    clearDeviceCodeState()
                    break
                }
            }
        }
    }

    fun cancelPolling() {
        pollingJob?.cancel()
        clearDeviceCodeState()
    }

    /**
     * isLoading is reset too, so cancelling during the device-code request also clears the
     * spinner.
     */
    fun clearDeviceCodeState() {
        _verificationUrl.value = null
        _userCode.value = null
        _expiresIn.value = null
        _qrCodeBitmap.value = null
        _isLoading.value = false
    }

    fun forceResync() {
        // Ignores taps while a resync is running. The flag is set only inside the launched
        // coroutine.
        if (_isResyncInProgress.value) return
        viewModelScope.launch {
            _isResyncInProgress.value = true
            _syncMessage.value = null
            try {
                val result = syncEngine.pullAll()
                _watchedMovieTmdbIds.value = result.watchedMovieTmdbIds
                _watchedShowTmdbIds.value = result.watchedShowTmdbIds
                _watchlistMovieTmdbIds.value = result.watchlistMovieTmdbIds
                _watchlistShowTmdbIds.value = result.watchlistShowTmdbIds
                _watchingShowTmdbIds.value = result.watchingShowTmdbIds
                // For example, 120 pulled items with calendar sync on and syncCalendar(14)
                // returning 8 gives 128. If syncCalendar throws here, the id sets above are
                // already replaced but the count becomes -1.
                _lastResyncCount.value = 
                    result.pulledCount + (if (isCalendarSyncEnabled.value) syncEngine.syncCalendar(14) else 0)

                _syncMessage.value = context.getString(R.string.wetrakr_sync_completed) to false
            } catch (e: Exception) {
                val errorMsg = e.message ?: context.getString(R.string.wetrakr_sync_error)
                _syncMessage.value = errorMsg to true
                _lastResyncCount.value = -1
            } finally {
                _isResyncInProgress.value = false
            }
        }
    }

    /**
     * Checks only that clientId is not blank.
     */
    fun hasClientId(): Boolean = clientId.isNotBlank()

    /**
     * Renders the ZXing bit matrix pixel by pixel into a 512×512 RGB_565 bitmap, which is enough
     * for black and white. Any encoding error yields null.
     */
    private fun createQrCodeBitmap(content: String): Bitmap? {
        try {
            val writer = com.google.zxing.qrcode.QRCodeWriter()
            val width = 512
            val height = 512
            val bitMatrix = writer.encode(content, com.google.zxing.BarcodeFormat.QR_CODE, width, height, null)
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bmp.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            return bmp
        } catch (e: Exception) {
            return null
        }
    }

    suspend fun syncItems(
        unresolvedPage: Int,
        unresolvedLimit: Int,
        movieStatusFilter: Int?,
        forceRefresh: Boolean
    ) = syncEngine.syncItems(unresolvedPage, unresolvedLimit, movieStatusFilter, forceRefresh)

    suspend fun pushWatchStatus(tmdbId: Int, isWatched: Boolean): Boolean {
        // Both push methods send the kind "watched" and differ only in the final Boolean passed to
        // syncEngine.
        return syncEngine.pushWatchStatus(tmdbId, isWatched, "watched", false)
    }

    suspend fun pushWatchStatusForced(tmdbId: Int, isWatched: Boolean): Boolean {
        return syncEngine.pushWatchStatus(tmdbId, isWatched, "watched", true)
    }

    /**
     * The two fetches run one after the other, and any exception from either propagates. Trending
     * lists come first, then latest lists whose id is not already included. Trending ids [1,2] and
     * others [2,3] give [1,2,3]; duplicates within others are kept.
     */
    suspend fun getPublicLists(): List<WeTrakrList> {
        val trending = listManager.getTrendingLists()
        val others = listManager.getLastLists()
        val trendingIds = trending.map { it.id }.toSet()
        return trending + others.filter { it.id !in trendingIds }
    }

    suspend fun searchLists(query: String) = listManager.searchLists(query)

    suspend fun fetchUserLists() = listManager.getUserLists()

    /**
     * State and preference are written first. Enabling also runs one calendar sync with the same
     * argument forceResync uses, while disabling only stores the flag.
     */
    fun setCalendarSyncEnabled(enabled: Boolean) {
        _isCalendarSyncEnabled.value = enabled
        context.profilePrefs("wetrakr_prefs").edit().putBoolean("calendar_sync_enabled", enabled).apply()
        if (enabled) {
            viewModelScope.launch {
                syncEngine.syncCalendar(14)
            }
        }
    }

    /**
     * Only stored here. Nothing else in this class reads the flag.
     */
    fun setSyncWatchStatusEnabled(enabled: Boolean) {
        _isSyncWatchStatusEnabled.value = enabled
        context.profilePrefs("wetrakr_prefs").edit().putBoolean("sync_watch_status_enabled", enabled).apply()
    }

    /**
     * Enables or disables progress sync (scrobble). When enabled, disables Trakt and Simkl.
     */
    fun setProgressSyncEnabled(enabled: Boolean) {
        // Enabling turns off Trakt progress sync and writes false to the Simkl preference
        // directly. Disabling does not turn either back on. Sync starts only when logged in and
        // the application is a HegemonApplication, since otherwise the safe cast yields null.
        _isProgressSyncEnabled.value = enabled
        WeTrakrPreferences.setProgressSyncEnabled(context, enabled)
        if (enabled) {
            // WeTrakr włączony -> wyłącz Trakt i Simkl (WYŁ.)
            TraktProgressPreferences.setSyncEnabled(context, false)
            // Simkl też
            try {
                val simklPrefs = context.profilePrefs("simkl_settings")
                simklPrefs.edit().putBoolean("progress_sync_enabled", false).apply()
            } catch (_: Exception) {}
        }
        // Trigger poller start
        if (enabled && authManager.isLoggedIn()) {
            (context.applicationContext as? HegemonApplication)?.startWeTrakrSync()
        }
    }

    /**
     * Enables or disables global scrobble (background activity tracking).
     */
    fun setGlobalScrobbleEnabled(enabled: Boolean) {
        // The manager is updated before the flow, so observers see the new value only after it has
        // been applied.
        globalScrobbleManager.setScrobbleEnabled(enabled)
        _isGlobalScrobbleEnabled.value = enabled
    }

    /**
     * ACCOUNT_FRESH_MS is 5 minutes. Each retry delay is the wait before an attempt, so the first
     * attempt runs at once, and the four attempts together wait 85 s.
     */
    private companion object {
        const val ACCOUNT_FRESH_MS = 300_000L
        const val ACCOUNT_PREFS = "wetrakr_account"
        const val KEY_USER_LABEL = "user_label"
        private val ACCOUNT_RETRY_DELAYS_MS = longArrayOf(0L, 5_000L, 20_000L, 60_000L)
    }
}
