/*
 * Renders the main-menu section of the settings screen as a vertical list of focusable rows, and
 * saves each edit. Every row shows the MainMenuStyle passed in. On activation it builds a changed
 * copy and writes it through SettingsDataStore in a coroutine; nothing is kept locally, so a row's
 * shown value changes only when the caller passes a new style. menuIds records the visible rows in
 * order, and focusNeighbors turns that order into UP/DOWN links, with LEFT always set to
 * "app_settings_menu_item_0". The four dock rows appear, both in that list and in the layout, only
 * while style.dock is true.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.components.SettingToggle
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.getFocusState
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuStyle
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.elementColor
import kotlinx.coroutines.launch

/** ID первого пункта. */
const val MAIN_MENU_POSITION_ID = "app_settings_main_menu_position"

/**
 * Each ID serves as the row's focus ID and as its entry in menuIds; navigation follows the order
 * of menuIds, not the order of these declarations.
 */
private const val MAIN_MENU_AUTO_HIDE_ID = "app_settings_main_menu_auto_hide"
private const val MAIN_MENU_DOCK_ID = "app_settings_main_menu_dock"
private const val MAIN_MENU_CORNERS_ID = "app_settings_main_menu_corners"
private const val MAIN_MENU_SHADOW_ID = "app_settings_main_menu_shadow"
private const val MAIN_MENU_OPACITY_ID = "app_settings_main_menu_opacity"
private const val MAIN_MENU_FROSTED_ID = "app_settings_main_menu_frosted"

/**
 * Раздел настроек главного меню: позиция, авто-скрытие и док; при включённом доке —
 * ещё скругление углов, тень, непрозрачность и матовое стекло. Каждое изменение
 * сохраняется в [SettingsDataStore].
 */
@Composable
fun MainMenuSettings(
    areaId: String,
    style: MainMenuStyle,
) {
    val context = LocalContext.current
    // remember keeps one store instance across recompositions, so getOrCreate is not called on
    // every redraw.
    val dataStore = remember { SettingsDataStore.getOrCreate(context.applicationContext) }
    val scope = rememberCoroutineScope()
    // Holds the currently focused ID; MenuItem compares it with its own ID to choose text colors.
    val focusState = TVFocusManager.getFocusState()

    // Writes run in the composition's scope, so a write still pending when this section leaves
    // composition is cancelled along with that scope.
    fun save(next: MainMenuStyle) {
        scope.launch { dataStore.setMainMenuStyle(next) }
    }

    // getValue below throws unless every value that style.side can hold has an entry here.
    val positionLabelFor = mapOf(
        MenuSide.TOP to stringResource(R.string.main_menu_pos_top),
        MenuSide.BOTTOM to stringResource(R.string.main_menu_pos_bottom),
        MenuSide.LEFT to stringResource(R.string.main_menu_pos_left),
        MenuSide.RIGHT to stringResource(R.string.main_menu_pos_right),
    )
    // The list index is the shadow level (0 = off … 3 = strong), and the list size of 4 is also
    // the wrap modulus used when cycling the shadow.
    val shadowLabels = listOf(
        stringResource(R.string.main_menu_shadow_off),
        stringResource(R.string.main_menu_shadow_soft),
        stringResource(R.string.main_menu_shadow_medium),
        stringResource(R.string.main_menu_shadow_strong),
    )

    // The list is rebuilt on every recomposition, so toggling the dock lengthens or shortens the
    // UP/DOWN chain at once; with the dock off, DOWN from the dock row leads to
    // "app_settings_skin_share".
    val menuIds = buildList {
        add(MAIN_MENU_POSITION_ID)
        add(MAIN_MENU_AUTO_HIDE_ID)
        add(MAIN_MENU_DOCK_ID)
        // Пункты дока — только при включённом [MainMenuStyle.dock];
        // цепочка UP/DOWN строится по этому же списку.
        if (style.dock) {
            add(MAIN_MENU_CORNERS_ID)
            add(MAIN_MENU_SHADOW_ID)
            add(MAIN_MENU_OPACITY_ID)
            add(MAIN_MENU_FROSTED_ID)
        }
    }

    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        Text(
            text = stringResource(R.string.main_menu_title),
            style = MaterialTheme.typography.titleLarge,
            color = Pal.textPrimary,
            modifier = Modifier.padding(bottom = 8.dp),
        )
        Text(
            text = stringResource(R.string.main_menu_desc),
            style = MaterialTheme.typography.bodyLarge,
            color = Pal.textSecondary,
            modifier = Modifier.padding(bottom = 8.dp),
        )

        // Each press moves to the next MenuSide entry and wraps from the last entry back to the
        // first.
        MenuItem(
            areaId, focusState,
            stringResource(R.string.main_menu_position),
            positionLabelFor.getValue(style.side),
            MAIN_MENU_POSITION_ID,
            focusNeighbors(menuIds, "app_settings_menu_item_0", MAIN_MENU_POSITION_ID),
        ) { save(style.copy(side = MenuSide.entries.next(style.side))) }

        SettingToggle(
            title = stringResource(R.string.main_menu_auto_hide),
            focusId = MAIN_MENU_AUTO_HIDE_ID, areaId = areaId,
            navigationRules = focusNeighbors(menuIds, "app_settings_menu_item_0", MAIN_MENU_AUTO_HIDE_ID),
            isChecked = style.autoHide, onCheckedChange = { save(style.copy(autoHide = it)) },
        )
        SettingToggle(
            title = stringResource(R.string.main_menu_dock),
            focusId = MAIN_MENU_DOCK_ID, areaId = areaId,
            navigationRules = focusNeighbors(menuIds, "app_settings_menu_item_0", MAIN_MENU_DOCK_ID),
            isChecked = style.dock, onCheckedChange = { save(style.copy(dock = it)) },
        )

        // Hidden rows are not composed at all, so their focus targets disappear together with
        // their IDs in menuIds.
        if (style.dock) {
            // Corner radius cycles through 0, 1, 2, 3 and then back to 0, since (3 + 1) % 4 = 0.
            MenuItem(
                areaId, focusState,
                stringResource(R.string.main_menu_corners),
                "${style.cornerDp} dp",
                MAIN_MENU_CORNERS_ID,
                focusNeighbors(menuIds, "app_settings_menu_item_0", MAIN_MENU_CORNERS_ID),
            ) { save(style.copy(cornerDp = (style.cornerDp + 1) % 4)) }

            MenuItem(
                areaId, focusState,
                stringResource(R.string.main_menu_shadow),
                shadowLabels[style.shadow.coerceIn(0, 3)],
                MAIN_MENU_SHADOW_ID,
                focusNeighbors(menuIds, "app_settings_menu_item_0", MAIN_MENU_SHADOW_ID),
            ) {
                save(style.copy(shadow = (style.shadow + 1) % shadowLabels.size))
            }

            MenuItem(
                areaId, focusState,
                stringResource(R.string.main_menu_opacity),
                "${style.opacityPct}%",
                MAIN_MENU_OPACITY_ID,
                focusNeighbors(menuIds, "app_settings_menu_item_0", MAIN_MENU_OPACITY_ID),
            ) {
                // Opacity rises in steps of 10 and wraps to 40 once it would pass 100: 90 becomes
                // 100, and 100 becomes 40. A stored 95 becomes 105, which also wraps to 40.
                save(style.copy(opacityPct = (style.opacityPct + 10).let { if (it > 100) 40 else it }))
            }
            SettingToggle(
                title = stringResource(R.string.main_menu_frosted),
                focusId = MAIN_MENU_FROSTED_ID, areaId = areaId,
                navigationRules = focusNeighbors(menuIds, "app_settings_menu_item_0", MAIN_MENU_FROSTED_ID),
                isChecked = style.frosted,
                onCheckedChange = { save(style.copy(frosted = it)) },
            )
        }
    }
}

/** Пункт «название — значение»; клик/Select вызывает [onClick]. */
@Composable
private fun MenuItem(
    areaId: String,
    focusState: State<String?>,
    label: String,
    value: String,
    itemId: String,
    focusNeighbors: Map<NavigationDirection, String>,
    onClick: () -> Unit,
) {
    // Both texts in the row take their color from this flag, so the whole row highlights together.
    val isFocused = focusState.value == itemId
    // tvFocusable registers the row under itemId in areaId with the given neighbors, and Select
    // calls onClick; trackPosition records the row under the same ID.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .heightIn(min = 48.dp)
            .tvFocusable(
                focusId = itemId,
                areaId = areaId,
                priority = 0,
                navigationRules = focusNeighbors,
                onActivate = onClick,
                shape = Shp.item,
            )
            .trackPosition(itemId),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.titleSmall,
            color = isFocused.elementColor(),
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp, vertical = 12.dp),
        )
        Text(
            text = value,
            style = MaterialTheme.typography.titleSmall,
            color = isFocused.elementColor(),
            modifier = Modifier.padding(end = 16.dp),
        )
    }
}

/** Следующий элемент по кругу; после последнего — первый. */
internal fun <T> List<T>.next(current: T): T = this[(indexOf(current) + 1).mod(size)]

/**
 * Соседи по фокусу: UP/DOWN — соседние пункты списка (за краями — соседние разделы
 * настроек), LEFT — [leftId].
 */
internal fun focusNeighbors(ids: List<String>, leftId: String, id: String): Map<NavigationDirection, String> {
    // indexOf returns the first match, or -1 if id is not in the list; in that case UP falls back
    // to "app_settings_layout_factory" and DOWN points to the first ID in the list. Ends of the
    // list fall through the same way: at index 0, getOrNull(-1) is null, so UP leaves the section.
    val index = ids.indexOf(id)
    return mapOf(
        NavigationDirection.UP to (ids.getOrNull(index - 1) ?: "app_settings_layout_factory"),
        NavigationDirection.DOWN to (ids.getOrNull(index + 1) ?: "app_settings_skin_share"),
        NavigationDirection.LEFT to leftId,
    )
}
