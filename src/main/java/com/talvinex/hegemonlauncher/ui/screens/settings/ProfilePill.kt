/*
 * Shows the active profile's avatar and name as a focusable pill, and activating it opens the
 * profiles overlay on the hosting activity. The profile lives in remembered state and is refreshed
 * whenever the activity's overlay flow reports closed. The focused look comes from comparing
 * focusedId with PROFILE_PILL_ID. A LEFT key-down is handled by the pill itself instead of being
 * left to the focus rules.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.ui.components.ProfileAvatar
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The pill registers under this focus ID, and profilePill compares the caller's focusedId against
 * it to pick the focused style.
 */
const val PROFILE_PILL_ID = "settings_profile_pill"

/**
 * Active-profile pill in the settings drawer: avatar and name of the active
 * profile, with the default profile name when the profile has none. Re-reads
 * the active profile whenever the profiles overlay is closed.
 */
@Composable
fun profilePill(
    focusedId: String,
    directions: Map<NavigationDirection, String>,
    onNavigateLeft: () -> Unit,
    modifier: Modifier,
) {
    val context = LocalContext.current
    // Keyed on context, so the lookup reruns only when the context changes; a null activity makes
    // activation do nothing.
    val activity = remember(context) { context.findActivity() }
    // Read once when the composable enters composition; after that, the value changes only through
    // the LaunchedEffect below.
    val profile = remember { mutableStateOf(Profiles.getActiveProfile(context)) }
    // Without an activity there is no overlay; a fixed "closed" flow stands in.
    val overlayFlow: StateFlow<Boolean> = activity?.profilesOverlayOpen ?: remember { MutableStateFlow(false) }
    val overlayOpen by overlayFlow.collectAsState()
    // Re-read the active profile whenever the overlay closes so the pill
    // reflects a switch made inside the overlay.
    LaunchedEffect(overlayOpen) {
        // The effect also runs on first composition with overlayOpen false, so the profile is read
        // a second time right away; a true value changes nothing.
        if (!overlayOpen) profile.value = Profiles.getActiveProfile(context)
    }
    val focused = focusedId == PROFILE_PILL_ID
    // Translucency is checked before focus: translucent skins use white when focused and the text
    // colour at 8% alpha otherwise, while other skins use the accent when focused and the surface
    // colour otherwise.
    val translucent = LocalSkin.current.translucentSurfaces
    // A 50 percent corner radius on the 56dp-high box gives fully rounded ends.
    val pillShape = RoundedCornerShape(50)
    val pillBg = when {
        translucent -> if (focused) Color.White else Pal.text.copy(alpha = 0.08f)
        focused -> SkinHolder.currentPalette.accent
        else -> Pal.surface
    }
    // A null name and an empty name both fall back to the default profile string.
    val name = profile.value.name.orEmpty().ifEmpty { stringResource(R.string.profiles_default_name) }
    Box(
        modifier
            .height(56.dp)
            .widthIn(240.dp, 360.dp)
            .tvFocusable(
                focusId = PROFILE_PILL_ID,
                areaId = "settings_drawer_area",
                navigationRules = directions,
                autoActivate = false,
                onActivate = { activity?.showProfilesOverlay() },
                shape = pillShape,
            )
            // LEFT on key-down leaves the pill through onNavigateLeft.
            .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft) {
                    // Returning true marks the event handled; every other key or event type
                    // returns false and is passed on.
                    onNavigateLeft()
                    true
                } else {
                    false
                }
            }
            .background(pillBg, pillShape)
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        ProfileAvatar(
            profile.value.resolveAvatar(),
            40.dp,
            Modifier.align(Alignment.CenterStart),
        )
        // The 48dp horizontal padding on both sides keeps the centred text clear of the 40dp
        // avatar pinned at the start, leaving an 8dp gap.
        Text(
            text = name,
            modifier = Modifier.padding(horizontal = 48.dp),
            color = Pal.text,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
