/*
 * Holds the addon list and the lifecycle of an embedded addon web server for the internal player.
 * Addons come from an AddonRepository built over the addon database DAO, an AddonClient and the
 * settings store. Addon edits are launched in viewModelScope and reach the UI only through the
 * observed addons flow. startServer creates and starts an AddonWebServer, then publishes its URL
 * and running flag. stopServer tears it down and clears both, and onCleared calls stopServer so
 * the server ends with the ViewModel.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.data.addon.removeAddon
import com.talvinex.hegemonlauncher.data.addon.setAddonEnabled
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.data.addon.AddonClient
import com.talvinex.hegemonlauncher.data.addon.AddonRepository
import com.talvinex.hegemonlauncher.database.AddonDatabase
import com.talvinex.hegemonlauncher.service.addon.AddonWebServer
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.NetworkUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel for the Internal Player.
 * Manages addons and the local web server lifecycle.
 */
class InternalPlayerViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "InternalPlayerViewModel"
    }

    private val repository = AddonRepository(
        AddonDatabase.getDatabase(application).stremioAddonDao(),
        AddonClient(),
        SettingsDataStore.getInstance(application)
    )

    /** All configured addons from the repository */
    val addons = repository.observeAllAddons()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** The WebUI server URL with the server's token, e.g. "http://192.168.1.5:8080/?token=0123456789abcdef" */
    private val _serverUrl = MutableStateFlow<String?>(null)
    val serverUrl: StateFlow<String?> = _serverUrl.asStateFlow()

    /** Whether the WebUI server is currently running */
    private val _isServerRunning = MutableStateFlow(false)
    val isServerRunning: StateFlow<Boolean> = _isServerRunning.asStateFlow()

    private var webServer: AddonWebServer? = null

    override fun onCleared() {
        super.onCleared()
        stopServer()
    }

    fun removeAddon(addonId: String) {
        viewModelScope.launch {
            repository.removeAddon(addonId)
        }
    }

    fun setAddonEnabled(addonId: String, enabled: Boolean) {
        viewModelScope.launch {
            repository.setAddonEnabled(addonId, enabled)
        }
    }

    // ── WebUI Server ────────────────────────────────────────────────────────

    fun startServer() {
        // The guard reads the running flag rather than webServer, so a second call while running
        // does nothing and keeps the existing token and port.
        if (_isServerRunning.value) {
            AppLogger.d(TAG, "Server already running")
            return
        }
        try {
            webServer = AddonWebServer(getApplication(), repository)
            // The second argument makes NanoHTTPD run its listener as a daemon thread, and the
            // timeout is the library's default socket read timeout.
            webServer?.start(fi.iki.elonen.NanoHTTPD.SOCKET_READ_TIMEOUT, true)
            val port = webServer?.listeningPort ?: 0
            val ip = NetworkUtils.getLocalIpAddress()
            val url = "http://${ip ?: "localhost"}:$port/?token=${webServer?.token}"
            _serverUrl.value = url
            _isServerRunning.value = true
            AppLogger.d(TAG, "Server started at $url")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to start server: ${e.message}")
            _serverUrl.value = null
            _isServerRunning.value = false
        }
    }

    fun stopServer() {
        // Can be called when nothing was started: the URL and running flag are still reset to null
        // and false either way.
        webServer?.stop()
        webServer = null
        _serverUrl.value = null
        _isServerRunning.value = false
        AppLogger.d(TAG, "Server stopped")
    }
}
