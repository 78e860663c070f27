/*
 * Wraps the internal player settings in a full-width skinned card with vertical padding. The view
 * model, menu index and each observed setting go unchanged to InternalPlayerSettingsCardBody,
 * together with a fixed area identifier. The settings are forwarded as State objects, so this
 * function never reads their values and the card body reads them itself.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.viewmodel.SmartAutoplayViewModel

@Composable
internal fun LazyItemScope.InternalPlayerAutoplayItemContent(
    model: SmartAutoplayViewModel,
    menuIndex: Int,
    smartAutoplayEnabled: State<Boolean>,
    diagnosticState: State<SmartAutoplayDiagnosticState>,
    diagnosticResult: State<SmartAutoplayDiagnosticResult?>,
    hasMediaServer: State<Boolean>,
    preferResolutionOverQuality: State<Boolean>,
    preferMediaServer: State<Boolean>
) {
    // This literal identifier is the only argument to the card body that is not taken from this
    // function's parameters, so every instance passes the same area id.
    val areaId = "internal_player_settings_area"
    SkinCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        shape = Shp.card,
        color = surfaceColor(Pal.cardBackground))
    {
        InternalPlayerSettingsCardBody(
            model = model,
            areaId = areaId,
            menuIndex = menuIndex,
            smartAutoplayEnabled = smartAutoplayEnabled,
            diagnosticState = diagnosticState,
            diagnosticResult = diagnosticResult,
            hasMediaServer = hasMediaServer,
            preferResolutionOverQuality = preferResolutionOverQuality,
            preferMediaServer = preferMediaServer,
        )
    }
}
