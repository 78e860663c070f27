/*
 * Renders the settings page for a page id inside an AnimatedContent transition. Id -1 lists the
 * pages of the category held in previewCategory, and each other listed id maps to one settings
 * screen. The streaming provider page, id 5, depends on hasSubscription: subscribers get a trial
 * countdown above the provider settings. Others get an inline premium prompt, but only when a
 * BillingManager exists.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.ui.premium.TRIAL_LIFETIME_FOCUS_ID
import com.talvinex.hegemonlauncher.ui.premium.TrialCountdown
import com.talvinex.hegemonlauncher.ui.premium.premiumPromptInlineContent
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel

/**
 * Captures the view models, billing data and labels the pages need; menuItems is indexed by page
 * id and categoryTitles by category index.
 */
internal class AppSettingsAnimatedCategoryContent(
    private val categoryTitles: List<String>,
    private val traktViewModel: TraktViewModel,
    private val simklViewModel: SimklViewModel?,
    private val weTrakrViewModel: WeTrakrViewModel?,
    private val hasSubscription: Boolean,
    private val billingManager: BillingManager?,
    private val previewCategory: MutableState<Int>,
    private val menuItems: List<String>,
) {
    @Composable
    fun AnimatedContentScope.invoke(pageId: Int) {
        when (pageId) {
            -1 -> {
                // previewCategory.value must be a valid index into both the category list and
                // categoryTitles, or the lookup throws. Page ids become labels through menuItems,
                // so a category with pages [0, 1, 2] lists the first three menu labels.
                val pages = SettingsMenuModel.getCategories()[previewCategory.value].pages
                SettingsCategoryList(
                    title = categoryTitles[previewCategory.value],
                    items = ArrayList(pages.map { menuItems[it] }),
                )
            }
            0  -> AppearanceSettings("app_settings_appearance_area")
            1  -> SpotlightSettingsContent(pageId, "app_settings_spotlight_area")
            2  -> homeScreenSettings(pageId, "app_settings_homescreen_area")
            12 -> MediaServersSettings(pageId, "app_settings_mediaservers_area")
            13 -> ScreensaverSettings(pageId, "app_settings_screensaver_area")
            3  -> ListManagerSettings(pageId, "list_manager_area")
            4  -> AccountsSettings(
                pageId,
                traktViewModel = traktViewModel,
                simklViewModel = simklViewModel,
                wetrakrViewModel = weTrakrViewModel,
            )
            5  -> {
                if (hasSubscription) {
                    // Subscription active → full streaming provider settings.
                    Column(
                        modifier              = Modifier.fillMaxSize(),
                        verticalArrangement   = Arrangement.Top,
                        horizontalAlignment   = Alignment.Start,
                    ) {
                        // isTrial is true only when a BillingManager exists, its status is TRIAL
                        // and trialEndsAtMs is positive. A null manager makes let yield null, and
                        // null == true is false. Collecting billingState makes this page recompose
                        // when the billing state changes.
                        val isTrial = billingManager?.let { bm ->
                            val s by bm.billingState.collectAsState()
                            s.status == BillingManager.SubscriptionStatus.TRIAL && s.trialEndsAtMs > 0L
                        } == true
                        // Countdown sits above the streaming provider settings.
                        TrialCountdown(
                            billingManager,
                            "streaming_provider_settings_area",
                            pageId,
                            "streaming_provider_default_dropdown",
                            Modifier.padding(bottom = 12.dp),
                        )
                        // weight(1f) gives the provider settings all the Column height left below
                        // the countdown.
                        Box(
                            modifier         = Modifier.weight(1f),
                            contentAlignment = Alignment.Center,
                        ) {
                            // During a trial the third argument is TRIAL_LIFETIME_FOCUS_ID;
                            // otherwise it is null.
                            StreamingProviderSettingsScreen(
                                pageId,
                                "streaming_provider_settings_area",
                                if (isTrial) TRIAL_LIFETIME_FOCUS_ID else null,
                            )
                        }
                    }
                } else {
                    // With no subscription and no BillingManager, page 5 renders nothing.
                    billingManager?.let {
                        // The last two arguments are focus node ids; the second becomes
                        // app_settings_menu_item_5 here, the same id the settings menu gives the
                        // page-5 entry.
                        premiumPromptInlineContent(
                            it,
                            stringResource(R.string.streaming_provider_settings_title),
                            stringResource(R.string.streaming_lifetime_required_message),
                            "streaming_provider_default_dropdown", "app_settings_menu_item_$pageId",
                        )
                    }
                }
            }
            14 -> NetworkSharesSettings(pageId)
            6  -> InternalPlayerSettingsScreen(pageId)
            11 -> RoomsSettings(pageId)
            10 -> FriendsSettings(pageId)
            9  -> DevicesSettings(pageId, "app_settings_devices_area")
            7  -> SystemSettings(pageId)
            8  -> AboutSettings(pageId, "app_settings_about_area")
        }
    }
}
