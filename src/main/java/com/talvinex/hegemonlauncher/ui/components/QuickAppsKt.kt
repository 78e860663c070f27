/*
 * Builds a TV launcher's quick-apps dock and a panel of channel rows that shows an app's programs.
 * The dock reads visible apps from AppsViewModel, slides in from the bottom while enabled, and
 * launches apps or shows an app's activities on Menu. Focus moves by string ids,
 * "quick_app_item_N" for dock items and "channel_prog_R_C" for programs, and the id held in
 * TVFocusManager's focus state drives scrolling and the closing of the options row. Navigation
 * maps tie the rows together: the last channel row goes down to a dock item, and a dock item goes
 * up to "channel_prog_0_0" while channels are shown.
 */
@file:JvmName("QuickAppsKt")

package com.talvinex.hegemonlauncher.ui.components

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.talvinex.hegemonlauncher.iconstyle.AppImageMode
import com.talvinex.hegemonlauncher.iconstyle.AppImageUi
import com.talvinex.hegemonlauncher.iconstyle.CardMode
import com.talvinex.hegemonlauncher.imagepreloader.PreloadedAsyncImage
import com.talvinex.hegemonlauncher.kids.KidsAppGate
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.ui.components.movierow.ScrollTuning
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.getFocusState
import androidx.compose.foundation.border
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModelFactory
import java.util.Locale

/**
 * Used both as each ChannelRowSection's height and as the scroll step in AppChannelsPanel, so row
 * i starts at i * 160 dp; if the two drift apart, the scroll lands mid-row.
 */
val CHANNEL_ROW_HEIGHT_DP = 160

@Composable
fun AppChannelsPanel(channelRows: List<AndroidChannelRepository.ChannelWithPrograms>, index: Int, onNavigateOutTop: () -> Unit) {
    val scrollState = rememberScrollState()
    val focusState = TVFocusManager.getFocusState()
    val density = LocalDensity.current
    val focusedId = focusState.value

    // Keeps the channel row that holds the focused program in view.
    LaunchedEffect(focusedId) {
        // Reads the live state again instead of using the captured key; a missing id becomes an
        // empty string and fails the prefix test.
        val currentId = focusState.value ?: ""
        if (currentId.startsWith("channel_prog_")) {
            // For "channel_prog_3_7" the prefix is dropped to get "3_7", and the part before '_'
            // gives row 3; a malformed id gives null and is ignored.
            val rowIndex = currentId.removePrefix("channel_prog_").substringBefore('_').toIntOrNull()
            if (rowIndex != null && rowIndex in channelRows.indices) {
                // Row 2 scrolls to 320 dp, which is 640 px at a density of 2, so that row's top
                // sits at the top of the panel.
                val target = with(density) { (rowIndex * CHANNEL_ROW_HEIGHT_DP).dp.roundToPx() }
                scrollState.animateScrollTo(target)
            }
        }
    }

    val panelBackground = Modifier
        .background(Pal.panel.copy(alpha = 0.95f), Shp.panel)
        .border(Bw.thin, Pal.outline, Shp.panel)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(220.dp)
            .glassPanel(Shp.panel, panelBackground)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(top = 6.dp)
        ) {
            // Each row gets its position, so ChannelRowSection can decide which neighbours exist
            // at the top and bottom edges.
            channelRows.forEachIndexed { i: Int, row: AndroidChannelRepository.ChannelWithPrograms ->
                ChannelRowSection(
                    row = row,
                    index = i,
                    first = i == 0,
                    last = i == channelRows.lastIndex,
                    count = channelRows.size,
                    dockFocusItemId = "quick_app_item_$index",
                    onNavigateOutTop = onNavigateOutTop
                )
            }
        }
    }
}

@Composable
fun ChannelRowSection(
    row: AndroidChannelRepository.ChannelWithPrograms,
    index: Int, first: Boolean, last: Boolean, count: Int,
    dockFocusItemId: String, onNavigateOutTop: () -> Unit
) {
    // The area id is per row, so each row is its own focus area inside the panel.
    val areaId = "quick_apps_channel_row_$index"
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(CHANNEL_ROW_HEIGHT_DP.dp)
    ) {
        Text(
            text = row.channel.displayName,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 3.dp),
            color = Pal.withAlpha(0.7f),
            fontSize = 11.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The default focus is the row's first program. The count is never below 1, so a row with
        // no programs still passes 1.
        TVFocusArea(areaId, "channel_prog_${index}_0", row.programs.size.coerceAtLeast(1)) {
            LazyRow {
                itemsIndexed(row.programs) { programIndex: Int, program: AndroidChannelRepository.ProgramInfo ->
                    val isLastInRow = programIndex == row.programs.lastIndex
                    // For row 1 of 3, program 0 of 4: RIGHT goes to channel_prog_1_1, DOWN to
                    // channel_prog_2_0 and UP to channel_prog_0_0, with no LEFT. Moving UP or DOWN
                    // always lands on column 0 of the other row, not on the same column.
                    val neighbors = buildMap<NavigationDirection, String> {
                        if (programIndex > 0) {
                            put(NavigationDirection.LEFT, "channel_prog_${index}_${programIndex - 1}")
                        }
                        if (!isLastInRow) {
                            put(NavigationDirection.RIGHT, "channel_prog_${index}_${programIndex + 1}")
                        }
                        // The last row hands DOWN to the dock item, which is what links the panel
                        // to the dock.
                        if (last) {
                            put(NavigationDirection.DOWN, dockFocusItemId)
                        } else {
                            put(NavigationDirection.DOWN, "channel_prog_${index + 1}_0")
                        }
                        if (!first) {
                            put(NavigationDirection.UP, "channel_prog_${index - 1}_0")
                        }
                    }
                    // Only the top row may leave the panel upwards.
                    ProgramItem(
                        program,
                        "channel_prog_${index}_$programIndex",
                        areaId,
                        neighbors,
                        if (first) onNavigateOutTop else null
                    )
                }
            }
        }
    }
}

/** Opens a channel program through its intent URI; a bad or unresolvable URI is only logged. */
private fun launchProgram(context: android.content.Context, program: AndroidChannelRepository.ProgramInfo) {
    try {
        // URI_INTENT_SCHEME parses the "intent:" form, so extras, package and component written in
        // the URI come back on the Intent.
        val intent = Intent.parseUri(program.intentUri, Intent.URI_INTENT_SCHEME)
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from a non-activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    } catch (e: Exception) {
        AppLogger.w("QuickApps", "Cannot open program ${program.title}: ${e.message}")
    }
}

@Composable
fun ProgramItem(
    program: AndroidChannelRepository.ProgramInfo,
    focusId: String,
    areaId: String,
    neighbors: Map<NavigationDirection, String>,
    onNavigateOutTop: (() -> Unit)?
) {
    val context = LocalContext.current
    // Only first-row items get an up handler, so pressing up on lower rows falls back to the UP
    // entry in neighbors.
    val onNavigateUp: (() -> Unit)? = if (onNavigateOutTop != null) {
        { onNavigateOutTop() }
    } else {
        null
    }
    Column(
        modifier = Modifier
            .width(155.dp)
            .tvFocusable(
                focusId,
                areaId,
                navigationRules = neighbors,
                onActivate = { launchProgram(context, program) },
                onNavigateUp = onNavigateUp
            )
            .padding(4.dp)
    ) {
        // The 16:9 box is always laid out, so a program without a poster still keeps the row
        // height and shows the card background.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .clip(Shp.thumbnail)
                .background(Pal.cardBackground)
        ) {
            // An empty poster URI skips the image load, leaving the background box as the
            // placeholder.
            if (program.posterUri.length > 0) {
                PreloadedAsyncImage(
                    program.posterUri,
                    program.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
        Text(
            text = program.title,
            modifier = Modifier.padding(horizontal = 2.dp, vertical = 2.dp),
            color = Pal.textPrimary.copy(alpha = 0.85f),
            fontSize = 10.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun DockAppItem(
    app: AppInfo,
    focusId: String,
    onClick: () -> Unit,
    focusRequester: FocusRequester? = null,
    directionalTargets: Map<NavigationDirection, String> = emptyMap(),
) {
    // Icon mode changes three things: the item width (112 vs 160 dp), where focus sits, and which
    // drawable is preferred.
    val iconsOnly = AppImageUi.imageMode == AppImageMode.ICONS
    val shapeForIcons = if (iconsOnly) Shp.card else null

    // One modifier is built and placed either on the whole column or on the icon tile, so only one
    // element per item registers focusId. clickable also calls onClick for pointer or touch input.
    val focusModifier = Modifier
        .tvFocusable(
            focusId,
            "quick_apps_dock",
            navigationRules = directionalTargets,
            onActivate = { onClick() },
            shape = shapeForIcons,
            glassFocusScale = false,
        )
        .clickable { onClick() }

    // In icon mode the focus handling sits on the icon tile instead of the whole item.
    Column(
        modifier = Modifier
            .width(if (iconsOnly) 112.dp else 160.dp)
            .then(if (iconsOnly) Modifier else focusModifier)
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The card mode comes from the package name, so apps can differ in style within the same
        // dock.
        val mode = AppImageUi.cardModeFor(app.packageName)
        val glass = mode == CardMode.GLASS
        val transparent = mode == CardMode.TRANSPARENT

        val cardSize = if (iconsOnly) {
            Modifier.width(96.dp).aspectRatio(1f).then(focusModifier)
        } else {
            Modifier.width(150.dp).aspectRatio(16f / 9f)
        }
        // Icon mode and TRANSPARENT draw no card background; GLASS wraps the plain background in a
        // glass panel; any other mode gets the plain background.
        val cardBackground = if (iconsOnly || transparent) {
            Modifier
        } else if (glass) {
            Modifier.glassPanel(Shp.card, Modifier.background(Pal.cardBackground))
        } else {
            Modifier.background(Pal.cardBackground)
        }

        Box(modifier = cardSize.clip(Shp.card).then(cardBackground)) {
            // Icon mode prefers the icon and falls back to the banner; card mode does the reverse.
            // Only when both are null is the letter tile drawn.
            val drawable: Drawable? = if (iconsOnly) app.icon ?: app.banner else app.banner ?: app.icon
            if (drawable != null) {
                Image(
                    painter = rememberDrawablePainter(drawable),
                    contentDescription = app.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Pal.outline),
                    contentAlignment = Alignment.Center
                ) {
                    // For the name "tv app" the label is "T"; Locale.ROOT keeps the upper-casing
                    // independent of the device language. An empty name gives an empty label.
                    val label = app.name.take(1).uppercase(Locale.ROOT)
                    Text(label, color = Pal.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

@Composable
fun QuickAppsDock(
    enabled: Boolean,
    onDismiss: () -> Unit,
    onAppLaunch: (AppInfo) -> Unit,
    onSelect: ((AppInfo) -> Unit)?,
    onLongPress: ((AppInfo) -> Unit)?,
    onNavigateOutTop: (() -> Unit)?
) {
    val context = LocalContext.current
    val activity = context as? ComponentActivity
    // With a ComponentActivity the view model is scoped to the activity's store, so the dock
    // shares it with other users of that owner and keeps it across recompositions. Otherwise the
    // composition's default owner is used.
    val model: AppsViewModel = if (activity != null) {
        val application = activity.applicationContext as Application
        val factory = AppsViewModelFactory(application)
        viewModel(viewModelStoreOwner = activity, factory = factory)
    } else {
        val application = context.applicationContext as Application
        val factory = AppsViewModelFactory(application)
        viewModel(factory = factory)
    }

    val appsState = model.apps.collectAsState()
    // Hidden apps are dropped and duplicates by package name are reduced to their first entry.
    // This matters because the LazyRow below keys items by package name, and Compose rejects
    // duplicate keys.
    val list = remember(appsState.value) {
        val states = appsState.value
        val visible = states.filter { !it.isHidden }
        visible.distinctBy { it.packageName }
    }

    val isLoading = model.isLoading.collectAsState()
    val focusState = TVFocusManager.getFocusState()
    val listState = rememberLazyListState()

    var selected by remember { mutableStateOf<AppInfo?>(null) }
    var optionsVisible by remember { mutableStateOf(false) }
    var appOptions by remember { mutableStateOf(emptyList<ResolveInfo>()) }
    var focusedIndex by remember { mutableStateOf(0) }
    // The focused app's channel preview: shown above the row once the app stays focused (1 s).
    val lastFocusedAppIndex = remember { mutableStateOf(0) }
    // Runs after every successful composition, so the shared index always holds the focusedIndex
    // that was last drawn.
    SideEffect { lastFocusedAppIndex.value = focusedIndex }
    val hoveredApp = remember { mutableStateOf<AppInfo?>(null) }
    val channelsVisible = remember { mutableStateOf(false) }
    val channelRows = remember { mutableStateOf(emptyList<AndroidChannelRepository.ChannelWithPrograms>()) }
    LaunchedEffect(focusedIndex, enabled) { quickAppsDockHoverDelay(enabled, list, channelsVisible, lastFocusedAppIndex, hoveredApp) }
    LaunchedEffect(hoveredApp.value) { quickAppsDockChannelLoad(context, {}, hoveredApp, channelsVisible, channelRows, lastFocusedAppIndex) }
    LaunchedEffect(enabled) { quickAppsDockHoverReset(enabled, channelsVisible, hoveredApp) }
    LaunchedEffect(focusState.value) { quickAppsDockChannelsClose(channelsVisible, focusState, hoveredApp) }
    // On opening, the focus moves to the last focused app (the activity keeps the focus to return to).
    LaunchedEffect(enabled, list.isEmpty()) { restoreFocusEffect(enabled, {}, list, lastFocusedAppIndex) }

    // Loads apps each time the dock opens, unless a load is already running.
    LaunchedEffect(enabled) {
        if (enabled && !isLoading.value) {
            model.loadApps()
        }
    }

    // The pairs include orderIndex, so the log effect reruns when apps are reordered, not only
    // when the set of apps changes.
    val dockOrder = list.map { it.packageName to it.orderIndex }
    LaunchedEffect(dockOrder) {
        AppLogger.d("QuickAppsDock", "Dock order: ${list.joinToString { it.packageName }}")
    }

    LaunchedEffect(focusState.value, enabled) {
        val currentId = focusState.value ?: ""
        // Focus ids are parsed the same way as channel ids: "quick_app_item_5" sets focusedIndex
        // to 5, but only while enabled and only if 5 is a valid index, so stale ids from a shorter
        // list are ignored.
        if (enabled && currentId.startsWith("quick_app_item_")) {
            val index = currentId.removePrefix("quick_app_item_").toIntOrNull()
            if (index != null && index in list.indices) {
                focusedIndex = index
            }
        }
    }

    val scrollStiffness = ScrollTuning.getStepStiffness()
    // dampingRatio 1 is a critically damped spring, so the row settles on the item without
    // overshooting; it is rebuilt only when the tuned stiffness changes.
    val scrollSpec = remember(scrollStiffness) {
        spring<Float>(dampingRatio = 1f, stiffness = ScrollTuning.getStepStiffness())
    }
    var initialScrollDone by remember { mutableStateOf(false) }

    // Clearing the flag on close makes the next opening jump straight to the focused item instead
    // of animating from the old position.
    LaunchedEffect(enabled) {
        if (!enabled) {
            initialScrollDone = false
        }
    }

    LaunchedEffect(focusedIndex, enabled, list.size) {
        if (!enabled || list.isEmpty()) return@LaunchedEffect
        // Clamping guards against a focusedIndex left over from a longer list: with 3 apps, index
        // 7 becomes 2.
        val target = focusedIndex.coerceIn(0, list.lastIndex)
        if (!initialScrollDone) {
            listState.scrollToItem(target)
            initialScrollDone = true
        } else {
            // If the target is already laid out, scrolling by its offset slides it to the start of
            // the viewport. An item at 320 px animates by 320f. Items that are not visible have no
            // offset to use, so the list jumps to them instead.
            val item = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == target }
            if (item != null) {
                listState.animateScrollBy(item.offset.toFloat(), scrollSpec)
            } else {
                listState.scrollToItem(target)
            }
        }
    }

    LaunchedEffect(focusedIndex, enabled) {
        // Options belong to one app, so they close as soon as focus moves to a different package.
        if (enabled && optionsVisible && selected?.packageName != list.getOrNull(focusedIndex)?.packageName) {
            optionsVisible = false
            selected = null
        }
    }

    // Setting selected is what opens the options. The query lists every ACTION_MAIN activity in
    // the package, the caller is told about the long press, and only then is the row shown.
    // Setting selected again to the same app does not rerun this effect.
    LaunchedEffect(selected) {
        val app = selected ?: return@LaunchedEffect
        appOptions = context.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).setPackage(app.packageName),
            0
        )
        onLongPress?.invoke(app)
        optionsVisible = true
    }

    LaunchedEffect(enabled) {
        if (!enabled) {
            optionsVisible = false
            selected = null
        }
    }

    // Options stay open only while focus is on a dock item; moving into the channel rows or
    // anywhere else closes them.
    LaunchedEffect(focusState.value, optionsVisible) {
        if (optionsVisible && !(focusState.value ?: "").startsWith("quick_app_item_")) {
            optionsVisible = false
            selected = null
        }
    }

    LaunchedEffect(list) {
        AppLogger.d("QuickAppsDock", "Dock apps: ${list.size}")
    }

    val overlayState = com.talvinex.hegemonlauncher.ui.components.overlay.OverlayController.current.collectAsState()
    // An overlay appearing while the dock is open first closes the options; without options, it
    // leaves upward if possible, and otherwise dismisses the dock.
    LaunchedEffect(overlayState.value, enabled) {
        if (enabled && overlayState.value != null) {
            if (optionsVisible) {
                optionsVisible = false
                selected = null
            } else if (onNavigateOutTop != null) {
                onNavigateOutTop()
            } else {
                onDismiss()
            }
        }
    }

    // On each opening the caller is told which app is focused; nothing is sent for an empty list.
    LaunchedEffect(enabled) {
        if (enabled) {
            list.getOrNull(focusedIndex)?.let { onSelect?.invoke(it) }
        }
    }

    // Both offsets equal the full height, so the dock slides in from below the screen and back out
    // the same way.
    AnimatedVisibility(
        visible = enabled,
        enter = slideInVertically(initialOffsetY = { fullHeight -> fullHeight }),
        exit = slideOutVertically(targetOffsetY = { fullHeight -> fullHeight })
    ) {
        // Registered only while the dock's content is composed. Back closes the options first and
        // dismisses the dock only on a second press.
        BackHandler {
            if (optionsVisible) {
                optionsVisible = false
                selected = null
            } else {
                onDismiss()
            }
        }
        Column(modifier = Modifier.fillMaxWidth()) {
            AnimatedVisibility(visible = channelsVisible.value) {
                // Leaving the channel rows returns focus to the dock item that was focused last.
                ChannelRowsContent({ TVFocusManager.getInstance().requestFocus("quick_app_item_$focusedIndex") },
                    channelRows, lastFocusedAppIndex, channelsVisible, hoveredApp)
            }
            // The area's default focus is the current item, so re-entering the dock lands on the
            // last focused app.
            TVFocusArea("quick_apps_dock", "quick_app_item_$focusedIndex", list.size.coerceAtLeast(1)) {
                LazyRow(
                    state = listState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onPreviewKeyEvent { event ->
                            // The menu key opens the options of the focused app.
                            if (event.type == KeyEventType.KeyDown && event.key == Key.Menu) {
                                // Returning true consumes Menu so it does not reach focus
                                // handling; on an empty list selected becomes null and nothing
                                // opens.
                                selected = list.getOrNull(focusedIndex)
                                true
                            } else {
                                false
                            }
                        },
                    contentPadding = PaddingValues(horizontal = 24.dp)
                ) {
                    // Keying by package name keeps item state attached to the app when the list
                    // reorders, which relies on the earlier distinctBy.
                    itemsIndexed(list, key = { _, app -> app.packageName }) { index: Int, app: AppInfo ->
                        DockAppItem(app, "quick_app_item_$index", onClick = { onAppLaunch(app) }, focusRequester = null, directionalTargets = if (channelsVisible.value && channelRows.value.isNotEmpty()) mapOf(NavigationDirection.UP to "channel_prog_0_0") else emptyMap())
                    }
                }
            }
            if (optionsVisible) {
                Row(modifier = Modifier.padding(horizontal = 24.dp)) {
                    // Shows only the class's simple name, so "a.b.MainActivity" appears as
                    // "MainActivity".
                    appOptions.forEach { option: ResolveInfo ->
                        Text(
                            option.activityInfo.name.substringAfterLast('.'),
                            modifier = Modifier.padding(8.dp),
                            color = Pal.textPrimary
                        )
                    }
                }
            }
        }
    }
}

fun launchLeanbackApp(context: Context, app: AppInfo) {
    // The gate is checked before any package query, so a blocked app is never resolved or started.
    if (!KidsAppGate.isPackageAllowed(context, app.packageName)) return
    try {
        val packageManager: PackageManager = context.packageManager
        val leanbackIntent = Intent(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER); `package` = app.packageName }
        // Only activities with the leanback launcher category match, so apps built for TV take
        // this path.
        val leanbackApps = packageManager.queryIntentActivities(leanbackIntent, 0)

        if (leanbackApps.isNotEmpty()) {
            val openIntent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                // The first match is launched by its explicit component, so a package with several
                // leanback entries always opens its first one.
                component = ComponentName(leanbackApps[0].activityInfo.packageName, leanbackApps[0].activityInfo.name)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            KidsAppGate.launchIfAllowed(context, openIntent)
        } else {
            // Packages with no leanback entry fall back to their normal launch intent; if there is
            // none, nothing happens.
            val launchIntent = packageManager.getLaunchIntentForPackage(app.packageName)
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                KidsAppGate.launchIfAllowed(context, launchIntent)
            }
        }
    } catch (_: Exception) {}
}
