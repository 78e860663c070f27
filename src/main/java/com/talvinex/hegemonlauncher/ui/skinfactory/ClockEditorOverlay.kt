/*
 * Shows a modal editor for the clock widget. It has a live ClockWidget preview at the top, a
 * two-column list of option rows and a back button. The current SimpleClockConfig and the 24-hour
 * flag are collected from SettingsDataStore flows. Each row's change writes a copied config back
 * through a coroutine, and the re-emitted value then recomposes both the preview and the rows.
 * Focus goes through the TVFocusManager singleton, using row ids built from CK_PREFIX and an area
 * removed on dispose. A close trigger first collapses an expanded row and only then closes the
 * overlay.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.simple.ClockWidget
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleClockConfig
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleDockConfig
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 时钟组件编辑浮层 — 顶部为真实渲染的 ClockWidget 预览,下方为选项列表与返回按钮。
 * 返回键先收起展开的选项行,再关闭浮层。
 */
private const val CK_PREFIX = "overlay_clock_row_"
/**
 * Focus area shared by the option list and the back button. It is removed from the focus manager
 * when the overlay leaves composition.
 */
private const val CK_AREA = "overlay_clock_area"
/**
 * Focus id of the back button. It is given to the option list as its backId and to the button
 * itself, so both refer to the same target.
 */
private const val CK_BACK = "overlay_clock_back"

@Composable
fun ClockEditorOverlay(
    visible: Boolean,
    onClose: () -> Unit,
) {
    // Because of this early return, the remembered expanded index and the effects below exist only
    // while visible. Hiding the overlay disposes them, so reopening it starts with no expanded row
    // and requests focus on row 0 again.
    if (!visible) return

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val focusManager = TVFocusManager.getInstance()
    val focusedId by focusManager.currentFocusState.collectAsState()
    // The trigger is collected as state so the LaunchedEffect keyed on it restarts each time its
    // value changes.
    val closeTrigger by focusManager.closeOverlayTrigger.collectAsState()
    val settings = remember { SettingsDataStore.getOrCreate(context.applicationContext) }
    // Until the datastore emits, the preview and rows show a default SimpleClockConfig.
    val config by settings.simpleClockConfig.collectAsState(initial = SimpleClockConfig())
    val timeFormat24h by settings.timeFormat24h.collectAsState(initial = false)
    // 当前展开的选项行索引
    var expanded by remember { mutableStateOf<Int?>(null) }

    // The trigger is reset before acting. When the effect reruns with the reset value, the if
    // skips it, so one request is handled once.
    LaunchedEffect(closeTrigger) {
        if (closeTrigger) {
            focusManager.resetCloseOverlay()
            // Example: if row 5 is expanded, a close request collapses it and then puts focus back
            // on row 5's own id instead of closing. With nothing expanded, onClose is called.
            val exp = expanded
            if (exp != null) {
                expanded = null
                // The row ids listed by collectFocusIds depend on expanded. Waiting 60 ms lets the
                // collapsed list recompose before focus is requested on the row.
                delay(60)
                focusManager.requestFocusNow(rowId(exp, CK_PREFIX))
            } else {
                onClose()
            }
        }
    }

    // This is a fire-and-forget write with no local copy of the new value. The UI changes only
    // when simpleClockConfig re-emits, and each row builds its copy from the last collected
    // config.
    fun update(next: SimpleClockConfig) {
        scope.launch { settings.setSimpleClockConfig(next) }
    }

    // This one "off" label is the first choice of both the background row and the border row.
    val off = stringResource(R.string.launcher_wallpaper_off)

    // List order defines the stored value: index 0 is left, 1 is centre, 2 is right. The preview
    // alignment below uses the same numbers.
    val dockPositions = listOf(
        OptItem("←"),
        OptItem("●"),
        OptItem("→"),
    )
    // Sizes are stored as indexes 0 to 2. The preview caps them before drawing.
    val dockSizes = listOf(OptItem("S"), OptItem("M"), OptItem("L"))
    val dockBorders = listOf(
        OptItem(off),
        OptItem("2 dp"),
        OptItem("4 dp"),
    )

    // 选项行
    val rows = listOf(
        // Row 0-3 toggle
        OptToggle(
            label = stringResource(R.string.clock_show_time),
            checked = config.showTime,
            onChange = { v -> update(config.copy(showTime = v)) },
        ),
        OptToggle(
            label = stringResource(R.string.clock_show_date),
            checked = config.showDate,
            onChange = { v -> update(config.copy(showDate = v)) },
        ),
        OptToggle(
            label = stringResource(R.string.clock_show_weather),
            checked = config.showWeather,
            onChange = { v -> update(config.copy(showWeather = v)) },
        ),
        OptToggle(
            label = stringResource(R.string.clock_with_settings),
            checked = config.withSettings,
            onChange = { v -> update(config.copy(withSettings = v)) },
        ),
        // Row 4 dock 位置
        OptChoice(
            current = config.position,
            onChange = { v -> update(config.copy(position = v)) },
            label = stringResource(R.string.dock_position),
            options = dockPositions,
        ),
        // Row 5 dock 尺寸
        OptChoice(
            current = config.size,
            onChange = { v -> update(config.copy(size = v)) },
            label = stringResource(R.string.dock_size),
            options = dockSizes,
        ),
        // Row 6 dock 背景
        OptChoice(
            current = config.background,
            onChange = { v -> update(config.copy(background = v)) },
            label = stringResource(R.string.dock_background),
            options = listOf(
                OptItem(off),
                OptItem(stringResource(R.string.dock_solid)),
                OptItem(stringResource(R.string.dock_translucent)),
                OptItem(stringResource(R.string.dock_glass)),
                OptItem(stringResource(R.string.dock_auto)),
            ),
        ),
        // Row 7 dock 背景色 palette
        OptChoice(
            current = config.backgroundColor,
            onChange = { v -> update(config.copy(backgroundColor = v)) },
            label = stringResource(R.string.dock_background_color),
            options = SimpleDockConfig.getPALETTE().mapIndexed { i, _ ->
                OptItem(color = config.colorFromPalette(i, if (i == 0) Pal.surface else Pal.onSurface))
            },
        ),
        // Row 8 dock 边框
        OptChoice(
            current = config.border,
            onChange = { v -> update(config.copy(border = v)) },
            label = stringResource(R.string.dock_border),
            options = dockBorders,
        ),
        // Row 9 dock 边框色
        OptChoice(
            current = config.borderColor,
            onChange = { v -> update(config.copy(borderColor = v)) },
            label = stringResource(R.string.dock_border_color),
            options = SimpleDockConfig.getPALETTE().mapIndexed { i, _ ->
                OptItem(color = config.colorFromPalette(i, Pal.onSurface))
            },
        ),
        // Row 10 dock 角
        OptChoice(
            current = config.corners,
            onChange = { v -> update(config.copy(corners = v)) },
            label = stringResource(R.string.dock_corners),
            options = (0..2).map { OptItem(shape = config.copy(corners = it).shape) },
        ),
        // Row 11 重置
        OptAction(
            label = stringResource(R.string.reset),
            onClick = {
                // 重置所有配置项
                update(SimpleClockConfig())
                expanded = null
            },
        ),
    )

    // These are the focus ids in list order, recomputed whenever expanded changes. The last one
    // becomes the back button's upward neighbour.
    val ids: List<String> = collectFocusIds(CK_PREFIX, rows, expanded)

    // Keyed on Unit, so the area is removed once, when the overlay leaves composition.
    DisposableEffect(Unit) {
        onDispose { focusManager.removeArea(CK_AREA) }
    }

    // Runs once on entry. After 80 ms it moves focus to the first option row.
    LaunchedEffect(Unit) {
        delay(80)
        focusManager.requestFocusNow(rowId(0, CK_PREFIX))
    }

    FactoryDialog(widthDp = 700) {
        Text(
            text = stringResource(R.string.clock_title),
            color = FactoryColors.titleText,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )
        // 预览:按 dock 位置对齐
        val alignment = when (config.position) {
            // A position of 1 centres the preview and 2 pushes it to the end. Any other value,
            // including 0, keeps it at the start.
            1 -> Alignment.Center
            2 -> Alignment.CenterEnd
            else -> Alignment.CenterStart
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(130.dp)
                .clip(FactoryColors.cardShape)
                .background(FactoryColors.previewBackground)
                .padding(horizontal = 20.dp),
            contentAlignment = alignment,
        ) {
            val withSettings = config.withSettings
            // 预览尺寸最大取 M
            val previewConfig = config.copy(size = minOf(config.size, 1))
            // Example: a stored size of 2 (L) is previewed as minOf(2, 1) = 1, while 0 stays 0.
            // The stored config keeps its real size; only the preview copy changes.
            ClockWidget(
                config = previewConfig,
                use24Hour = timeFormat24h,
                overlayContent = if (withSettings) {
                    { Text("\u2699") }
                } else {
                    null
                },
            )
        }
        // The list and the back button share this width so their edges line up inside the 700 dp
        // dialog.
        val listWidth = 644.dp
        // The list draws each row from focusedId and reports expand and collapse through
        // onExpandedChange. That keeps expanded here as the one value the close handler and the
        // focus id list read.
        twoColumnOptions(
            rows = rows,
            focusZonePrefix = CK_PREFIX,
            focusArea = CK_AREA,
            focusedId = focusedId,
            width = listWidth,
            height = 230.dp,
            expanded = expanded,
            onExpandedChange = { expanded = it },
            backId = CK_BACK,
        )
        // Pressing up moves focus to the last option id. If the id list is empty, lastOrNull gives
        // null for that direction.
        FactoryButton(
            label = stringResource(R.string.back),
            focused = focusedId == CK_BACK,
            onClick = onClose,
            focusId = CK_BACK,
            map = mapOf(NavigationDirection.UP to ids.lastOrNull()),
            area = CK_AREA,
            modifier = Modifier.width(listWidth),
        )
    }
}
