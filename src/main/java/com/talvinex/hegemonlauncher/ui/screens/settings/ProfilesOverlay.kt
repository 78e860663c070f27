package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.profile.PinResult
import com.talvinex.hegemonlauncher.profile.ProfileType
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Profiles overlay opened from the drawer's profile pill: switch to a profile (leaving a kids
 * profile with a PIN asks for it), add a standard profile, and delete an inactive one.
 */
@Composable
fun ProfilesOverlay(visible: Boolean, onDismiss: () -> Unit) {
    if (!visible) return
    val context = LocalContext.current
    val registry = remember { Profiles.getRegistry(context) }
    val profiles = remember { mutableStateOf(registry.listProfiles()) }
    val active = remember { Profiles.getActiveProfile(context) }
    // Profile id waiting for the PIN of the active kids profile, or null.
    val pinTarget = remember { mutableStateOf<String?>(null) }
    val pin = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    val newName = stringResource(R.string.profiles_add)

    // Asked again until the first row has registered with the focus manager.
    LaunchedEffect(Unit) { focusWhenReady("profiles_item_0") }
    // Closing gives the focus back to the drawer's profile pill that opened the overlay.
    // Its rows' OK actions go with it, so OK on the drawer never runs "add profile" again.
    DisposableEffect(Unit) {
        onDispose {
            TVFocusManager.getInstance().setCurrentActivateCallback(null)
            TVFocusManager.getInstance().requestFocus(PROFILE_PILL_ID)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.85f))
            .onKeyEvent { event ->
                if (event.key == Key.Back && event.type == KeyEventType.KeyUp) {
                    if (pinTarget.value != null) pinTarget.value = null else onDismiss()
                    true
                } else false
            },
        contentAlignment = Alignment.Center
    ) {
        Column(modifier = Modifier.width(520.dp).padding(32.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            val target = pinTarget.value
            if (target != null) {
                // Asked again until the field has registered with the focus manager (a request before that is dropped).
                LaunchedEffect(target) { repeat(25) { if (TVFocusManager.getInstance().getCurrentFocusedId()?.startsWith("profiles_pin") != true) TVFocusManager.getInstance().requestFocusNow("profiles_pin"); kotlinx.coroutines.delay(70) } }
                Text(stringResource(R.string.profiles_pin_leave), color = Pal.textPrimary)
                BasicTextField(
                    value = pin.value,
                    onValueChange = { v -> pin.value = v.filter { it.isDigit() }.take(8) },
                    singleLine = true,
                    textStyle = TextStyle(color = Pal.textPrimary),
                    cursorBrush = SolidColor(Pal.textPrimary),
                    modifier = Modifier.fillMaxWidth().tvFocusable("profiles_pin", "profiles_area", 1, mapOf(NavigationDirection.DOWN to "profiles_pin_ok"))
                )
                Text("OK", color = Pal.textPrimary, modifier = Modifier.tvFocusable("profiles_pin_ok", "profiles_area", 0, mapOf(NavigationDirection.UP to "profiles_pin"), onActivate = {
                    when (val r = registry.checkPin(System.currentTimeMillis(), active.id, pin.value)) {
                        is PinResult.Ok, is PinResult.NoPin -> Profiles.switchProfile(context, target)
                        is PinResult.Locked -> message.value = r.toString()
                        else -> message.value = "\u2715"
                    }
                    pin.value = ""
                }))
                if (message.value.isNotEmpty()) Text(message.value, color = Pal.textSecondary)
            } else {
                // Up and Down walk the rows in the order drawn: each profile, its delete entry, then "add".
                val order = buildList {
                    profiles.value.forEachIndexed { i, p ->
                        add("profiles_item_$i")
                        if (p.id != active.id && active.type != ProfileType.KIDS) add("profiles_delete_$i")
                    }
                    if (active.type != ProfileType.KIDS) add("profiles_add")
                }
                fun nav(id: String) = buildMap {
                    order.getOrNull(order.indexOf(id) - 1)?.let { put(NavigationDirection.UP, it) }
                    order.getOrNull(order.indexOf(id) + 1)?.let { put(NavigationDirection.DOWN, it) }
                }
                profiles.value.forEachIndexed { index, p ->
                    val label = (p.name ?: p.id) + if (p.id == active.id) "  \u2713" else ""
                    Text(label, color = Pal.textPrimary, modifier = Modifier.fillMaxWidth().tvFocusable(
                        "profiles_item_$index", "profiles_area", if (index == 0) 1 else 0, nav("profiles_item_$index"),
                        onActivate = {
                            when {
                                p.id == active.id -> onDismiss()
                                active.type == ProfileType.KIDS && registry.hasPin(active.id) -> pinTarget.value = p.id
                                else -> Profiles.switchProfile(context, p.id)
                            }
                        }
                    ))
                    // The active profile cannot be deleted.
                    if (p.id != active.id && active.type != ProfileType.KIDS) {
                        Text("\u2715 " + (p.name ?: p.id), color = Pal.textSecondary, modifier = Modifier.tvFocusable(
                            "profiles_delete_$index", "profiles_area", 0, nav("profiles_delete_$index"),
                            onActivate = {
                                registry.deleteProfile(p.id)
                                profiles.value = registry.listProfiles()
                            }
                        ))
                    }
                }
                if (active.type != ProfileType.KIDS) {
                    Text("+ $newName", color = Pal.textPrimary, modifier = Modifier.tvFocusable(
                        "profiles_add", "profiles_area", 0, nav("profiles_add"),
                        onActivate = {
                            registry.createProfile("$newName ${profiles.value.size + 1}", ProfileType.NORMAL, null)
                            profiles.value = registry.listProfiles()
                        }
                    ))
                }
            }
        }
    }
}

/**
 * PIN entry step: [label] above a digit field, [message] (e.g. a wrong-PIN note) below it. OK hands
 * the PIN to [onDone] once [digits] digits are typed; Back calls [onBack]. [forgotLabel], when
 * given, adds an entry that calls [onForgot].
 */
@Composable
fun PinPad(
    label: String,
    message: String,
    onDone: (String) -> Unit,
    onBack: () -> Unit,
    digits: Int = 4,
    forgotLabel: String? = null,
    onForgot: () -> Unit = {},
) {
    val pin = remember { mutableStateOf("") }
    LaunchedEffect(Unit) { TVFocusManager.getInstance().requestFocus("profiles_pin") }
    Column(
        modifier = Modifier.fillMaxWidth().onKeyEvent { event ->
            if (event.key == Key.Back && event.type == KeyEventType.KeyUp) { onBack(); true } else false
        },
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(label, color = Pal.textPrimary)
        BasicTextField(
            value = pin.value,
            onValueChange = { v -> pin.value = v.filter { it.isDigit() }.take(digits) },
            singleLine = true,
            textStyle = TextStyle(color = Pal.textPrimary),
            cursorBrush = SolidColor(Pal.textPrimary),
            modifier = Modifier.fillMaxWidth().tvFocusable("profiles_pin", "profiles_area", 1)
        )
        Text("OK", color = Pal.textPrimary, modifier = Modifier.tvFocusable("profiles_pin_ok", "profiles_area", 0, onActivate = {
            if (pin.value.length == digits) {
                val entered = pin.value
                pin.value = ""
                onDone(entered)
            }
        }))
        if (message.isNotEmpty()) Text(message, color = Pal.textSecondary)
        if (forgotLabel != null) {
            Text(forgotLabel, color = Pal.textSecondary, modifier = Modifier.tvFocusable(
                "profiles_pin_forgot", "profiles_area", 0, onActivate = onForgot
            ))
        }
    }
}
