/*
 * Builds the settings page that lists every content row from ContentRowViewModel and edits them
 * with the TV remote. homeScreenSettings draws one ContentRowItem per row and turns its move,
 * edit, delete and toggle actions into view-model calls. Each action also stores the focus id that
 * should take focus once the list or dialog changes, and LaunchedEffects keyed on those states
 * pass them to the focus helpers. Opening the editor sets editingRow and showEditBox, which
 * composes EditRowDialog. The dialog fills one state per form field from the row, loads Trakt and
 * WeTrakr lists, and hands everything to EditRowContent; a saved row with an empty id is added,
 * any other is updated.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Switch
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.ViewModelProvider
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.TraktList
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrList
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrRowContent
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModelFactory
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/**
 * Home screen rows editor (page 2): every content row with its enabled state, moved up or down,
 * edited in the edit-row dialog or deleted, and new rows added through the same dialog. Changes go
 * through ContentRowViewModel, which stores them.
 */
@Composable
fun homeScreenSettings(menuIndex: Int, areaId: String) {
    // AppSettingsScreen creates the view model under the activity with its factory first; this
    // returns that instance.
    val context = LocalContext.current
    // The cast requires the composition's context to be a ViewModelStoreOwner such as the
    // activity; with any other context it throws ClassCastException.
    val owner = context as ViewModelStoreOwner
    val viewModel: ContentRowViewModel = viewModel(viewModelStoreOwner = owner)
    // The State object is kept as well as its value, because the focus helpers are handed the
    // State and read the rows current when they run. The rows value is only this composition's
    // snapshot.
    val contentRows = viewModel.contentRows.collectAsState()
    val rows = contentRows.value
    val tmdbLists by viewModel.tmdbListRepository.availableLists.collectAsState()
    // This is the id of this page's entry in the settings menu, used as the LEFT neighbour of the
    // header text.
    val menuItemId = "app_settings_menu_item_$menuIndex"
    // The row in the edit dialog (an empty id: a new row), and where the focus goes once it closes.
    val editingRow = remember { mutableStateOf<ContentRow?>(null) }
    // Both editingRow and showEditBox must be set for the dialog to show. Closing only clears
    // showEditBox, so editingRow keeps the last row.
    val showEditBox = remember { mutableStateOf(false) }
    // The focus-target states below act as one-shot requests. The LaunchedEffect keyed on each one
    // reruns only when its value changes, so storing the same id twice does not restart it.
    val focusRowAfterDialogClose = remember { mutableStateOf<String?>(null) }
    val focusTargetAfterDelete = remember { mutableStateOf<String?>(null) }
    val focusTargetAfterReorder = remember { mutableStateOf<String?>(null) }
    // The TMDB lists are loaded once when the page enters composition. tmdbLists then updates
    // through the collected flow.
    LaunchedEffect(Unit) { viewModel.tmdbListRepository.loadAvailableLists() }
    // Keyed on the flag, this runs when the page opens and again every time the dialog opens or
    // closes.
    LaunchedEffect(showEditBox.value) { restoreRowFocusAfterDialog(showEditBox, focusRowAfterDialogClose) }
    LaunchedEffect(focusTargetAfterDelete.value) { homeScreenFocusAfterDelete(focusTargetAfterDelete, contentRows) }
    LaunchedEffect(focusTargetAfterReorder.value) { homeScreenFocusAfterReorder(focusTargetAfterReorder, contentRows) }

    // The dialog is the Box's last child, so it draws over the scrolling column.
    Box(Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The header's DOWN neighbour is the first row, or the add-row item when there are no
            // rows, so the remote never points at a row id that does not exist.
            Text(
                text = stringResource(R.string.content_rows),
                color = Pal.textSecondary,
                modifier = Modifier.tvFocusable("home_settings_info", areaId, 0,
                    mapOf(NavigationDirection.LEFT to menuItemId,
                        NavigationDirection.DOWN to if (rows.isEmpty()) "home_settings_add_row" else "home_settings_row_0"))
            )
            // The focus target after a move is the row's arrow at its new index; a row at index 0
            // has no up arrow and the last row has no down arrow. With 5 rows, moving index 2 up
            // gives to=1, which is above 0, so the target is row_1_move_up. Moving it up to 0
            // gives row_0_move_down. Moving it down to 3 gives row_3_move_down, and moving it down
            // to 4 (the last) gives row_4_move_up. Edit remembers the row's edit button, and
            // delete remembers the deleted row's index-based id.
            rows.forEachIndexed { index, row ->
                ContentRowItem(
                    row = row,
                    rowIndex = index,
                    rowCount = rows.size,
                    areaId = areaId,
                    onMove = { to ->
                        viewModel.moveContentRowInMemory(to, row.id)
                        viewModel.persistRowOrder()
                        // The focus follows the moved row to its button at the new place.
                        focusTargetAfterReorder.value = "home_settings_row_${to}_" +
                            if ((to < index && to > 0) || to == rows.size - 1) "move_up" else "move_down"
                    },
                    onEdit = {
                        focusRowAfterDialogClose.value = "home_settings_row_${index}_edit"
                        editingRow.value = row
                        showEditBox.value = true
                    },
                    onDelete = {
                        viewModel.deleteContentRow(row.id)
                        focusTargetAfterDelete.value = "home_settings_row_$index"
                    },
                    onToggle = { viewModel.toggleRowEnabled(row.id, !row.enabled) }
                )
            }
            // The trailing () runs the AddRowAction at once when the item is activated. It gets
            // new states wrapping the current tmdbLists and rows, and the shared editingRow and
            // showEditBox that open the dialog.
            Text(
                text = stringResource(R.string.new_row),
                color = Pal.textPrimary,
                modifier = Modifier.tvFocusable(
                    "home_settings_add_row", areaId, 1,
                    onActivate = {
                        @Suppress("UNCHECKED_CAST")
                        AddRowAction(context, focusRowAfterDialogClose as MutableState<String>, mutableStateOf(tmdbLists),
                            mutableStateOf(rows), editingRow, showEditBox, 1)()
                    }
                )
            )
        }
        // Neighbours depend on the row count, so the rules are set again whenever the rows change
        // (after the items above have registered).
        LaunchedEffect(rows) { homeScreenRowNavigation(menuIndex, contentRows) }

        // The value is copied to a local because a MutableState's value cannot be smart-cast. This
        // lets row be passed as non-null below.
        val row = editingRow.value
        if (showEditBox.value && row != null) {
            EditRowDialog(
                row = row,
                viewModel = viewModel,
                onDismiss = { showEditBox.value = false },
                onSave = { saved ->
                    if (saved.id.isEmpty()) {
                        // A row with an empty id is new. A missing card size is stored as
                        // CardSize.MEDIUM.
                        viewModel.addContentRow(saved.title, saved.source, saved.sourceId, saved.sourceList, saved.displayType,
                            saved.cardSize ?: CardSize.MEDIUM, saved.itemCount, saved.showRating, saved.presentationType)
                        // After adding, focus goes back to the add-row item, replacing whatever
                        // target was set when the dialog opened.
                        focusRowAfterDialogClose.value = "home_settings_add_row"
                    } else {
                        // An existing row is replaced by its id, with every edited field taken
                        // from saved.
                        viewModel.updateContentRow(saved)
                    }
                    showEditBox.value = false
                }
            )
        }
    }
}

/**
 * The edit-row dialog over the rows editor: the states of EditRowContent's fields, taken from [row],
 * the lists its pickers offer, its focus area and chain, and the Simkl key kept in step with its pickers.
 */
@Composable
private fun EditRowDialog(
    row: ContentRow,
    viewModel: ContentRowViewModel,
    onDismiss: () -> Unit,
    onSave: (ContentRow) -> Unit,
) {
    val context = LocalContext.current
    // The same activity cast as in homeScreenSettings is needed here for the Trakt and WeTrakr
    // view-model lookups.
    val owner = context as ViewModelStoreOwner
    // This area id must match the one the focus chain, the initial focus call and EditRowContent
    // use, so that they all address the same focus area.
    val dialogAreaId = "edit_row_dialog_area"
    val scope = rememberCoroutineScope()
    // Collecting the TV focus state makes the form recompose whenever focus moves between its
    // controls.
    val currentFocusId = TVFocusManager.getInstance().currentFocusState.collectAsState()
    val availableLists by viewModel.tmdbListRepository.availableLists.collectAsState()
    val traktViewModel: TraktViewModel = viewModel(viewModelStoreOwner = owner)
    val isTraktAuthenticated by traktViewModel.isAuthenticated.collectAsState()
    // remember keeps the lookup to one per dialog. ViewModelProvider returns the owner's existing
    // WeTrakrViewModel and uses the factory only to create the first one.
    val weTrakrViewModel = remember {
        ViewModelProvider(owner, WeTrakrViewModelFactory(context.applicationContext))[WeTrakrViewModel::class.java]
    }
    val weTrakrAuthed by weTrakrViewModel.isAuthenticated.collectAsState()
    val weTrakrUserLists = remember { mutableStateOf(emptyList<WeTrakrList>()) }
    val weTrakrPublicLists = remember { mutableStateOf(emptyList<WeTrakrList>()) }
    val userLists = remember { mutableStateOf(emptyList<TraktList>()) }
    LaunchedEffect(Unit) { loadWeTrakrLists(weTrakrViewModel, weTrakrUserLists, weTrakrPublicLists) }
    // Trakt user lists are fetched only while signed in, and fetched again whenever the sign-in
    // state changes.
    LaunchedEffect(isTraktAuthenticated) {
        if (isTraktAuthenticated) userLists.value = TraktService(context).listManager.getUserLists()
    }

    // Non-Simkl rows parse to null, so the Simkl pickers start at "movies", "all" and "today".
    val simkl = if (row.source == ContentSource.SIMKL) ContentRowViewModel.parseSimklSourceSelection(row.sourceId) else null
    // These remember calls have no keys, so each field keeps the value taken from the first row.
    // The dialog leaves composition when it closes, so every opening starts again from the row it
    // was given. An empty id marks a new row.
    val id = remember { mutableStateOf(row.id) }
    val title = remember { mutableStateOf(row.title) }
    val source = remember { mutableStateOf(row.source) }
    val sourceId = remember { mutableStateOf(row.sourceId) }
    val serverType = remember { mutableStateOf<com.talvinex.hegemonlauncher.mediaserver.ServerType?>(null) }
    val simklContentType = remember { mutableStateOf(simkl?.listType ?: "movies") }
    val simklListId = remember { mutableStateOf(simkl?.statusFilter ?: "all") }
    // ifBlank turns an empty or blank network filter into null, which then falls back to "today".
    val simklNetworkId = remember { mutableStateOf(simkl?.networkFilter?.ifBlank { null } ?: "today") }
    // A non-WeTrakr row gets an empty category. A WeTrakr id starting with LIST_PREFIX names one
    // of the user's lists and so selects the MY_LISTS category. Any other WeTrakr id is the
    // category itself.
    val weTrakrCategory = remember {
        mutableStateOf(when {
            row.source != ContentSource.WETRAKR -> ""
            row.sourceId.startsWith(WeTrakrRowContent.LIST_PREFIX) -> WeTrakrRowContent.MY_LISTS
            else -> row.sourceId
        })
    }
    val weTrakrSearchQuery = remember { mutableStateOf("") }
    val weTrakrSearchResults = remember { mutableStateOf(emptyList<WeTrakrList>()) }
    val publicDiscoveryMethod = remember { mutableStateOf("browse") }
    val publicSearchQuery = remember { mutableStateOf("") }
    val publicBrowseLists = remember { mutableStateOf(emptyList<TraktList>()) }
    val publicListRef = remember { mutableStateOf<String?>(null) }
    val publicSearchLists = remember { mutableStateOf(emptyList<TraktList>()) }
    val displayType = remember { mutableStateOf(row.displayType) }
    // A row without a presentation type is edited as NORMAL.
    val presentationType = remember { mutableStateOf(row.presentationType ?: PresentationType.NORMAL) }
    val showRating = remember { mutableStateOf(row.showRating) }
    val cardSize = remember { mutableStateOf(row.cardSize) }
    val itemCount = remember { mutableStateOf(row.itemCount) }
    // One flag per dropdown of the form.
    val expanded = List(13) { remember { mutableStateOf(false) } }

    // This reruns on the dialog's opening and whenever the source or any Simkl picker changes.
    // sourceId and title are passed so the helper can write them.
    LaunchedEffect(source.value, simklContentType.value, simklListId.value, simklNetworkId.value) {
        syncSimklKeyAndTitle(source, simklContentType, simklListId, simklNetworkId, sourceId, title)
    }
    // The focus chain is rebuilt whenever one of these values changes, since each one decides
    // which controls the form shows.
    LaunchedEffect(source.value, sourceId.value, simklListId.value, publicDiscoveryMethod.value, weTrakrCategory.value) {
        setupEditRowFocusChain(dialogAreaId, source, simklListId, sourceId, publicDiscoveryMethod, weTrakrCategory)
    }
    // This runs once when the dialog enters composition.
    LaunchedEffect(Unit) { focusEditRowDialog(dialogAreaId) }
    // The object returned by EditRowDisposer is disposed when the dialog leaves composition, which
    // happens on dismiss and on save.
    DisposableEffect(Unit) { EditRowDisposer() }

    // The full-screen backdrop sits under the form, which is pinned to the top centre.
    Box(
        Modifier
            .fillMaxSize()
            .background(Pal.dialogBackground, Shp.dialogBackground),
        contentAlignment = Alignment.TopCenter
    ) {
        // The form is at most 640dp wide.
        Box(Modifier.widthIn(max = 640.dp).padding(8.dp)) {
            // The arguments are positional, so their order must match EditRowContent.invoke's
            // parameters. Each dropdown gets its own expanded flag, from index 0 to 12.
            EditRowContent.invoke(
                rememberScrollState(), row, currentFocusId, context, availableLists, viewModel,
                weTrakrAuthed, weTrakrPublicLists.value, weTrakrUserLists.value, dialogAreaId,
                isTraktAuthenticated, userLists.value, scope, title, source, sourceId, expanded[0], serverType,
                simklContentType, simklListId, simklNetworkId, expanded[1], expanded[2], expanded[3], expanded[4],
                expanded[5], weTrakrCategory, weTrakrSearchQuery, weTrakrSearchResults, expanded[6], weTrakrViewModel,
                expanded[7], expanded[8], expanded[9], publicDiscoveryMethod, expanded[10], publicSearchQuery,
                publicBrowseLists, expanded[11], publicListRef, publicSearchLists, expanded[12], displayType,
                presentationType, showRating, SkinHolder.current.layout, onDismiss, onSave, id, cardSize, itemCount,
            )
        }
    }
}

/** One row of the editor: title (OK toggles it), then its switch, up, down, edit and delete actions. */
@Composable
fun ContentRowItem(
    row: ContentRow,
    rowIndex: Int,
    rowCount: Int,
    areaId: String,
    onMove: (Int) -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onToggle: () -> Unit,
) {
    // Each element's neighbours are set by homeScreenRowNavigation.
    val base = "home_settings_row_$rowIndex"
    // Every focus id in this row starts with base, and these are the ids that the move and edit
    // focus targets in homeScreenSettings name.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width the actions leave. The [x] or [ ] prefix shows
        // the enabled state as text.
        Text(
            text = (if (row.enabled) "[x] " else "[ ] ") + row.title,
            color = if (row.enabled) Pal.textPrimary else Pal.textSecondary,
            modifier = Modifier
                .weight(1f)
                .tvFocusable(base, areaId, 0, onActivate = onToggle)
        )
        // With onCheckedChange null the switch only shows the state. Toggling goes through
        // onActivate, the same as OK on the title.
        Switch(checked = row.enabled, onCheckedChange = null,
            modifier = Modifier.tvFocusable("${base}_toggle", areaId, 0, onActivate = onToggle))
        // The first row cannot move up and the last cannot move down.
        if (rowIndex > 0) {
            Text("\u2191", color = Pal.textPrimary,
                modifier = Modifier.tvFocusable("${base}_move_up", areaId, 0, onActivate = { onMove(rowIndex - 1) }))
        }
        // A single row (rowCount 1) shows neither arrow.
        if (rowIndex < rowCount - 1) {
            Text("\u2193", color = Pal.textPrimary,
                modifier = Modifier.tvFocusable("${base}_move_down", areaId, 0, onActivate = { onMove(rowIndex + 1) }))
        }
        Text(stringResource(R.string.edit_button), color = Pal.textPrimary,
            modifier = Modifier.tvFocusable("${base}_edit", areaId, 0, onActivate = onEdit))
        // Delete calls onDelete directly; this row asks for no confirmation.
        Text("\u2715", color = Pal.textPrimary,
            modifier = Modifier.tvFocusable("${base}_delete", areaId, 0, onActivate = onDelete))
    }
}
