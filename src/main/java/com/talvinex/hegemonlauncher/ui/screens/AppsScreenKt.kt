/*
 * Draws the launcher's app grid, its loading and error states, a per-app context menu, and the
 * sort and visibility overlays. AppsScreen collects the apps, loading flag, error and sort type
 * from AppsViewModel. It drops hidden apps and lays the rest out in a six-column grid of AppItem
 * cells, whose focus ids are "app_item_<index>". Focus changes from TVFocusManager flow back into
 * focusedAppIndex and selectedIndex, which feed one scroll job that merges requests. An
 * OverlayController request opens AppMenuDialog, whose options fade the menu out and hand focus
 * back before onDismiss closes it.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.app.Application
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.iconstyle.AppImageMode
import com.talvinex.hegemonlauncher.iconstyle.AppImageUi
import com.talvinex.hegemonlauncher.iconstyle.CardMode
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.AppsOverlay
import com.talvinex.hegemonlauncher.ui.components.AppsVisibilityOverlay
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayController
import com.talvinex.hegemonlauncher.ui.components.position.trackElementPosition
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import androidx.compose.material.ButtonDefaults as MaterialButtonDefaults
import com.talvinex.hegemonlauncher.ui.glass.glassSurface
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinButton
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModelFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal const val OVERLAY_TAG = "AppsOverlay"

/**
 * One grid cell: an icon or banner with an optional title, enlarged while it is the app being
 * moved. In icon mode the focus and click handling sit only on the 80 dp square image; in banner
 * mode they cover the whole 110 dp column, title included.
 */
@Composable
fun AppItem(
    info: AppInfo,
    isSelected: Boolean,
    modifier: Modifier,
    isCurrentApp: Boolean,
    onClick: () -> Unit,
    focusId: String?,
    areaId: String?,
    onFocused: (Boolean) -> Unit,
    index: Int,
    columns: Int,
    navigationEvent: MutableState<String?>,
    neighbors: Map<String, String>,
    onNavigateUp: () -> Unit
) {
    // With 6 columns, indexes 0 to 5 form the first row, so only those cells react to an up press
    // by leaving the grid.
    val isFirstRow = index < columns
    // Focus is read from the shared TVFocusManager state, not from onFocused, so isFocused follows
    // whichever id the manager holds right now.
    val focusedIdState = TVFocusManager.getInstance().currentFocusState.collectAsState()
    val isFocused = focusedIdState.value == focusId

    val glowColor = remember { mutableStateOf(Pal.text) }
    val showGlow = remember { mutableStateOf(false) }
    LaunchedEffect(isFocused) {
        showGlow.value = isFocused
    }
    // An "up" press on a first-row item leaves the grid.
    LaunchedEffect(isFocused, navigationEvent.value) {
        // Keyed on the event as well as focus, so a second "UP" fires again once the first was
        // cleared. Only the focused cell clears the event, so it is spent once. On lower rows it
        // is just dropped and normal focus movement goes on.
        if (isFocused && navigationEvent.value == "UP" && focusedIdState.value != null) {
            navigationEvent.value = null
            if (isFirstRow) {
                showGlow.value = false
                glowColor.value = Pal.text
                onNavigateUp()
            }
        }
    }

    // Grows the cell to 1.12 while it is the app picked for moving and eases back to 1 afterwards.
    val scale by animateFloatAsState(if (isCurrentApp) 1.12f else 1f, label = "appMoveScale")

    // Read from the global AppImageUi setting on each recomposition: square icons when true, 16:9
    // banners otherwise.
    val useIconMode = AppImageUi.imageMode == AppImageMode.ICONS

    // Without both a focus id and an area id, the cell is not registered with the focus system and
    // can only be clicked.
    val focusModifier = if (focusId != null && areaId != null) {
        Modifier.tvFocusable(
            id = focusId,
            areaId = areaId,
            neighbors = neighbors,
            onFocusChanged = onFocused,
            autoFocus = false,
            onClick = { onClick() },
            shape = if (useIconMode) Shp.icon else null
        )
    } else {
        Modifier
    }
    // trackElementPosition records where the cell sits, under its focus id. clickable adds touch
    // or pointer activation next to the focus system's onActivate.
    val clickModifier = focusModifier
        .let { if (focusId != null) it.trackElementPosition(focusId) else it }
        .clickable { onClick() }

    // The scale is set in graphicsLayer, so it changes drawing but not layout. zIndex 2 for the
    // moving app, 1 for the selected one and 0 otherwise keeps enlarged cells drawn above their
    // neighbours.
    Column(
        modifier = modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .width(110.dp)
            .padding(2.dp)
            .then(if (useIconMode) Modifier else clickModifier)
            .zIndex(if (isCurrentApp) 2f else if (isSelected) 1f else 0f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Card style and title visibility are looked up per package, so apps in the same grid can
        // differ.
        val cardMode = AppImageUi.cardModeFor(info.packageName)
        val isGlass = cardMode == CardMode.GLASS
        val isTransp = cardMode == CardMode.TRANSPARENT
        val showLabel = AppImageUi.showTitleFor(info.packageName)

        // Icon mode takes the click and focus modifiers here, on the image, because the Column
        // above leaves them out in that mode.
        val imageBoxModifier = if (useIconMode) {
            Modifier.width(80.dp).aspectRatio(1f).then(clickModifier)
        } else {
            Modifier.fillMaxWidth().aspectRatio(16f / 9f)
        }
        Box(modifier = imageBoxModifier) {
            // Icon mode and transparent cards get no background. Glass cards layer glassSurface
            // over the plain card colour, and other cards use the plain colour alone.
            val cardBackground = if (useIconMode || isTransp) {
                Modifier
            } else if (isGlass) {
                Modifier.glassSurface(Shp.card, Modifier.background(Pal.cardBackground, RectangleShape))
            } else {
                Modifier.background(Pal.cardBackground, RectangleShape)
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(if (useIconMode) Shp.icon else Shp.card)
                    .then(cardBackground)
            ) {
                // Icon mode prefers the icon and falls back to the banner; banner mode does the
                // reverse. If the app has neither, primary is null and the letter placeholder is
                // shown.
                val primary = if (useIconMode) info.icon ?: info.banner else info.banner ?: info.icon

                // Converted once per drawable instance because loadIconBitmap remembers by its
                // argument.
                val sized = loadIconBitmap(primary)
                if (sized != null) {
                    Image(
                        bitmap = sized,
                        contentDescription = info.name,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // Placeholder shows the first character of the name in upper case; an empty
                    // name leaves the box blank.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Pal.placeholderBackground, RectangleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = info.name.take(1).uppercase(),
                            color = Pal.text,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                // The darkening gradient appears only on solid cards in banner mode. The selected
                // card gets a lighter shade (0.15 against 0.4) so it stands out.
                if (!isGlass && !isTransp && !useIconMode) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                Brush.verticalGradient(
                                    listOf(
                                        Color.Transparent,
                                        Pal.shade.copy(alpha = if (isSelected) 0.15f else 0.4f)
                                    )
                                )
                            )
                    )
                }

                // Accent glow for the selected cell, fading to transparent at a radius of 120 px
                // from the centre.
                if (isSelected) {
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .background(
                                Brush.radialGradient(
                                    listOf(Pal.accent.copy(alpha = 0.2f), Color.Transparent),
                                    radius = 120f
                                )
                            )
                    )
                }
            }
        }

        // When the title is hidden, the spacer goes too, so the cell is just the image.
        if (showLabel) {
            Spacer(Modifier.height(4.dp))
            Text(
                text = info.name,
                modifier = Modifier
                    .width(90.dp)
                    .graphicsLayer { alpha = if (isSelected) 1f else 0.8f },
                color = Pal.text,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

// Turns a drawable into an image bitmap, shrinking it to at most 512 px per side.
@Composable
fun loadIconBitmap(d: Drawable?): ImageBitmap? = remember(d) {
    // A null drawable gives null, which AppItem turns into the letter placeholder.
    if (d == null) return@remember null
    try {
        val bmp = (d as? BitmapDrawable)?.bitmap
        // A bitmap-backed drawable that already fits in 512x512 and is not recycled is used
        // directly, without being redrawn. Recycled or larger bitmaps fall through to the redraw
        // below.
        if (bmp != null && !bmp.isRecycled && bmp.width <= 512 && bmp.height <= 512) {
            bmp.asImageBitmap()
        } else {
            // Drawables with no intrinsic size report zero or a negative value; those are drawn at
            // 512 on that side.
            val w = d.intrinsicWidth.takeIf { it > 0 } ?: 512
            val h = d.intrinsicHeight.takeIf { it > 0 } ?: 512

            val maxDim = 512
            // The 1f bound stops any upscaling. Example: 1024x768 gives min(0.5, 0.667, 1) = 0.5,
            // so 512x384. 300x200 keeps scale 1 and stays 300x200.
            val scale = minOf(
                maxDim.toFloat() / w.toFloat(),
                maxDim.toFloat() / h.toFloat(),
                1f
            )

            // Keeps a very thin drawable from rounding to zero: 4000x2 gives scale 0.128, height
            // 0.256, so 0, raised to 1, and 512x1.
            val targetW = (w * scale).toInt().coerceAtLeast(1)
            val targetH = (h * scale).toInt().coerceAtLeast(1)

            // Logs only when the image was actually shrunk, not when it was redrawn at its own
            // size.
            if (scale < 1f) {
                AppLogger.d("LauncherImage", "App icon downscaled: ${w}x${h} -> ${targetW}x${targetH}")
            }

            d.toBitmap(width = targetW, height = targetH).asImageBitmap()
        }
    } catch (e: Exception) {
        // Any failure while converting yields null, so the cell falls back to the letter
        // placeholder.
        AppLogger.w("LauncherImage", "drawableToBitmap failed: ${e.message}")
        null
    }
}

/**
 * One 56 dp row of the app menu, registered in the "app_menu_area" focus area. Its neighbors map
 * names the option ids reached by D-pad up and down.
 */
@Composable
fun AppMenuOption(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    focusId: String,
    tint: Color = Pal.text,
    neighbors: Map<String, String>
) {
    var isFocused by remember { mutableStateOf(false) }
    TVFocusManager.getInstance().currentFocusState.collectAsState()

    // The skin's extra horizontal inset is added after tvFocusable, so it pads the content inside
    // the focus highlight, and only when it is above zero.
    val itemInset = LocalSkin.current.layout.appsMenuItemPadH.dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 16.dp)
            .tvFocusable(
                id = focusId,
                areaId = "app_menu_area",
                neighbors = neighbors,
                onFocusChanged = { isFocused = it },
                autoFocus = false,
                onClick = { onClick() },
                highlightShape = Shp.item
            )
            .then(if (itemInset > 0.dp) Modifier.padding(horizontal = itemInset) else Modifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(24.dp),
            tint = Pal.text
        )
        Spacer(Modifier.width(16.dp))
        Text(text = label, color = Pal.text)
    }
}

/**
 * Four-option menu for one app: launch, move, system app info and hide. Each option, and Back,
 * closes it through dismissAnimated. Indexes passed to onLaunchApp and setMovingAppIndex are
 * positions among the non-hidden apps, the same indexes the grid uses.
 */
@Composable
fun AppMenuDialog(
    info: AppInfo,
    appsViewModel: AppsViewModel,
    sortType: String,
    showAllApps: MutableState<Boolean> = mutableStateOf(false),
    apps: List<AppInfo>,
    showOptionsMenu: MutableState<Boolean> = mutableStateOf(false),
    setMovingAppIndex: (Int) -> Unit,
    onDismiss: () -> Unit,
    returnFocusId: String?,
    onLaunchApp: ((Int) -> Unit)?
) {
    val context = LocalContext.current
    val activity = LocalActivity.current as? MainActivity
    // When the host is not MainActivity this falls back to a remembered false state; here the
    // value is only logged.
    val isResumed = activity?.isActivityResumed?.collectAsState() ?: remember { mutableStateOf(false) }

    AppLogger.d("APPS_MENU", "appMenuDialog resumed=${isResumed.value}")

    // Becomes true on Back. AppsScreen's onDismiss resets it through resetCloseOverlay, so it has
    // to be consumed for the next Back to register.
    val backPressed by TVFocusManager.getInstance().closeOverlayTrigger.collectAsState()
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current

    // Starts at 0, so the menu is invisible until the fade-in effect below runs.
    val menuAlpha = remember { Animatable(0f) }
    val menuOffset = remember { Animatable(0f) }
    val menuScale = remember { Animatable(1f) }
    val highlightAlpha = remember { Animatable(0f) }
    var savedAlpha by remember { mutableStateOf(0f) }
    var savedOffset by remember { mutableStateOf(0f) }
    var savedScale by remember { mutableStateOf(1f) }
    // Set on the first dismissal, so a later option click or Back during the fade-out does not
    // close the menu again.
    var isClosing by remember { mutableStateOf(false) }

    // Fades the menu out once, then hands the focus back to returnFocusId and over to onDismiss: the focus moves
    // before the menu leaves, as its focused option leaving would hand Compose's focus to the menu's first tab.
    fun dismissAnimated() {
        scope.launch {
            // A second call while closing returns at once, so focus is handed back and onDismiss
            // runs only once per menu.
            if (isClosing) return@launch
            isClosing = true
            savedAlpha = menuAlpha.value
            savedOffset = menuOffset.value
            savedScale = menuScale.value
            // The highlight fades alongside the menu; only the menu fade is awaited before focus
            // moves.
            launch { highlightAlpha.animateTo(0f) }
            menuAlpha.animateTo(0f)
            returnFocusId?.let { TVFocusManager.getInstance().requestFocus(it) }
            onDismiss()
        }
    }

    // Runs on entry with false and starts the fade-in; a later true starts the fade-out. If the
    // trigger is already true when the menu appears, the menu closes straight away.
    LaunchedEffect(backPressed) {
        if (backPressed) {
            dismissAnimated()
        } else {
            launch { highlightAlpha.animateTo(1f) }
            menuAlpha.animateTo(1f)
        }
    }

    // Priority 1, with option 0 as the area's entry focus.
    TVFocusArea(
        areaId = "app_menu_area",
        focusId = "app_menu_option_0",
        priority = 1
    ) {
        // Found by equality with info. It is -1 if the app is hidden or gone, which launchAppAt
        // ignores and which makes setMovingAppIndex clear the move.
        val visibleIndex = apps.filterNot { it.isHidden }.indexOf(info)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = menuAlpha.value },
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .graphicsLayer {
                        scaleX = menuScale.value
                        scaleY = menuScale.value
                        // menuOffset is kept in dp and converted to pixels here for translationY.
                        translationY = with(density) { menuOffset.value.dp.toPx() }
                    }
                    .background(Pal.cardBackground, Shp.card)
            ) {
                // The launch option is labelled with the app's name; when onLaunchApp is null it
                // only closes the menu.
                AppMenuOption(
                    icon = Icons.Default.PlayArrow,
                    label = info.name,
                    onClick = {
                        onLaunchApp?.invoke(visibleIndex)
                        dismissAnimated()
                    },
                    focusId = "app_menu_option_0",
                    neighbors = mapOf("down" to "app_menu_option_1")
                )
                // Hands the visible index to AppsScreen, which turns it into the package to move,
                // so move mode starts once the menu closes.
                AppMenuOption(
                    icon = Icons.Default.Edit,
                    label = "Mută",
                    onClick = {
                        setMovingAppIndex(visibleIndex)
                        dismissAnimated()
                    },
                    focusId = "app_menu_option_1",
                    neighbors = mapOf("up" to "app_menu_option_0", "down" to "app_menu_option_2")
                )
                // The app's page in the system settings.
                AppMenuOption(
                    icon = Icons.Default.Info,
                    label = stringResource(R.string.info_title),
                    onClick = {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.setData(Uri.fromParts("package", info.packageName, null))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                        dismissAnimated()
                    },
                    focusId = "app_menu_option_2",
                    neighbors = mapOf("up" to "app_menu_option_1", "down" to "app_menu_option_3")
                )
                // Toggles the app's hidden flag in the view model; the grid drops the app once the
                // apps list updates.
                AppMenuOption(
                    icon = Icons.Default.VisibilityOff,
                    label = stringResource(R.string.hide_app),
                    onClick = {
                        appsViewModel.toggleAppHidden(info.packageName)
                        dismissAnimated()
                    },
                    focusId = "app_menu_option_3",
                    neighbors = mapOf("up" to "app_menu_option_2")
                )
            }
        }
    }

    // Focus goes to the first option once, when the menu first composes.
    LaunchedEffect(Unit) {
        TVFocusManager.getInstance().requestFocus("app_menu_option_0")
    }
}

/**
 * Launches the app at index in the given list; indexes out of range, including -1, do nothing. The
 * list must be the one the index came from, which here is the non-hidden apps.
 */
fun launchAppAt(apps: List<AppInfo>, viewModel: AppsViewModel, index: Int) {
    if (index >= 0 && index < apps.size) {
        val info = apps[index]
        viewModel.launchApp(info.packageName)
    }
}

/**
 * Entry composable for the apps page. It returns early with a spinner or an error view, and
 * otherwise shows the grid and whichever overlay is open.
 */
@Composable
fun AppsScreen(
    isVisible: Boolean = false,
    onShown: () -> Unit = {},
    onNavigateToMain: () -> Unit = {},
    focusRequester: FocusRequester? = null,
    initialIndex: Int = 0,
    onSelectedIndexChanged: (Int) -> Unit = {},
    areaId: String = "apps_area",
    showSortOverlay: Boolean = false,
    onDismissSortOverlay: () -> Unit = {}
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Inside a ComponentActivity the view model is scoped to that activity, so every call under it
    // shares one instance and one apps list.
    val appsViewModel: AppsViewModel = if (context is ComponentActivity) {
        viewModel(
            viewModelStoreOwner = context,
            factory = AppsViewModelFactory(context.applicationContext as Application)
        )
    } else {
        viewModel(factory = AppsViewModelFactory(context.applicationContext as Application))
    }

    // Package picked for moving; a non-null value means move mode. It is stored as a package, not
    // an index, so it still names the same app after the list reorders.
    var movingAppPackage by remember { mutableStateOf<String?>(null) }
    val apps by appsViewModel.apps.collectAsState()
    val isLoading by appsViewModel.isLoading.collectAsState()
    val error by appsViewModel.error.collectAsState()
    val currentSortType by appsViewModel.sortType.collectAsState()

    // Recomputed only when the view model emits a new list.
    val visibleApps = remember(apps) { apps.filter { !it.isHidden } }
    // Lets the grid's click handlers read the latest moving app and visible list when they run.
    val currentMovingApp by rememberUpdatedState(movingAppPackage)
    val currentVisibleApps by rememberUpdatedState(visibleApps)
    val isMainActivity = LocalActivity.current is MainActivity

    // -1 means no cell is selected, which is also the state after leaving the grid upward.
    var selectedIndex by remember { mutableStateOf(-1) }
    val gridState = rememberLazyGridState()
    var isMoveMode by remember { mutableStateOf(false) }
    val focusedId by TVFocusManager.getInstance().currentFocusState.collectAsState()

    // Setting an id requests focus on it in the effect below, which then clears it so the same id
    // can be requested again.
    var pendingFocusRequest by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(pendingFocusRequest) {
        pendingFocusRequest?.let { TVFocusManager.getInstance().requestFocus(it) }
        pendingFocusRequest = null
    }

    val menuAnchorOffset = remember { mutableStateOf(IntOffset(0, 0)) }
    val menuAnchorSize = remember { mutableStateOf(IntSize(0, 0)) }
    var showMenu by remember { mutableStateOf(false) }
    var menuApp by remember { mutableStateOf<AppInfo?>(null) }
    var showVisibilityOverlay by remember { mutableStateOf(false) }
    var visibilityReturnFocusId by remember { mutableStateOf<String?>(null) }

    // Records where focus should go after the visibility overlay: the given id, or failing that
    // the current focus.
    val openVisibilityOverlay: (String?) -> Unit = { returnId ->
        visibilityReturnFocusId = returnId ?: focusedId
        showVisibilityOverlay = true
    }
    val closeVisibilityOverlay: () -> Unit = {
        showVisibilityOverlay = false
        visibilityReturnFocusId = null
    }

    val activity = LocalActivity.current as? MainActivity
    val isResumed = activity?.isActivityResumed?.collectAsState() ?: remember { mutableStateOf(false) }
    AppLogger.d("APPS", "appsScreen resumed=${isResumed.value}")

    // Move mode follows movingAppPackage, so clearing the package ends move mode.
    LaunchedEffect(movingAppPackage) {
        isMoveMode = movingAppPackage != null
    }
    // Starting a move forces the menu closed even before its fade-out has called onDismiss.
    LaunchedEffect(movingAppPackage, focusedId, showMenu) {
        if (showMenu && movingAppPackage != null) {
            showMenu = false
        }
    }

    var menuReturnFocusId by remember { mutableStateOf<String?>(null) }
    val appMenuRequest by OverlayController.appMenuRequest.collectAsState()
    // A request is a (package, return focus id) pair. A request for a hidden or unknown package
    // returns early and is not consumed here. The request is consumed only after the menu state
    // has been set.
    LaunchedEffect(appMenuRequest) {
        val request = appMenuRequest ?: return@LaunchedEffect
        val app = visibleApps.firstOrNull { it.packageName == request.first } ?: return@LaunchedEffect
        menuReturnFocusId = request.second
        menuApp = app
        showMenu = true
        OverlayController.consumeAppMenuRequest()
    }
    LaunchedEffect(showSortOverlay) {
        AppLogger.d("APPS", "showSortOverlay=$showSortOverlay")
    }
    // Each time the menu closes, focus goes to the id the request named. If menuReturnFocusId is
    // null, as after a launch, nothing is requested.
    LaunchedEffect(showMenu) {
        if (!showMenu) {
            menuReturnFocusId?.let { TVFocusManager.getInstance().requestFocus(it) }
        }
    }

    // Clears the selection first, so the effect below reports -1 before the screen is left.
    val onNavigateUp: () -> Unit = {
        selectedIndex = -1
        onNavigateToMain()
    }
    // Reports every change, including -1 when the grid is left.
    LaunchedEffect(selectedIndex) {
        onSelectedIndexChanged(selectedIndex)
    }

    // The spinner shows only while loading with no apps yet; a reload that already has apps keeps
    // the grid.
    if (isLoading && apps.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(color = Pal.text)
                Spacer(Modifier.height(16.dp))
                Text(
                    text = "Se încarcă aplicațiile...",
                    color = Pal.text,
                    fontSize = 16.sp
                )
            }
        }
        return
    }

    val errorMessage = error
    // The error view comes after the loading check; its button calls loadApps to retry.
    if (errorMessage != null) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = "Eroare: $errorMessage",
                    color = Pal.error,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(16.dp))
                SkinButton(
                    onClick = { appsViewModel.loadApps() },
                    elevation = if (LocalSkin.current.translucentSurfaces) null else MaterialButtonDefaults.elevation(),
                    colors = MaterialButtonDefaults.buttonColors(backgroundColor = Pal.text)
                ) {
                    Icon(imageVector = Icons.Default.Refresh, contentDescription = null)
                }
            }
        }
        return
    }

    // menuApp stays set after the menu closes, so showMenu alone decides whether the dialog is
    // shown.
    if (showMenu && menuApp != null) {
        AppMenuDialog(
            info = menuApp!!,
            appsViewModel = appsViewModel,
            sortType = currentSortType,
            apps = apps,
            setMovingAppIndex = { index -> movingAppPackage = visibleApps.getOrNull(index)?.packageName },
            // The close trigger (Back) is spent once the menu has closed on it.
            onDismiss = { showMenu = false; TVFocusManager.getInstance().resetCloseOverlay() },
            returnFocusId = menuReturnFocusId,
            onLaunchApp = { index ->
                if (isResumed.value) {
                    // Launches only while the activity is resumed. The return id is cleared either
                    // way, so the menu's close effect does not pull focus back to the grid.
                    launchAppAt(visibleApps, appsViewModel, index)
                }
                menuReturnFocusId = null
            }
        )
    }

    // Calls onShown each time the screen becomes visible, not on every recomposition.
    LaunchedEffect(isVisible) {
        if (isVisible) onShown()
    }

    val scrollScope = rememberCoroutineScope()
    var scrollJob by remember { mutableStateOf<Job?>(null) }
    var scrollTargetIndex by remember { mutableStateOf<Int?>(null) }
    var scrollReason by remember { mutableStateOf("NAV") }
    var focusedAppIndex by remember { mutableIntStateOf(0) }
    // Must match GridCells.Fixed below, since row starts and the first-row check use it.
    val columns = 6

    // Only one scroll job runs; later requests just move its target.
    fun requestScroll(index: Int, reason: String) {
        if (visibleApps.isEmpty()) return
        // Clamped to the list: with 30 visible apps, index 40 targets 29.
        scrollTargetIndex = index.coerceIn(0, visibleApps.size - 1)
        scrollReason = reason
        val job = scrollJob
        if (job == null || !job.isActive) {
            scrollJob = scrollScope.launch {
                while (true) {
                    // Loops until no new target arrived during the last scroll. Each pass takes
                    // the newest target and clears it, so quick presses are merged into the latest
                    // one.
                    val target = scrollTargetIndex ?: break
                    scrollTargetIndex = null
                    // Scrolls to the first item of the target's row: index 14 with 6 columns gives
                    // 12.
                    val rowStart = target / columns * columns
                    // Read on each pass, so the latest request decides: "NAV" animates, any other
                    // reason jumps.
                    if (scrollReason == "NAV") {
                        gridState.animateScrollToItem(rowStart)
                    } else {
                        gridState.scrollToItem(rowStart)
                    }
                }
            }
        }
    }

    // When the visible count changes, any pending scroll is dropped and indexes are pulled back
    // into range. With 10 apps left, selectedIndex 12 becomes 9. An empty list gives selectedIndex
    // -1 and focusedAppIndex 0.
    LaunchedEffect(visibleApps.size) {
        scrollJob?.cancel()
        scrollJob = null
        scrollTargetIndex = null
        if (selectedIndex >= visibleApps.size) selectedIndex = visibleApps.size - 1
        focusedAppIndex = focusedAppIndex.coerceIn(0, maxOf(visibleApps.size - 1, 0))
    }
    LaunchedEffect(selectedIndex, visibleApps.size) {
        // Re-requests a scroll with whatever reason was used last, including after the list size
        // changes.
        if (selectedIndex >= 0) requestScroll(selectedIndex, scrollReason)
    }
    LaunchedEffect(focusedId) {
        val id = focusedId
        // Only ids shaped "app_item_<number>" update the focused index; ids from menus or other areas
        // are ignored.
        if (id != null && id.startsWith("app_item_")) {
            // "app_item_7" gives 7; a suffix that is not a number leaves the index as it was.
            id.removePrefix("app_item_").toIntOrNull()?.let { focusedAppIndex = it }
        }
    }
    // Focus drives selection. If onFocused already set selectedIndex to this index, this effect
    // does nothing and the selectedIndex effect above scrolls instead.
    LaunchedEffect(focusedAppIndex, visibleApps.size) {
        if (focusedAppIndex in visibleApps.indices && focusedAppIndex != selectedIndex) {
            selectedIndex = focusedAppIndex
            requestScroll(focusedAppIndex, "NAV")
        }
    }

    // Priority 6 with no entry focus id for the area.
    TVFocusArea(
        areaId = areaId,
        focusId = null,
        priority = 6
    ) {
        // One event slot is shared by all cells; the focused cell consumes it.
        val navigationEvent = remember { mutableStateOf<String?>(null) }
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            state = gridState,
            modifier = Modifier
                .fillMaxSize()
                .onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                        // Only records the up press. Returning false lets the key go on to the
                        // focus system as usual.
                        navigationEvent.value = "UP"
                    }
                    false
                }
        ) {
            // Items are keyed by package, so cells keep their state across reordering. Focus ids
            // use the index, so an app's focus id changes when apps move or are hidden.
            itemsIndexed(visibleApps, key = { _, app -> app.packageName }) { index, app ->
                AppItem(
                    info = app,
                    isSelected = index == selectedIndex,
                    modifier = Modifier,
                    isCurrentApp = app.packageName == currentMovingApp,
                    onClick = {
                        if (isMoveMode) {
                            // Moves the chosen app to the clicked app's place. Clicking any cell,
                            // including the moving app itself, ends move mode.
                            currentMovingApp?.let { appsViewModel.moveApp(it, app.packageName) }
                            movingAppPackage = null
                        } else {
                            // Outside move mode, a click launches the app at this index among the
                            // visible apps.
                            launchAppAt(currentVisibleApps, appsViewModel, index)
                        }
                    },
                    focusId = "app_item_$index",
                    areaId = areaId,
                    onFocused = { focused -> if (focused) selectedIndex = index },
                    index = index,
                    columns = columns,
                    navigationEvent = navigationEvent,
                    neighbors = emptyMap(),
                    onNavigateUp = onNavigateUp
                )
            }
        }
    }

    // Callbacks in order: change the sort type, switch to the visibility overlay, and plain
    // dismiss.
    if (showSortOverlay) {
        AppsOverlay(
            currentSortType,
            { type: String -> appsViewModel.setSortType(type) },
            { returnId: String? ->
                onDismissSortOverlay()
                // The visibility overlay is opened from a coroutine launched after
                // onDismissSortOverlay has been called.
                scope.launch { openVisibilityOverlay(returnId) }
            },
            { onDismissSortOverlay() }
        )
    }

    if (showVisibilityOverlay) {
        // Gets the full list, hidden apps included, so hidden apps can be shown again from here.
        AppsVisibilityOverlay(
            apps,
            { app: AppInfo -> appsViewModel.toggleAppHidden(app.packageName) },
            closeVisibilityOverlay
        )
    }
}

/**
 * Focus wiring of the app grid and menu: [neighbors] maps a direction name ("up", "down", ...) to
 * its target, [onClick] is the activation and [shape] or [highlightShape] the focus shape.
 */
private fun Modifier.tvFocusable(
    id: String,
    areaId: String,
    neighbors: Map<String, String>,
    onFocusChanged: (Boolean) -> Unit,
    autoFocus: Boolean,
    onClick: () -> Unit,
    shape: androidx.compose.ui.graphics.Shape? = null,
    highlightShape: androidx.compose.ui.graphics.Shape? = null,
): Modifier = tvFocusable(
    id, areaId, onFocusChanged = onFocusChanged, onActivate = onClick, shape = shape ?: highlightShape,
    navigationRules = neighbors.mapNotNull { (key, target) ->
        com.talvinex.hegemonlauncher.ui.focus.NavigationDirection.values()
            .firstOrNull { it.name.equals(key, ignoreCase = true) }?.let { it to target }
    }.toMap(),
)
