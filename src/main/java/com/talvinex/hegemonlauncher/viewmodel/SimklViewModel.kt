package com.talvinex.hegemonlauncher.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.api.simkl.SimklApi
import com.talvinex.hegemonlauncher.api.simkl.SimklAuthManager
import com.talvinex.hegemonlauncher.api.simkl.SimklAuthState
import com.talvinex.hegemonlauncher.globalscrobble.GlobalScrobbleManager
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.sync.SimklSyncEngine
import com.talvinex.hegemonlauncher.sync.UnifiedSyncBridge
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.viewmodel.simklviewmodel.SimklContentManager
import com.talvinex.hegemonlauncher.viewmodel.simklviewmodel.SimklSyncManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class SimklViewModel(
    private val context: Context,
    private val simklAuthManager: SimklAuthManager,
    private val simklApi: SimklApi,
    private val simklSyncEngine: SimklSyncEngine
) : ViewModel() {

    private val TAG = "SimklViewModel"

    private val _authState = MutableStateFlow<SimklAuthState>(SimklAuthState.LoggedOut)
    val authState: StateFlow<SimklAuthState> = _authState.asStateFlow()

    private val _isAuthenticated = MutableStateFlow(false)
    val isAuthenticated: StateFlow<Boolean> = _isAuthenticated.asStateFlow()

    private val _userName = MutableStateFlow<String?>(null)
    val userName: StateFlow<String?> = _userName.asStateFlow()

    private val _userCode = MutableStateFlow<String?>(null)
    val userCode: StateFlow<String?> = _userCode.asStateFlow()

    private val _qrCodeBitmap = MutableStateFlow<Bitmap?>(null)
    val qrCodeBitmap: StateFlow<Bitmap?> = _qrCodeBitmap.asStateFlow()

    private val _verificationUrl = MutableStateFlow<String?>(null)
    val verificationUrl: StateFlow<String?> = _verificationUrl.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isResyncInProgress = MutableStateFlow(false)
    val isResyncInProgress: StateFlow<Boolean> = _isResyncInProgress.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _lastResyncCount = MutableStateFlow<Int?>(null)
    val lastResyncCount: StateFlow<Int?> = _lastResyncCount.asStateFlow()

    private val _syncMessage = MutableStateFlow<Pair<String, Boolean>?>(null)
    val syncMessage: StateFlow<Pair<String, Boolean>?> = _syncMessage.asStateFlow()

    // ── Settings & Content Managers ──
    private val settingsPrefs = profilePrefs(context, SETTINGS_PREFS)
    private val globalScrobbleManager = GlobalScrobbleManager(context, null)
    private val contentManager: SimklContentManager? = SimklContentManager(context, simklApi, simklAuthManager)
    private val syncManagerVM: SimklSyncManager? = SimklSyncManager(simklSyncEngine)

    companion object {
        private const val KEY_CALENDAR_SYNC = "calendar_sync_enabled"
        private const val KEY_SYNC_WATCH_STATUS = "sync_watch_status_enabled"
        private const val KEY_PROGRESS_SYNC = "progress_sync_enabled"
        private const val SETTINGS_PREFS = "simkl_settings"

        // Reads the stored setting without a ViewModel instance; the default of true matches the
        // StateFlow initialiser below.
        fun isSyncWatchStatusEnabled(context: Context): Boolean {
            return profilePrefs(context, SETTINGS_PREFS).getBoolean(KEY_SYNC_WATCH_STATUS, true)
        }

    }

    // ── Settings StateFlows ──
    private val _isProgressSyncEnabled = MutableStateFlow(settingsPrefs.getBoolean(KEY_PROGRESS_SYNC, true))
    val isProgressSyncEnabled: StateFlow<Boolean> = _isProgressSyncEnabled.asStateFlow()

    /**
     * Scrobble state comes from GlobalScrobbleManager rather than settingsPrefs; the setter below
     * writes it back through the same manager.
     */
    private val _isGlobalScrobbleEnabled = MutableStateFlow(globalScrobbleManager.isScrobbleEnabled())
    val isGlobalScrobbleEnabled: StateFlow<Boolean> = _isGlobalScrobbleEnabled.asStateFlow()

    /**
     * Calendar sync defaults to off, while progress and watch-status sync default to on.
     */
    private val _isCalendarSyncEnabled = MutableStateFlow(settingsPrefs.getBoolean(KEY_CALENDAR_SYNC, false))
    val isCalendarSyncEnabled: StateFlow<Boolean> = _isCalendarSyncEnabled.asStateFlow()

    private val _isSyncWatchStatusEnabled = MutableStateFlow(settingsPrefs.getBoolean(KEY_SYNC_WATCH_STATUS, true))
    val isSyncWatchStatusEnabled: StateFlow<Boolean> = _isSyncWatchStatusEnabled.asStateFlow()

    init {
        viewModelScope.launch(AppDispatchers.IO) {
            // Mirrors the auth manager's state for the ViewModel's lifetime; every emission also
            // rewrites the derived flows, so QR rendering runs here on the IO dispatcher.
            simklAuthManager.authState.collect { state ->
                _authState.value = state
                updateDerivedStates(state)
            }
        }
    }

    private fun updateDerivedStates(state: SimklAuthState) {
        when (state) {
            SimklAuthState.LoggedOut -> {
                // Logging out disables the unified sync bridge; Authenticated re-enables it.
                UnifiedSyncBridge.setEnabled(context, false)
                _isAuthenticated.value = false
                _userName.value = null
                _userCode.value = null
                _qrCodeBitmap.value = null
                _verificationUrl.value = null
                _isLoading.value = false
                _error.value = null
            }

            // Only the loading flag changes; other fields keep their previous values until the
            // session arrives.
            SimklAuthState.RequestingCode -> {
                _isLoading.value = true
            }

            is SimklAuthState.WaitingForUser -> {
                _isAuthenticated.value = false
                _userCode.value = state.session.userCode
                _verificationUrl.value = state.session.verificationUrl
                _qrCodeBitmap.value = generateQrCode(state.session.verificationUrl)
                _isLoading.value = true
                _error.value = null
            }

            is SimklAuthState.Polling -> {
                _isAuthenticated.value = false
                _userCode.value = state.session.userCode
                _verificationUrl.value = state.session.verificationUrl
                // Polling reuses the bitmap rendered for WaitingForUser, so the 512×512 QR is not
                // re-rendered on every poll emission; it is regenerated only if none exists.
                if (_qrCodeBitmap.value == null) {
                    _qrCodeBitmap.value = generateQrCode(state.session.verificationUrl)
                }
                _isLoading.value = true
                _error.value = null
            }

            is SimklAuthState.Authenticated -> {
                UnifiedSyncBridge.setEnabled(context, true)
                _isAuthenticated.value = true
                // A null or blank username in the new state keeps the name already shown, so a
                // later Authenticated emission without a name does not blank the display.
                _userName.value = state.username?.ifBlank { null } ?: _userName.value
                _userCode.value = null
                _qrCodeBitmap.value = null
                _isLoading.value = false
                _error.value = null

                // Fetch the real username now that we have a valid token
                if (_userName.value.isNullOrBlank()) {
                    _userName.value = state.username ?: ""
                    viewModelScope.launch(AppDispatchers.IO) {
                        val profile = runCatching {
                            simklAuthManager.fetchCurrentUserProfile()
                        }.getOrNull()
                        val fetchedName = profile?.user?.name
                        if (!fetchedName.isNullOrBlank()) {
                            _userName.value = fetchedName
                        }
                    }
                }
            }

            is SimklAuthState.Error -> {
                // Username and verification URL are left as they were; only the code, QR and
                // authentication flag are cleared.
                _isLoading.value = false
                _isAuthenticated.value = false
                _userCode.value = null
                _qrCodeBitmap.value = null
                _error.value = state.message
            }
        }
    }

    private fun generateQrCode(content: String): Bitmap? {
        return try {
            val size = 512
            val hints = null
            val bitMatrix = MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
            // RGB_565 suffices because only opaque black and white are drawn.
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
            // One setPixel call per module cell: 512 × 512 = 262,144 calls per render.
            for (x in 0 until size) {
                for (y in 0 until size) {
                    bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            bitmap
        } catch (e: Exception) {
            // Any encoding failure leaves the QR empty; the user code and verification URL are
            // still published separately.
            null
        }
    }

    // ── Content Methods ──

    suspend fun getInProgressForSimklRow(rowId: Int, apiKey: String?) =
        contentManager?.getInProgressForSimklRow(rowId, apiKey) ?: emptyList()

    suspend fun getMoviesForSimklList(listName: String, count: Int, apiKey: String?, category: String?) =
        contentManager?.getMoviesForSimklList(listName, count, apiKey, category) ?: emptyList()

    // ── Settings Methods ──

    fun setCalendarSyncEnabled(enabled: Boolean) {
        _isCalendarSyncEnabled.value = enabled
        // The StateFlow is updated before the asynchronous apply(), so the UI reflects the change
        // at once.
        settingsPrefs.edit().putBoolean(KEY_CALENDAR_SYNC, enabled).apply()
    }

    /** Loads the user's upcoming episodes from the SIMKL calendar (watchlist shows) once the toggle turns on. */
    fun syncCalendarToTVChannel() {
        viewModelScope.launch(AppDispatchers.IO) {
            val upcoming = runCatching { com.talvinex.hegemonlauncher.calendar.SimklCalendarManager(simklApi, simklAuthManager).getPersonalUpcomingShows() }
            android.util.Log.d(TAG, "calendar sync: ${upcoming.getOrNull()?.size ?: upcoming.exceptionOrNull()}")
        }
    }

    fun setGlobalScrobbleEnabled(enabled: Boolean) {
        globalScrobbleManager.setScrobbleEnabled(enabled)
        _isGlobalScrobbleEnabled.value = enabled
    }

    fun setProgressSyncEnabled(enabled: Boolean) {
        _isProgressSyncEnabled.value = enabled
        settingsPrefs.edit().putBoolean(KEY_PROGRESS_SYNC, enabled).apply()
    }

    fun setSyncWatchStatusEnabled(enabled: Boolean) {
        _isSyncWatchStatusEnabled.value = enabled
        settingsPrefs.edit().putBoolean(KEY_SYNC_WATCH_STATUS, enabled).apply()
    }

    // ── Authentication ──

    fun startAuthentication() {
        viewModelScope.launch(AppDispatchers.IO) {
            try {
                val session = simklAuthManager.requestPinSession()
                if (session != null) {
                    simklAuthManager.startPolling(session)
                } else {
                    // A null session sets only the error text; the auth state itself is not
                    // changed here.
                    _error.value = "Failed to request PIN session"
                }
            } catch (e: Exception) {
                _error.value = e.message ?: "Unknown authentication error"
            }
        }
    }

    fun cancelPolling() {
        viewModelScope.launch(AppDispatchers.IO) {
            simklAuthManager.resetAuthState(clearSession = true)
        }
    }

    fun disconnect() {
        viewModelScope.launch(AppDispatchers.IO) {
            try {
                simklAuthManager.logout()
                // Clears the displayed account fields directly once logout returns without
                // throwing.
                _isAuthenticated.value = false
                _userName.value = null
                _userCode.value = null
                _qrCodeBitmap.value = null
            } catch (e: Exception) {
                _error.value = e.message ?: "Disconnect failed"
            }
        }
    }

    fun forceResync() {
        val alreadyInProgress = _isResyncInProgress.value
        // A call made while a resync is still flagged as running is ignored.
        if (alreadyInProgress) return

        // Runs on viewModelScope's default dispatcher, unlike the IO launches elsewhere in this
        // class.
        viewModelScope.launch {
            _isResyncInProgress.value = true
            _lastResyncCount.value = null
            _syncMessage.value = null
            _error.value = null
            try {
                val manager = syncManagerVM ?: throw IllegalStateException("Simkl sync engine not initialized")
                val resyncResult = manager.forceResync()
                _lastResyncCount.value = resyncResult
                // The Boolean in syncMessage is true for errors and false for success.
                _syncMessage.value =
                    context.getString(R.string.simkl_sync_completed) to false
                
                // Clear message after 5 seconds
                launch {
                    delay(5000)
                    _syncMessage.value = null
                }
            } catch (e: UnknownHostException) {
                _syncMessage.value =
                    context.getString(R.string.simkl_sync_no_internet) to true
                // -1 marks a failed resync; null means none has finished since the last start.
                _lastResyncCount.value = -1
            } catch (e: SocketTimeoutException) {
                _syncMessage.value =
                    context.getString(R.string.simkl_sync_timeout) to true
                _lastResyncCount.value = -1
            } catch (e: Exception) {
                // The exception detail is cut to 50 characters to keep the message short.
                val detail = e.message?.take(50) ?: context.getString(R.string.simkl_sync_error_unknown)
                _syncMessage.value = 
                    context.getString(R.string.simkl_sync_error_with_detail, detail) to true
                _lastResyncCount.value = -1
                // Only unexpected exceptions set the general error; offline and timeout failures
                // are reported through syncMessage alone.
                _error.value = e.message ?: "Resync failed"
            } finally {
                // Runs on success and on every caught failure, so the in-progress flag is always
                // reset.
                _isResyncInProgress.value = false
            }
        }
    }
}
