/*
 * Adds two items to a lazy list: a 16dp spacer, then one card for the given rating service. The
 * card holds the manual rating toggle and its description, and, while manual rating is on, the
 * auto rating toggle and its description. Each toggle keeps its checked value in local Compose
 * state, seeded from RatingPreferences, and writes every change to both that state and
 * RatingPreferences. Turning manual rating off also turns auto rating off, in state and in
 * storage.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.rating.RatingPreferences
import com.talvinex.hegemonlauncher.rating.RatingService
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.glass.glassColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard

/**
 * Settings list entries for a rating service: a card with the manual rating
 * toggle and, while manual rating is enabled, the auto rating toggle.
 * The manual card links dpad-down to the auto card when it is shown, and the
 * auto card links dpad-up back to the manual card.
 */
fun androidx.compose.foundation.lazy.LazyListScope.ratingSettingsItems(
    service: RatingService,
    settingsListFocusGroupId: String,
    firstSettingsItemId: String,
    // The row below the last rating switch (a dialog's Close), reached by DOWN.
    nextFocusId: String? = null,
) {
    // A separate spacer item keeps the card apart from the settings rows before it.
    item { Spacer(modifier = Modifier.height(16.dp)) }
    item {
        val context = LocalContext.current
        // With no key, remember reads the stored flag only when the item first composes, and the
        // local state is what is shown after that; a lazy item that scrolls out of the list and
        // back drops this state and reads preferences again.
        var manualEnabled by remember { mutableStateOf(RatingPreferences.isManualRatingEnabled(context, service)) }
        var autoEnabledSetting by remember { mutableStateOf(RatingPreferences.isAutoRatingEnabled(context, service)) }
        // The focus ids are built from service.key, so each service gets its own pair; a key of
        // "x" gives "x_rating_manual_toggle" and "x_rating_auto_toggle".
        val manualCardId = "${service.key}_rating_manual_toggle"
        val autoCardId = "${service.key}_rating_auto_toggle"
        SkinCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp),
            shape = Shp.card,
            color = glassColor(Pal.surface.copy(alpha = 0.3f)),
            elevation = unlessFlat(),
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                // The callback sets state before it writes preferences, so the next recomposition
                // already hides the auto row. Clearing auto on switch-off means that when manual
                // rating is turned back on, the auto toggle starts unchecked.
                TVFocusSettingToggle(
                    label = stringResource(R.string.rating_setting_manual),
                    checked = manualEnabled,
                    focusId = manualCardId,
                    focusGroupId = settingsListFocusGroupId,
                    customFocusLinks = buildMap {
                        // UP always goes to firstSettingsItemId, whatever row sits above this
                        // card.
                        put(NavigationDirection.UP, firstSettingsItemId)
                        // While the auto row is hidden, DOWN goes to nextFocusId instead; if that
                        // is null too, the map gets no DOWN entry at all.
                        if (manualEnabled) put(NavigationDirection.DOWN, autoCardId)
                        else if (nextFocusId != null) put(NavigationDirection.DOWN, nextFocusId)
                    },
                    onCheckedChange = {
                        manualEnabled = it
                        if (!it) autoEnabledSetting = false
                        RatingPreferences.setManualRatingEnabled(context, service, it)
                        if (!it) RatingPreferences.setAutoRatingEnabled(context, service, false)
                    },
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = stringResource(R.string.rating_setting_manual_description),
                    style = MaterialTheme.typography.bodySmall,
                    color = Pal.text.copy(alpha = 0.80f),
                    modifier = Modifier
                        .padding(horizontal = 8.dp),
                )
                // The auto row is composed only while manualEnabled is true, so autoCardId is a
                // live focus target exactly when the manual toggle links DOWN to it.
                if (manualEnabled) {
                    Spacer(modifier = Modifier.height(16.dp))
                    // UP returns to the manual toggle. The listOfNotNull term adds a DOWN link
                    // only when nextFocusId is set, so a null nextFocusId leaves the map with just
                    // UP.
                    TVFocusSettingToggle(
                        label = stringResource(R.string.rating_setting_auto),
                        checked = autoEnabledSetting,
                        focusId = autoCardId,
                        focusGroupId = settingsListFocusGroupId,
                        customFocusLinks = mapOf(NavigationDirection.UP to manualCardId) + listOfNotNull(nextFocusId?.let { NavigationDirection.DOWN to it }),
                        onCheckedChange = {
                            autoEnabledSetting = it
                            RatingPreferences.setAutoRatingEnabled(context, service, it)
                        },
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = stringResource(R.string.rating_setting_auto_description),
                        style = MaterialTheme.typography.bodySmall,
                        color = Pal.text.copy(alpha = 0.80f),
                        modifier = Modifier
                            .padding(horizontal = 8.dp),
                    )
                }
            }
        }
    }
}
