/*
 * Shows a full-screen glass dialog that asks for the READ_TV_LISTINGS permission. It dismisses
 * itself once that permission is held or the system request returns. On entry it registers a TV
 * focus area with the button as the default and asks for focus on the button after 250 ms.
 * Activating the box through the focus system and clicking the Button both launch the same
 * permission request. When the request returns, a channel refresh starts in the background and
 * onDismiss is called without waiting for it.
 */
package com.talvinex.hegemonlauncher.ui.system

import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.RowScope

@Composable
fun WatchNextOnboardingOverlay(onDismiss: () -> Unit) {
    FocusOverlayLayer("watch_next_onboarding")

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    var isFocused by remember { mutableStateOf(false) }

    // Computed on every composition rather than remembered, so a grant made elsewhere is picked up
    // at the next recomposition.
    val isPermissionGranted = ContextCompat.checkSelfPermission(
        context,
        PERMISSION_READ_TV_LISTINGS
    ) == PackageManager.PERMISSION_GRANTED

    // Dismiss right away once the permission is granted.
    LaunchedEffect(isPermissionGranted) {
        // The effect is keyed on the grant, so it runs on first composition and again whenever the
        // result changes. It writes watch_next_overlay_seen to app_prefs before calling onDismiss.
        if (isPermissionGranted) {
            context.profilePrefs(PREFS_NAME).edit()
                .putBoolean(PREF_WATCH_NEXT_OVERLAY_SEEN, true).apply()
            onDismiss()
        }
    }

    // The result is ignored. Whether the permission is granted or denied, the callback starts a
    // channel refresh and then dismisses the dialog.
    val tvPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { _ ->
        scope.launch {
            try {
                // The scope is tied to this composable, so leaving composition cancels an
                // unfinished refresh, and any exception from the refresh is swallowed.
                AndroidChannelRepository.getInstance(context).refreshChannels()
            } catch (_: Exception) {
            }
        }
        onDismiss()
    }

    // Shared by the focus-system activation and the Button click, so both paths launch the same
    // request for the same permission.
    val requestPermission = { tvPermissionLauncher.launch(PERMISSION_READ_TV_LISTINGS) }

    // Register focus area and request focus once the button is composed.
    LaunchedEffect(Unit) {
        // The area is registered right away. Only the focus request waits 250 ms, and any
        // exception from it is ignored.
        val area = TVFocusArea(areaId = FOCUS_AREA, defaultFocusId = FOCUS_BUTTON)
        TVFocusManager.getInstance().registerArea(area)
        try {
            delay(250)
            TVFocusManager.getInstance().requestFocus(0L, FOCUS_BUTTON)
        } catch (_: Exception) {
        }
    }

    GlassSnapshotBackdrop(
        modifier = Modifier.fillMaxSize(),
    ) {
        // A scrim at 90% alpha covers the backdrop and dims everything behind the dialog.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Pal.scrim.copy(alpha = 0.9f)),
            contentAlignment = Alignment.Center,
        ) {
            // The panel is 80% of the width and 70% of the height. Because verticalScroll comes
            // after glassPanel in the modifier chain, the glass styling stays in place while the
            // padded content scrolls inside it.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .fillMaxHeight(0.7f)
                    .glassPanel(
                        Shp.dialog,
                        Modifier
                            .background(Pal.surface, Shp.panel)
                            .border(Bw.thin, Pal.textPrimary.copy(alpha = 0.2f), Shp.panel),
                        null,
                        SkinElement.DIALOG,
                    )
                    .verticalScroll(scrollState)
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = stringResource(R.string.watch_next_permissions_description),
                    style = MaterialTheme.typography.bodyLarge,
                    color = Pal.textPrimary.copy(alpha = 0.8f),
                    fontSize = 18.sp,
                    lineHeight = 22.sp,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(16.dp))
                // The TV focus system tracks this box under FOCUS_BUTTON and stores its focus
                // state in isFocused. Activating the box calls requestPermission, and
                // trackPosition records the box's position under the same id.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .tvFocusable(
                            focusId = FOCUS_BUTTON,
                            areaId = FOCUS_AREA,
                            onFocusChanged = { isFocused = it },
                            onActivate = { requestPermission() },
                        )
                        .trackPosition(FOCUS_BUTTON),
                ) {
                    Button(
                        onClick = { requestPermission() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp),
                    ) {
                        Text(text = stringResource(R.string.watch_next_permissions_button))
                    }
                }
            }
        }
    }
}

/**
 * The permission string is used by both the self-check and the request launcher. The other
 * constants name the prefs file, the seen-flag key and the focus ids shared by the area, the
 * focusable box and the focus request.
 */
private const val PERMISSION_READ_TV_LISTINGS = "android.permission.READ_TV_LISTINGS"
private const val PREFS_NAME = "app_prefs"
private const val PREF_WATCH_NEXT_OVERLAY_SEEN = "watch_next_overlay_seen"
private const val FOCUS_AREA = "watch_next_overlay_area"
private const val FOCUS_BUTTON = "watch_next_overlay_button"

/**
 * Unlike the billing labels, this takes its colour from Pal.buttonPrimaryText and keeps normal
 * weight.
 */
internal val PermissionsContinueButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.manage_watch_next_permissions_button),
        color = Pal.buttonPrimaryText,
        fontSize = 16.sp
    )
}
