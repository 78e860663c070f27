/*
 * Mirrors the stored smart-autoplay settings and last diagnostic result from SettingsDataStore as
 * StateFlows, and writes toggle changes back through coroutines in viewModelScope. Turning smart
 * autoplay on stores the flag and then starts a device diagnostic. That diagnostic moves
 * diagnosticState from Idle to Running and then to Success or Error. It also stores the result in
 * the data store, or clears it. Turning smart autoplay off cancels any running diagnostic and
 * resets the state to Idle.
 */
package com.talvinex.hegemonlauncher.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.data.models.DiagnosticResult
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.DeviceDiagnostics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for smart autoplay settings and diagnostics.
 */
class SmartAutoplayViewModel(
    private val settingsDataStore: SettingsDataStore
) : ViewModel() {

    /**
     * Holds the state of the latest diagnostic run in memory only, so it starts Idle for each new
     * ViewModel while diagnosticResult may still show a stored result.
     */
    private val _diagnosticState = MutableStateFlow<DiagnosticState>(DiagnosticState.Idle)
    val diagnosticState: StateFlow<DiagnosticState> = _diagnosticState.asStateFlow()

    /**
     * Holds the most recent diagnostic launch so that turning smart autoplay off can cancel it.
     */
    private var diagnosticJob: Job? = null

    /**
     * Each of these flows shows its initial value until the data store emits its first value.
     */
    val diagnosticResult: StateFlow<DiagnosticResult?> = settingsDataStore.lastDiagnosticResult
        .stateInViewModel(null)

    val smartAutoplayEnabled: StateFlow<Boolean> = settingsDataStore.smartAutoplayEnabled
        .stateInViewModel(false)

    val preferResolutionOverQuality: StateFlow<Boolean> = settingsDataStore.preferResolutionOverQuality
        .stateInViewModel(false)

    /**
     * Defaults to true until the stored value arrives, unlike the other two flags, which default
     * to false.
     */
    val preferMediaServer: StateFlow<Boolean> = settingsDataStore.preferMediaServer
        .stateInViewModel(true)

    sealed class DiagnosticState {
        object Idle : DiagnosticState()
        object Running : DiagnosticState()
        data class Success(val result: DiagnosticResult) : DiagnosticState()
        data class Error(val message: String) : DiagnosticState()
    }

    fun setPreferMediaServer(enabled: Boolean) {
        viewModelScope.launch {
            settingsDataStore.setPreferMediaServer(enabled)
        }
    }

    fun setPreferResolutionOverQuality(enabled: Boolean) {
        viewModelScope.launch {
            settingsDataStore.setPreferResolutionOverQuality(enabled)
        }
    }

    fun setSmartAutoplayEnabled(enabled: Boolean) {
        // Cancelling before the launch stops a running diagnostic at once, before the store write
        // below finishes.
        if (!enabled) diagnosticJob?.cancel()
        viewModelScope.launch {
            settingsDataStore.setSmartAutoplayEnabled(enabled)

            // If enabling, run diagnostic
            if (enabled) {
                // Called only after the suspending store write returns, so the diagnostic starts
                // once the flag is saved; it runs in its own job, not inline.
                runDiagnostic()
            } else {
                // Clear diagnostic state when disabled
                diagnosticJob?.cancel()
                _diagnosticState.value = DiagnosticState.Idle
            }
        }
    }

    private fun runDiagnostic() {
        diagnosticJob = viewModelScope.launch {
            try {
                AppLogger.d("SmartAutoplayViewModel", "Starting diagnostic")
                _diagnosticState.value = DiagnosticState.Running

                // A non-null result means success; otherwise error may hold a message.
                val (result, error) = DeviceDiagnostics.runDiagnostic()

                if (result != null) {
                    AppLogger.d("SmartAutoplayViewModel", "Diagnostic succeeded: ${result.formatSummary()}")
                    settingsDataStore.setLastDiagnosticResult(result)
                    _diagnosticState.value = DiagnosticState.Success(result)
                } else {
                    // If error is null, the generic message is used instead.
                    val errorMessage = error ?: "Diagnostic failed. Using basic autoplay."
                    AppLogger.w("SmartAutoplayViewModel", "Diagnostic failed: $errorMessage")
                    // Clears any stored result so that diagnosticResult does not keep showing an
                    // older one after a failure.
                    settingsDataStore.setLastDiagnosticResult(null)
                    _diagnosticState.value = DiagnosticState.Error(errorMessage)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val errorMsg = "Unexpected error: ${e.message ?: "Unknown error"}"
                AppLogger.e("SmartAutoplayViewModel", "Diagnostic exception: ${e.message}", e)
                settingsDataStore.setLastDiagnosticResult(null)
                _diagnosticState.value = DiagnosticState.Error(errorMsg)
            }
        }
    }

    /**
     * Extension function to convert Flow to StateFlow
     */
    fun <T> Flow<T>.stateInViewModel(
        initialValue: T
    ): StateFlow<T> {
        // The collection lasts as long as viewModelScope, so each flow is collected from
        // construction until the ViewModel is cleared, whether or not anything observes it.
        val stateFlow = MutableStateFlow(initialValue)
        viewModelScope.launch {
            collect { stateFlow.value = it }
        }
        return stateFlow.asStateFlow()
    }
}
