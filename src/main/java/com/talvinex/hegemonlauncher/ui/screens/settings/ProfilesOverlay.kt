package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Intent
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.doOnTextChanged
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.kids.KidsContent
import com.talvinex.hegemonlauncher.kids.KidsCuration
import com.talvinex.hegemonlauncher.kids.KidsCurationStore
import com.talvinex.hegemonlauncher.profile.Avatars
import com.talvinex.hegemonlauncher.profile.ProfileInfo
import com.talvinex.hegemonlauncher.profile.ProfileType
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.ui.components.ProfileAvatar
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassFieldBackground
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import java.util.UUID

/**
 * Profiles overlay opened from the drawer's profile pill: the steps of [ProfilesOverlayContent] (switch, with the PIN
 * asked on leaving a kids profile; add a standard or kids profile; rename, picture, delete; the Kids rows and allowed
 * apps) over the states kept here.
 */
@Composable
fun ProfilesOverlay(visible: Boolean, onDismiss: () -> Unit) {
    if (!visible) return
    val context = LocalContext.current
    val registry = remember { Profiles.getRegistry(context) }
    val kidsStore = remember { KidsContent.createCurationStore(context) }
    // Before each step leaves, the Compose focus is parked on the overlay itself: the focused row leaving would hand
    // it to the menu's first tab, whose selection closes the drawer behind the overlay.
    val anchor = remember { FocusRequester() }
    val step = remember { ParkingState(mutableStateOf<Step>(Step.Home)) { runCatching { anchor.requestFocus() } } }
    val running = remember { mutableStateOf(registry.current(context)) }
    val profiles = remember { mutableStateOf(registry.all(context)) }
    val curation = remember { mutableStateOf(kidsStore.load()) }
    val message = remember { mutableStateOf("") }
    val failedInRow = remember { mutableStateOf(0) }
    val seedTitles = listOf(
        stringResource(R.string.kids_row_cartoons),
        stringResource(R.string.kids_row_movies),
        stringResource(R.string.kids_row_documentaries),
    )

    // Closing gives the focus back to the drawer's profile pill that opened the overlay.
    // Its rows' OK actions go with it, so OK on the drawer never runs "add profile" again.
    DisposableEffect(Unit) {
        onDispose {
            TVFocusManager.getInstance().setCurrentActivateCallback(null)
            TVFocusManager.getInstance().requestFocus(PROFILE_PILL_ID)
        }
    }
    // Back on the steps that take no back action: the avatar grids go back to where they were opened, the apps to
    // the Kids menu.
    when (val current = step.value) {
        is Step.EditAvatar -> OnBack { step.value = Step.Edit }
        is Step.AvatarNew -> OnBack { step.value = Step.Name(current.kids) }
        is Step.KidsApps -> OnBack { step.value = Step.KidsMenu }
        else -> {}
    }

    Box(Modifier.fillMaxSize().focusRequester(anchor).focusable()) {
        ProfilesOverlayContent(
            registry, context, kidsStore, step, running, profiles, curation, onDismiss,
            running.value.type != ProfileType.KIDS && profiles.value.any { it.type == ProfileType.KIDS },
            seedTitles,
            stringResource(R.string.profiles_pin_mismatch),
            stringResource(R.string.profiles_pin_wrong),
            stringResource(R.string.profiles_pin_locked),
            message,
            failedInRow,
        )()
    }
}

/** A state that runs [park] before each write. */
private class ParkingState<T>(private val state: MutableState<T>, private val park: () -> Unit) : MutableState<T> by state {
    override var value: T
        get() = state.value
        set(value) {
            park()
            state.value = value
        }
}

/** Back, the focus manager's close trigger while the overlay is open (MainActivity.handleBack), runs [onBack]. */
@Composable
private fun OnBack(onBack: () -> Unit) {
    val focus = TVFocusManager.getInstance()
    val requested by focus.closeOverlayTrigger.collectAsState()
    val action by rememberUpdatedState(onBack)
    LaunchedEffect(requested) {
        if (requested) {
            focus.resetCloseOverlay()
            action()
        }
    }
}

/**
 * The profiles, the active one marked: OK on another switches to it ([onSelect]), on the active one opens its
 * edit step ([onEdit]). Outside a kids profile each other profile but `default` has a delete entry, then "add"
 * follows, and the Kids menu when a kids profile exists. Back closes the overlay ([onClose]).
 */
@Composable
fun ProfileList(
    profiles: List<ProfileInfo>,
    active: ProfileInfo,
    onSelect: (ProfileInfo) -> Unit,
    onAdd: () -> Unit,
    onDelete: (ProfileInfo) -> Unit,
    onClose: () -> Unit,
    hasKidsProfile: Boolean,
    onKids: () -> Unit,
    onEdit: () -> Unit,
) {
    OnBack(onClose)
    // Asked again until the first row has registered with the focus manager.
    LaunchedEffect(Unit) { focusWhenReady("profiles_item_0") }
    val kidsActive = active.type == ProfileType.KIDS
    val defaultName = stringResource(R.string.profiles_default_name)
    // Up and Down walk the rows in the order drawn: each profile, its delete entry, then "add" and the Kids menu.
    val order = buildList {
        profiles.forEachIndexed { i, p ->
            add("profiles_item_$i")
            if (p.id != active.id && !p.isDefault() && !kidsActive) add("profiles_delete_$i")
        }
        if (!kidsActive) add("profiles_add")
        if (hasKidsProfile) add("profiles_kids")
    }
    fun nav(id: String) = buildMap {
        order.getOrNull(order.indexOf(id) - 1)?.let { put(NavigationDirection.UP, it) }
        order.getOrNull(order.indexOf(id) + 1)?.let { put(NavigationDirection.DOWN, it) }
    }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(stringResource(R.string.profiles_title), color = Pal.textPrimary)
        profiles.forEachIndexed { index, p ->
            val name = p.name.orEmpty().ifEmpty { defaultName }
            Row(
                modifier = Modifier.fillMaxWidth().tvFocusable(
                    "profiles_item_$index", "profiles_area", if (index == 0) 1 else 0, nav("profiles_item_$index"),
                    onActivate = { if (p.id == active.id) onEdit() else onSelect(p) }
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ProfileAvatar(p.resolveAvatar(), 40.dp)
                Text(name + if (p.id == active.id) "  \u2713" else "", color = Pal.textPrimary, modifier = Modifier.padding(start = 12.dp))
            }
            // The active profile cannot be deleted, nor `default` (the registry keeps it always).
            if (p.id != active.id && !p.isDefault() && !kidsActive) {
                Text("\u2715 $name", color = Pal.textSecondary, modifier = Modifier.tvFocusable(
                    "profiles_delete_$index", "profiles_area", 0, nav("profiles_delete_$index"), onActivate = { onDelete(p) }
                ))
            }
        }
        if (!kidsActive) {
            Text("+ " + stringResource(R.string.profiles_add), color = Pal.textPrimary, modifier = Modifier.tvFocusable(
                "profiles_add", "profiles_area", 0, nav("profiles_add"), onActivate = onAdd
            ))
        }
        if (hasKidsProfile) {
            Text(stringResource(R.string.kids_manage), color = Pal.textPrimary, modifier = Modifier.tvFocusable(
                "profiles_kids", "profiles_area", 0, nav("profiles_kids"), onActivate = onKids
            ))
        }
    }
}

/** The active [profile]'s edit step: its name ([onEditName], only when [canRename]) and picture ([onAvatar]). */
@Composable
fun EditStep(profile: ProfileInfo, canRename: Boolean, onEditName: () -> Unit, onBack: () -> Unit, onAvatar: () -> Unit) {
    OnBack(onBack)
    LaunchedEffect(Unit) { focusWhenReady(if (canRename) "profiles_edit_name" else "profiles_edit_avatar") }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(stringResource(R.string.profiles_edit), color = Pal.textPrimary)
        Row(verticalAlignment = Alignment.CenterVertically) {
            ProfileAvatar(profile.resolveAvatar(), 56.dp)
            Text(profile.name.orEmpty().ifEmpty { stringResource(R.string.profiles_default_name) }, color = Pal.textPrimary,
                modifier = Modifier.padding(start = 12.dp))
        }
        if (canRename) {
            Text(stringResource(R.string.profiles_name_title), color = Pal.textPrimary, modifier = Modifier.tvFocusable(
                "profiles_edit_name", "profiles_area", 0, mapOf(NavigationDirection.DOWN to "profiles_edit_avatar"), onActivate = onEditName
            ))
        }
        Text(stringResource(R.string.profiles_avatar), color = Pal.textPrimary, modifier = Modifier.tvFocusable(
            "profiles_edit_avatar", "profiles_area", 0,
            if (canRename) mapOf(NavigationDirection.UP to "profiles_edit_name") else emptyMap(), onActivate = onAvatar
        ))
    }
}

/** Focus id of an avatar's cell in the avatar grid. */
internal fun avatarTag(avatar: String): String = "overlay_profiles_avatar_$avatar"

/** The avatar grid, seven to a row; the focus starts on [selected] (the last avatar without one); OK picks one. */
@Composable
fun AvatarGridStep(selected: String?, onPick: (String) -> Unit) {
    val all = Avatars.getAll()
    val listState = rememberLazyListState()
    val currentFocusId = TVFocusManager.getInstance().currentFocusState.collectAsState()
    LaunchedEffect(Unit) { listState.avatarGridRequestFocus(selected, all) }
    LaunchedEffect(currentFocusId.value) { listState.avatarGridScrollToSelected(all, currentFocusId) }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(stringResource(R.string.profiles_avatar), color = Pal.textPrimary)
        LazyColumn(state = listState, modifier = Modifier.fillMaxWidth().height(360.dp)) {
            items(all.chunked(7).size) { row ->
                Row(modifier = Modifier.padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (i in row * 7 until minOf(row * 7 + 7, all.size)) {
                        val rules = buildMap {
                            if (i % 7 > 0) put(NavigationDirection.LEFT, avatarTag(all[i - 1]))
                            if (i % 7 < 6 && i + 1 < all.size) put(NavigationDirection.RIGHT, avatarTag(all[i + 1]))
                            if (i >= 7) put(NavigationDirection.UP, avatarTag(all[i - 7]))
                            if (i + 7 < all.size) put(NavigationDirection.DOWN, avatarTag(all[i + 7]))
                        }
                        ProfileAvatar(all[i], 52.dp, Modifier.tvFocusable(
                            avatarTag(all[i]), "profiles_area", 0, rules, onActivate = AvatarGridPick(all[i], onPick)
                        ))
                    }
                }
            }
        }
    }
}

/** A titled list of options (key, label, icon); OK hands the key to [onPick]. */
@Composable
fun ChoiceStep(title: String, options: List<Triple<String, String, ImageVector>>, onPick: (String) -> Unit, onBack: () -> Unit) {
    OnBack(onBack)
    // Ids carry the option's key, so a step never finds the focus on a row id of the step before it.
    val ids = options.map { "overlay_profiles_row_${it.first}" }
    LaunchedEffect(ids) { focusWhenReady(ids.first()) }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(title, color = Pal.textPrimary)
        options.forEachIndexed { i, (key, label, icon) ->
            val rules = buildMap {
                ids.getOrNull(i - 1)?.let { put(NavigationDirection.UP, it) }
                ids.getOrNull(i + 1)?.let { put(NavigationDirection.DOWN, it) }
            }
            Row(
                modifier = Modifier.fillMaxWidth().height(48.dp)
                    .tvFocusable(ids[i], "profiles_area", if (i == 0) 1 else 0, rules, onActivate = { onPick(key) })
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = Pal.textPrimary)
                Text(label, color = Pal.textPrimary, modifier = Modifier.padding(start = 12.dp))
            }
        }
    }
}

/** The device's launchable apps, each checked when the Kids curation allows it; OK toggles it ([onToggle]). */
@Composable
fun AppsStep(curation: KidsCuration, onToggle: (String) -> Unit) {
    val context = LocalContext.current
    val apps = remember {
        val pm = context.packageManager
        listOf(Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER)
            .flatMap { pm.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(it), 0) }
            .filter { it.activityInfo.packageName != context.packageName }
            .map { AppItem(it.activityInfo.packageName, it.loadLabel(pm).toString()) }
            .distinctBy { it.pkg }
            .sortedBy { it.label.lowercase() }
    }
    val listState = rememberLazyListState()
    val currentFocusId = TVFocusManager.getInstance().currentFocusState.collectAsState()
    LaunchedEffect(Unit) { appsStepRequestFocus(apps) }
    LaunchedEffect(currentFocusId.value) { listState.appsStepScrollToFocus(apps, currentFocusId) }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(stringResource(R.string.kids_allowed_apps), color = Pal.textPrimary)
        LazyColumn(state = listState, modifier = Modifier.fillMaxWidth().height(360.dp)) {
            items(apps.size) { index -> AppsStepItemContent(apps, apps, onToggle, curation)(this, index) }
        }
    }
}

/** A name field headed [editorTitle], filled with [editorValue]; Save hands a non-blank name to [onNameChange]. */
@Composable
fun OptionCardStep(editorTitle: String, editorValue: String, onBack: () -> Unit, onNameChange: (String) -> Unit) {
    OnBack(onBack)
    val name = remember { mutableStateOf(editorValue) }
    LaunchedEffect(Unit) { focusWhenReady("profiles_name_input") }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(modifier = Modifier.width(520.dp).padding(32.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(editorTitle, color = Pal.textPrimary)
            NameInput("profiles", "profiles_area", "profiles_name_input", editorValue) { name.value = it }
            Text(stringResource(R.string.save), color = Pal.textPrimary, modifier = Modifier.tvFocusable(
                "profiles_name_save", "profiles_area", 0, mapOf(NavigationDirection.UP to "profiles_name_input"),
                onActivate = { if (name.value.isNotBlank()) onNameChange(name.value.trim()) }
            ))
        }
    }
}

/** A fresh id for a Kids row. */
fun randomId(): String = UUID.randomUUID().toString().take(8)

// The Kids curation steps: each reads the stored curation, changes it and stores it whole (KidsCurationStore.update).
internal fun KidsCurationStore.addRow(title: String): KidsCuration = update { it.addRow(randomId(), title) }

internal fun KidsCurationStore.renameRow(id: String, title: String): KidsCuration = update { it.renameRow(id, title) }

internal fun KidsCurationStore.moveRow(id: String, delta: Int): KidsCuration = update { it.moveRow(delta, id) }

internal fun KidsCurationStore.deleteRow(id: String): KidsCuration = update { it.removeRow(id) }

internal fun KidsCurationStore.toggleApp(packageName: String): KidsCuration =
    update { it.setAppEnabled(packageName, !it.hasApp(packageName)) }

/** The first Kids profile's rows, one per title; a curation seeded before stays as it is. */
internal fun KidsCurationStore.seed(titles: List<String>): KidsCuration =
    update { c -> if (c.seeded) c else titles.fold(c) { acc, title -> acc.addRow(randomId(), title) }.copy(seeded = true) }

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
    OnBack(onBack)
    LaunchedEffect(Unit) { focusWhenReady("profiles_pin") }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(label, color = Pal.textPrimary)
        // The digits go to a native field, which takes the focus while the focus manager is on it (as NameInput does).
        val focusedKey by TVFocusManager.getInstance().currentFocusState.collectAsState()
        val field = remember { mutableStateOf<EditText?>(null) }
        LaunchedEffect(focusedKey, field.value) {
            val view = field.value ?: return@LaunchedEffect
            if (focusedKey == "profiles_pin") view.requestFocus() else if (view.hasFocus()) view.clearFocus()
        }
        Box(
            modifier = Modifier.fillMaxWidth().height(56.dp)
                .tvFocusable("profiles_pin", "profiles_area", 1, mapOf(NavigationDirection.DOWN to "profiles_pin_ok"),
                    onActivate = { field.value?.requestFocus() })
                .glassFieldBackground(Pal.muted.copy(alpha = 0.3f), Shp.card),
            contentAlignment = Alignment.CenterStart,
        ) {
            AndroidView(
                factory = { ctx ->
                    EditText(ctx).also {
                        it.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                        it.filters = arrayOf(InputFilter.LengthFilter(digits))
                        it.setTextColor(android.graphics.Color.WHITE)
                        it.background = null
                        it.doOnTextChanged { text, _, _, _ -> pin.value = text.toString().filter { c -> c.isDigit() } }
                        field.value = it
                    }
                },
                // Cleared here once OK has taken the PIN.
                update = { if (it.text.toString() != pin.value) it.setText(pin.value) },
                modifier = Modifier.fillMaxSize(),
            )
        }
        val okRules = buildMap {
            put(NavigationDirection.UP, "profiles_pin")
            if (forgotLabel != null) put(NavigationDirection.DOWN, "profiles_pin_forgot")
        }
        Text("OK", color = Pal.textPrimary, modifier = Modifier.tvFocusable("profiles_pin_ok", "profiles_area", 0, okRules, onActivate = {
            if (pin.value.length == digits) {
                val entered = pin.value
                pin.value = ""
                onDone(entered)
            }
        }))
        if (message.isNotEmpty()) Text(message, color = Pal.textSecondary)
        if (forgotLabel != null) {
            Text(forgotLabel, color = Pal.textSecondary, modifier = Modifier.tvFocusable(
                "profiles_pin_forgot", "profiles_area", 0, mapOf(NavigationDirection.UP to "profiles_pin_ok"), onActivate = onForgot
            ))
        }
    }
}
