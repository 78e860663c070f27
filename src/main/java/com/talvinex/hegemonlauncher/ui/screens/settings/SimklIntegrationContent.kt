/*
 * Builds the rows of the Simkl settings list inside a LazyListScope, with the enabled flag
 * choosing between two layouts. When enabled, it adds content items that each receive the view
 * model and the state they read, separated by static items, and ends with the shared rating
 * settings for RatingService.SIMKL. When not enabled, it shows either the pending sign-in code
 * with its URL and QR image, or a start item followed by optional message and loading rows. Item
 * order depends only on the state values read during the call.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.rating.RatingService
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel

class SimklIntegrationContent(
    private val enabled: MutableState<Boolean>,
    private val nightPreset: MutableState<Any?>,
    private val viewModel: SimklViewModel,
    private val navItemsState: MutableState<Any?>,
    private val escBackState: MutableState<Any?>,
    private val formatTimestamp: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val context: Context,
    private val enabledState: MutableState<Any?>,
    private val metadataState: MutableState<Any?>,
    private val stateState: MutableState<Bitmap?>,
    private val authStartedState: MutableState<String?>,
    private val tokenState: MutableState<String?>,
    private val verificationUrlState: MutableState<String?>,
    private val qrCodeState: MutableState<Bitmap?>,
    private val messageState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(list: LazyListScope): Unit {
        // The header item is added in both branches, so the list always has at least one row.
        list.item(content = ComposableSingletons.SimklIntegrationSettingsKt.lambda_1)
        if (enabled.value) {
            list.item(content = SimklIntegrationSettingsItem1(nightPreset, enabled))

            list.item(content = SimklIntegrationSettingsItem2(viewModel, navItemsState))
            list.item(content = ComposableSingletons.SimklIntegrationSettingsKt.lambda_3)

            list.item(content = SimklIntegrationSettingsItem3(escBackState, viewModel, formatTimestamp, errorState))
            list.item(content = ComposableSingletons.SimklIntegrationSettingsKt.lambda_4)

            list.item(content = SimklIntegrationSettingsItem4(viewModel, context, enabledState))
            list.item(content = ComposableSingletons.SimklIntegrationSettingsKt.lambda_5)

            list.item(content = SimklIntegrationSettingsItem5(viewModel, metadataState))
            list.item(content = ComposableSingletons.SimklIntegrationSettingsKt.lambda_6)

            list.item(content = SimklIntegrationSettingsItem6(viewModel, stateState))
            list.item(content = ComposableSingletons.SimklIntegrationSettingsKt.lambda_7)

            list.item(content = SimklIntegrationSettingsItem7(viewModel, authStartedState))

            // Rating rows come last and carry the Simkl-specific area and toggle names.
            ratingSettingsItems(list, RatingService.SIMKL, "simkl_settings_area", "simkl_watch_status_toggle")
        } else {
            // Each value is read once here, so every item below is built from the same snapshot.
            val userCode = tokenState.value
            val verificationUrl = verificationUrlState.value
            val qrCode = qrCodeState.value

            // The code item needs both the user code and the verification URL, while the QR bitmap
            // may be null and is passed on unchanged. If either string is missing, the start item
            // appears instead.
            if (userCode != null && verificationUrl != null) {
                list.item(content = SimklIntegrationSettingsItem8(userCode, viewModel, qrCode, verificationUrl))
            } else {
                list.item(content = SimklIntegrationSettingsItem9(viewModel))

                // The message row is added only while a message is set, and the loading row only
                // while loading is true. Both can appear together below the start item.
                if (messageState.value != null) {
                    list.item(content = SimklIntegrationSettingsItem10(messageState))
                }

                if (loadingState.value) {
                    list.item(content = ComposableSingletons.SimklIntegrationSettingsKt.lambda_11)
                }
            }
        }
    }
}
