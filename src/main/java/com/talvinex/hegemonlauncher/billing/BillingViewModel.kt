/*
 * Exposes BillingManager's state flows to the UI and wraps purchase launches with loading and
 * error flags. The manager is tied to this ViewModel's lifetime: periodic checks start from init
 * and the manager is released in onCleared.
 */
package com.talvinex.hegemonlauncher.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BillingViewModel(application: Application) : AndroidViewModel(application) {

    private val billingManager = BillingManager(application.applicationContext)

    val subscriptionStatus = billingManager.subscriptionStatus
    val billingState = billingManager.billingState
    val isBillingReady = billingManager.isReady

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage = _errorMessage.asStateFlow()

    /**
     * The periodic check is started from a coroutine in viewModelScope, which is cancelled when
     * the ViewModel is cleared.
     */
    init {
        viewModelScope.launch {
            billingManager.startPeriodicCheck()
        }
    }

    override fun onCleared() {
        billingManager.release()
    }

    /**
     * Clears any earlier error first, then stores a Romanian message that includes the exception
     * text if the launch throws. The finally block resets isLoading on both success and failure.
     */
    fun startSubscriptionWithTrial(activity: Activity) {
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            try {
                billingManager.launchPurchase(activity, offerTrial = true)
            } catch (e: Exception) {
                _errorMessage.value = "Eroare la pornirea abonamentului: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Same flow as the trial variant except that offerTrial is false.
     */
    fun startSubscriptionWithoutTrial(activity: Activity) {
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            try {
                billingManager.launchPurchase(activity, offerTrial = false)
            } catch (e: Exception) {
                _errorMessage.value = "Eroare la pornirea abonamentului: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }
}
