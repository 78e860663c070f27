/*
 * Tracks Trakt sign-in state for the UI as read-only StateFlows and runs the device-code sign-in.
 * A starter requests a device code from the service, publishes the verification URL, user code and
 * a QR bitmap, then launches one polling coroutine that asks for the token until it succeeds. On
 * success the polling job sets the authenticated flag, clears the prompt state, loads the username
 * and calls onAuthSuccess. A redirect URI can instead be exchanged for a token through
 * handleAuthCallback. Every network step runs in viewModelScope, swallows exceptions and resets
 * isLoading in finally.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.talvinex.hegemonlauncher.service.TraktService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TraktAuthManager(
    private val context: Context,
    private val traktService: TraktService,
    private val viewModelScope: CoroutineScope,
    private val onAuthSuccess: () -> Unit
) {
    private val TAG = "TraktAuthManager"

    /**
     * Seeded from the stored authorization, set true only by a successful poll or callback
     * exchange, and set false only by logout.
     */
    private val _isAuthenticated = MutableStateFlow(false)
    val isAuthenticated: StateFlow<Boolean> = _isAuthenticated.asStateFlow()

    private val _username = MutableStateFlow<String?>(null)
    val username: StateFlow<String?> = _username.asStateFlow()

    private val _authUrl = MutableStateFlow<String?>(null)
    val authUrl: StateFlow<String?> = _authUrl.asStateFlow()

    private val _userCode = MutableStateFlow<String?>(null)
    val userCode: StateFlow<String?> = _userCode.asStateFlow()

    private val _expiresIn = MutableStateFlow<Int?>(null)
    val expiresIn: StateFlow<Int?> = _expiresIn.asStateFlow()

    private val _qrCodeBitmap = MutableStateFlow<Bitmap?>(null)
    val qrCodeBitmap: StateFlow<Bitmap?> = _qrCodeBitmap.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds at most one polling loop: both polling methods cancel the previous job before
     * replacing it, and logout cancels it.
     */
    private var authPollingJob: Job? = null

    init {
        // Verificar si ya está autenticado
        _isAuthenticated.value = traktService.isAuthorized()
        if (_isAuthenticated.value) {
            // loadUserInfo launches its own coroutine, so viewModelScope must already be usable
            // while this object is being constructed.
            loadUserInfo()
        }
    }

    /** Re-reads the stored authorization, loading the user when signed in. */
    suspend fun initializeState() {
        _isAuthenticated.value = traktService.isAuthorized()
        // Although this is a suspend function it never waits for the user lookup, so it returns
        // before username is filled.
        if (_isAuthenticated.value) loadUserInfo()
    }

    private fun generateQrBitmap(text: String): Bitmap? {
        return try {
            // Generar QR Code
            val writer = com.google.zxing.qrcode.QRCodeWriter()
            // A 512×512 module matrix with no encoding hints, in which get(x, y) is true for a
            // dark module.
            val bitMatrix = writer.encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 512, 512, null)
            // RGB_565 has no alpha channel, and the loops below make 262,144 setPixel calls.
            val bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.RGB_565)
            for (x in 0 until 512) {
                for (y in 0 until 512) {
                    bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            bitmap
        } catch (e: Exception) {
            // An encoding failure yields a null bitmap, but the URL and user code are still
            // published, so sign-in can go on without the QR.
            null
        }
    }

    fun startDeviceCodeAuthentication() {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val response = traktService.authManager.getDeviceCode()
                // A null response leaves every flow unchanged and starts no polling.
                if (response != null) {
                    _authUrl.value = response.verificationUrl
                    _userCode.value = response.userCode
                    // This QR holds only the verification URL, so the user still has to enter
                    // userCode by hand.
                    _qrCodeBitmap.value = generateQrBitmap(response.verificationUrl)
                    startPolling(response.interval)
                }
            } catch (e: Exception) {
                // Se ignora el error
            } finally {
                _isLoading.value = false
            }
        }
    }

    private fun startPolling(interval: Int) {
        authPollingJob?.cancel()
        authPollingJob = viewModelScope.launch {
            // Clamps to at least 5 seconds, so interval 2 gives 5000 ms and interval 8 gives 8000
            // ms. This loop has no expiry and ends only on success or cancellation.
            val pollInterval = (if (interval < 5) 5 else interval) * 1000L
            while (isActive) {
                // The delay comes before the poll, so the first request is sent one full interval
                // after the code is shown.
                delay(pollInterval)
                val success = traktService.authManager.pollForDeviceToken()
                if (success) {
                    _isAuthenticated.value = true
                    _authUrl.value = null
                    _qrCodeBitmap.value = null
                    loadUserInfo()
                    // loadUserInfo has only been launched at this point, so username may still be
                    // null when the callback runs.
                    onAuthSuccess()
                    break
                }
            }
        }
    }

    fun login() {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val response = traktService.authManager.getDeviceCode()
                if (response != null) {
                    _authUrl.value = response.verificationUrl
                    _userCode.value = response.userCode
                    _qrCodeBitmap.value = generateQrBitmap(response.verificationUrl)
                    // Converts the relative lifetime to an absolute deadline: expiresIn 600 gives
                    // now + 600,000 ms.
                    startPollingForToken(System.currentTimeMillis() + response.expiresIn * 1000, response.interval, response.deviceCode)
                }
            } catch (e: Exception) {
                // Se ignora el error
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun handleAuthCallback(uri: Uri) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val code = uri.getQueryParameter("code")
                val state = uri.getQueryParameter("state")
                // If either query parameter is missing, nothing changes except that isLoading
                // flips on and off.
                if (code != null && state != null) {
                    val success = traktService.authManager.exchangeCodeForToken(code, state)
                    if (success) {
                        _isAuthenticated.value = true
                        // Unlike the polling paths, this path leaves userCode and the QR bitmap in
                        // place.
                        _authUrl.value = null
                        loadUserInfo()
                        onAuthSuccess()
                    }
                }
            } catch (e: Exception) {
                // Se ignora el error
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun loadUserInfo() {
        viewModelScope.launch {
            try {
                val user = traktService.authManager.getCurrentUser()
                // A null user, like a failed call, leaves username null.
                _username.value = user?.username
            } catch (e: Exception) {
                // Se ignora el error
            }
        }
    }

    fun logout() {
        traktService.authManager.clearTokens()
        _isAuthenticated.value = false
        _username.value = null
        _authUrl.value = null
        _userCode.value = null
        _expiresIn.value = null
        _qrCodeBitmap.value = null
        // The cancelled job is kept in the field, and cancelling it again later does nothing.
        authPollingJob?.cancel()
    }

    fun startAuthentication() {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val response = traktService.authManager.getDeviceCode()
                if (response != null) {
                    _authUrl.value = response.verificationUrl
                    _userCode.value = response.userCode
                    _expiresIn.value = response.expiresIn
                    // Unlike the other two starters, this puts the user code into the QR by
                    // appending it to the URL after a slash.
                    val qrContent = "${response.verificationUrl}/${response.userCode}"
                    _qrCodeBitmap.value = generateQrBitmap(qrContent)
                    startPollingForToken(System.currentTimeMillis() + response.expiresIn * 1000, response.interval, response.deviceCode)
                }
            } catch (e: Exception) {
                // Se ignora el error
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun startPollingForToken(expiresAt: Long, interval: Int, deviceCode: String) {
        authPollingJob?.cancel()
        authPollingJob = viewModelScope.launch {
            // When the deadline passes the loop stops without touching any flow, so the URL, code
            // and QR stay published. The deadline is checked only before each delay, so one last
            // poll can happen up to an interval after it.
            while (System.currentTimeMillis() < expiresAt) {
                // Uses the server interval as given, with no 5-second floor like startPolling.
                delay(interval * 1000L)
                try {
                    val success = traktService.authManager.getDeviceToken(deviceCode)
                    if (success) {
                        _isAuthenticated.value = true
                        loadUserInfo()
                        _authUrl.value = null
                        _userCode.value = null
                        _expiresIn.value = null
                        _qrCodeBitmap.value = null
                        onAuthSuccess()
                        break
                    }
                } catch (e: Exception) {
                    // A failed request is retried on the next pass. Cancellation still ends the
                    // loop, because the delay outside the try throws once the job is cancelled.
                    continue
                }
            }
        }
    }


}
