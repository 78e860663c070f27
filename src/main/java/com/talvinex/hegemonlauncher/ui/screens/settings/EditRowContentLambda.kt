/*
 * Renders the editor for one content row and turns the user's choices into a ContentRow passed to
 * onSave. The caller owns every edited value as a MutableState, so pickers only write those
 * states: mostly sourceId and title, plus the Simkl, WeTrakr, media-server and public Trakt
 * states. Which pickers appear depends on source and, for HEGEMON, on whether sourceId is a
 * media-server list. Every focusable field registers with tvFocusable under a fixed id with
 * neighbour ids per direction. currentFocusId colours the labels and hides a text field's soft
 * keyboard once focus leaves it.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.doAfterTextChanged
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRows
import com.talvinex.hegemonlauncher.mediaserver.libraryChoices
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.repository.HegemonListRepository
import com.talvinex.hegemonlauncher.service.TmdbListService
import com.talvinex.hegemonlauncher.service.traktservice.TraktList
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrList
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassDropdownMenu
import com.talvinex.hegemonlauncher.ui.glass.glassTint
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinButton
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.ui.skin.SkinLayout
import com.talvinex.hegemonlauncher.ui.skin.focusLabelColor
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Body of the edit-row dialog: the title field, the source and list pickers of
 * each content source, the display options and the cancel/save buttons. Every
 * field is a node of the TV focus graph of the dialog area.
 */
internal object EditRowContent {

    /**
     * Composes the whole dialog body from state owned by the caller. It keeps nothing of its own
     * except the EditText handles and the search-results open flag. Each *Expanded state opens one
     * dropdown. tmdbListExpanded is shared by the TMDB, media-server library and HEGEMON list
     * pickers, which never compose together because their branches need different sources or
     * opposite isServerList values. Nothing reaches row until the save action runs, so cancelling
     * leaves row untouched here.
     */
    @Composable
    fun invoke(
        scrollState: ScrollState,
        row: ContentRow,
        currentFocusId: State<String?>,
        context: Context,
        availableLists: List<TmdbListService.TmdbList>,
        viewModel: ContentRowViewModel,
        weTrakrAuthed: Boolean,
        weTrakrPublicLists: List<WeTrakrList>,
        weTrakrUserLists: List<WeTrakrList>,
        dialogAreaId: String,
        isTraktAuthenticated: Boolean,
        userLists: List<TraktList>,
        scope: CoroutineScope,
        title: MutableState<String>,
        source: MutableState<ContentSource>,
        sourceId: MutableState<String>,
        sourceExpanded: MutableState<Boolean>,
        serverType: MutableState<ServerType?>,
        simklContentType: MutableState<String>,
        simklListId: MutableState<String>,
        simklNetworkId: MutableState<String>,
        simklContentTypeExpanded: MutableState<Boolean>,
        simklListExpanded: MutableState<Boolean>,
        simklNetworkExpanded: MutableState<Boolean>,
        tmdbListExpanded: MutableState<Boolean>,
        serverTypeExpanded: MutableState<Boolean>,
        weTrakrCategory: MutableState<String>,
        weTrakrSearchQuery: MutableState<String>,
        weTrakrSearchResults: MutableState<List<WeTrakrList>>,
        weTrakrCategoryExpanded: MutableState<Boolean>,
        weTrakrViewModel: WeTrakrViewModel,
        weTrakrListExpanded: MutableState<Boolean>,
        traktListExpanded: MutableState<Boolean>,
        personalListExpanded: MutableState<Boolean>,
        publicDiscoveryMethod: MutableState<String>,
        publicDiscoveryExpanded: MutableState<Boolean>,
        publicSearchQuery: MutableState<String>,
        publicBrowseLists: MutableState<List<TraktList>>,
        publicBrowserExpanded: MutableState<Boolean>,
        publicListRef: MutableState<String?>,
        publicSearchLists: MutableState<List<TraktList>>,
        displayTypeExpanded: MutableState<Boolean>,
        displayType: MutableState<CardType>,
        presentationType: MutableState<PresentationType>,
        showRating: MutableState<Boolean>,
        lay: SkinLayout,
        onDismiss: () -> Unit,
        onSave: (ContentRow) -> Unit,
        id: MutableState<String>,
        cardSize: MutableState<CardSize?>,
        itemCount: MutableState<Int>,
    ) {
        val labelStyle = MaterialTheme.typography.labelLarge
        // All fields sit in one vertically scrolling column driven by the caller's scrollState.
        // The padding comes after verticalScroll, so the 24 dp margin is inside the scrolled
        // content and scrolls away with it.
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(scrollState).padding(24.dp),
        ) {
            // An empty row.id selects the add_new_row heading and any other id selects edit_row.
            // The id that gets saved comes from the id state, not from row.id.
            Text(
                stringResource(if (row.id.isEmpty()) R.string.add_new_row else R.string.edit_row),
                color = Pal.text,
                style = MaterialTheme.typography.titleLarge,
            )
            Spacer(Modifier.height(16.dp))

            // Title
            val titleFocused = currentFocusId.value == "edit_row_title"
            // Holds the EditText created by the AndroidView factory so the focus action and the
            // focus effect can reach the real view. It stays null until the factory has run, and
            // showKeyboard and hideKeyboard both return early on null, so a focus change before
            // then does nothing.
            val titleEditText = remember { mutableStateOf<EditText?>(null) }
            // Reruns on every change of the focused id, not only when the title loses focus. Any
            // id other than edit_row_title hides the keyboard, null included, so moving down to
            // the source picker closes the keyboard opened for typing.
            LaunchedEffect(currentFocusId.value) {
                if (currentFocusId.value != "edit_row_title") hideKeyboard(context, titleEditText.value)
            }
            Column(Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.title), color = focusLabelColor(titleFocused), style = labelStyle)
                Spacer(Modifier.height(8.dp))
                // The title is the top node. Its map has only a DOWN neighbour, so UP from here
                // has no target. Its action hands Android focus to the EditText and asks for the
                // soft keyboard through showKeyboard.
                Box(
                    Modifier
                        .tvFocusable(
                            "edit_row_title", dialogAreaId, 0,
                            mapOf(NavigationDirection.DOWN to "edit_row_source"), {}, false,
                            { showKeyboard(context, titleEditText.value) },
                        )
                        .trackPosition("edit_row_title")
                        .background(glassTint(Pal.fieldBackground), Shp.field)
                        .border(Bw.regular, Pal.outline, Shp.field),
                ) {
                    // Hosts a platform EditText. factory runs once per view and seeds it from
                    // title. update runs on recomposition and copies title into the view only when
                    // the two differ. That check matters because setText fires the
                    // doAfterTextChanged watcher again; without it every recomposition would reset
                    // the view's text and run the watcher once more. A title filled in by a list
                    // picker, such as a blank title becoming a TMDB list name, reaches the view
                    // through update.
                    AndroidView(
                        factory = { ctx ->
                            EditText(ctx).apply {
                                setText(title.value)
                                // A null Editable becomes an empty string, so title never holds
                                // null.
                                doAfterTextChanged { title.value = it?.toString().orEmpty() }
                                titleEditText.value = this
                            }
                        },
                        modifier = Modifier.fillMaxWidth().height(56.dp),
                        update = { editText ->
                            if (editText.text.toString() != title.value) editText.setText(title.value)
                        },
                    )
                }
            }
            Spacer(Modifier.height(16.dp))

            // Source
            val sourceFocused = currentFocusId.value == "edit_row_source"
            // True only for a HEGEMON row whose sourceId MediaServerRows.isServerListId accepts.
            // It decides the source button's label, where DOWN from the source leads, and whether
            // the media-server pickers or the HEGEMON list picker appear below.
            val isServerList = source.value == ContentSource.HEGEMON &&
                MediaServerRows.isServerListId(sourceId.value)
            // Read here during composition because the onClick lambdas below run outside it, where
            // stringResource cannot be called.
            val mediaServersTitle = stringResource(R.string.mediaservers_title)
            // Labels and sources offered in the source menu, in menu order. ANDROID_CHANNEL and
            // YOUTUBE are not offered, but a row already set to one of them still gets the
            // name-based list picker further down.
            val sourceOptions = listOf(
                "TMDB" to ContentSource.TMDB,
                "Trakt" to ContentSource.TRAKT,
                "HEGEMON" to ContentSource.HEGEMON,
                "Simkl" to ContentSource.SIMKL,
                "WeTrakr" to ContentSource.WETRAKR,
            )
            Box(Modifier.fillMaxWidth()) {
                Column {
                    Text(stringResource(R.string.source), color = focusLabelColor(sourceFocused), style = labelStyle)
                    Spacer(Modifier.height(8.dp))
                    // DOWN goes to the server type picker for a media-server row and otherwise to
                    // edit_row_dropdown_list, the id every source branch gives its first picker. A
                    // TMDB row with no available lists composes no node under that id.
                    Box(
                        Modifier
                            .tvFocusable(
                                "edit_row_source", dialogAreaId, 0,
                                mapOf(
                                    NavigationDirection.UP to "edit_row_title",
                                    NavigationDirection.DOWN to
                                        if (isServerList) "edit_row_server_type" else "edit_row_dropdown_list",
                                ),
                                {}, false, { sourceExpanded.value = true },
                            )
                            .trackPosition("edit_row_source"),
                    ) {
                        SkinButton(
                            onClick = { sourceExpanded.value = true },
                            modifier = Modifier.fillMaxWidth(),
                            border = BorderStroke(Bw.regular, Pal.outline),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = glassTint(Pal.fieldBackground),
                                contentColor = Pal.text,
                            ),
                        ) {
                            // Media-server rows show mediaServersTitle. Other rows show the label
                            // of the first sourceOptions entry with the current source; for
                            // example, ContentSource.SIMKL gives "Simkl". A source missing from
                            // the list falls back to its enum name, so a YouTube row shows
                            // "YOUTUBE".
                            Text(
                                if (isServerList) {
                                    mediaServersTitle
                                } else {
                                    sourceOptions.firstOrNull { it.second == source.value }?.first
                                        ?: source.value.name
                                },
                                color = Pal.text,
                            )
                        }
                        GlassDropdownMenu(
                            sourceExpanded.value,
                            { sourceExpanded.value = false },
                            Modifier.fillMaxWidth(0.9f).background(glassTint(Pal.fieldBackground)),
                        ) {
                            // Choosing a plain source empties sourceId, so a list id of the old
                            // source never carries over into the new one; the title is left as
                            // typed. An entry is highlighted only when it is the current source
                            // and the row is not a media-server list. HEGEMON therefore stays
                            // unhighlighted while the media servers entry is active.
                            sourceOptions.forEach { (label, option) ->
                                DropdownMenuItem(
                                    text = { Text(label, color = if (option == source.value && !isServerList) Pal.accent else Pal.muted) },
                                    onClick = {
                                        source.value = option
                                        sourceId.value = ""
                                        sourceExpanded.value = false
                                    },
                                )
                            }
                            // The media servers entry follows the sources: a HEGEMON row on a
                            // server list, whose server type and library are picked below.
                            DropdownMenuItem(
                                text = { Text(mediaServersTitle, color = if (isServerList) Pal.accent else Pal.muted) },
                                onClick = {
                                    source.value = ContentSource.HEGEMON
                                    sourceId.value = MediaServerRows.LIST_PREFIX
                                    title.value = mediaServersTitle
                                    sourceExpanded.value = false
                                },
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(16.dp))

            // Simkl: content type, list and, for networks, period
            if (source.value == ContentSource.SIMKL) {
                // The three Simkl helpers give (label, value) pairs. Only the list options depend
                // on the content type, so changing simklContentType changes what the list menu
                // offers.
                val contentTypeOptions = simklContentTypeOptions()
                val simklListOptions = simklListOptions(simklContentType.value)
                val periodOptions = simklPeriodOptions()
                // The content type picker takes edit_row_dropdown_list, so for a Simkl row it is
                // the node that DOWN from the source lands on.
                val contentTypeFocused = currentFocusId.value == "edit_row_dropdown_list"
                val simklListFocused = currentFocusId.value == "edit_row_simkl_list"
                val networkFocused = currentFocusId.value == "edit_row_simkl_network"
                Box(Modifier.fillMaxWidth()) {
                    Column {
                        Text("Content type", color = focusLabelColor(contentTypeFocused), style = labelStyle)
                        Spacer(Modifier.height(8.dp))
                        Box(
                            Modifier
                                .tvFocusable(
                                    "edit_row_dropdown_list", dialogAreaId, 0,
                                    mapOf(
                                        NavigationDirection.UP to "edit_row_source",
                                        NavigationDirection.DOWN to "edit_row_simkl_list",
                                    ),
                                    {}, false, { simklContentTypeExpanded.value = true },
                                )
                                .trackPosition("edit_row_dropdown_list"),
                        ) {
                            SkinButton(
                                onClick = { simklContentTypeExpanded.value = true },
                                modifier = Modifier.fillMaxWidth(),
                                border = BorderStroke(Bw.regular, Pal.outline),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = glassTint(Pal.buttonBackground),
                                    contentColor = Pal.text,
                                ),
                            ) {
                                // Shows the stored value itself, not the matching label from
                                // contentTypeOptions.
                                Text(simklContentType.value, color = Pal.text)
                            }
                            GlassDropdownMenu(
                                simklContentTypeExpanded.value,
                                { simklContentTypeExpanded.value = false },
                                Modifier.fillMaxWidth(0.9f).background(glassTint(Pal.fieldBackground)),
                            ) {
                                // Picking a content type leaves simklListId unchanged. If that id
                                // is not among the new type's list options, the list button below
                                // prints the raw id.
                                contentTypeOptions.forEach { (label, value) ->
                                    DropdownMenuItem(
                                        text = { Text(label) },
                                        onClick = {
                                            simklContentType.value = value
                                            simklContentTypeExpanded.value = false
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))
                Box(Modifier.fillMaxWidth()) {
                    Column {
                        Text(stringResource(R.string.list), color = focusLabelColor(simklListFocused), style = labelStyle)
                        Spacer(Modifier.height(8.dp))
                        // DOWN skips straight to the display type unless the list is networks. In
                        // that case the extra period picker sits in between.
                        Box(
                            Modifier
                                .tvFocusable(
                                    "edit_row_simkl_list", dialogAreaId, 0,
                                    mapOf(
                                        NavigationDirection.UP to "edit_row_dropdown_list",
                                        NavigationDirection.DOWN to
                                            if (simklListId.value == "networks") "edit_row_simkl_network"
                                            else "edit_row_display_type",
                                    ),
                                    {}, false, { simklListExpanded.value = true },
                                )
                                .trackPosition("edit_row_simkl_list"),
                        ) {
                            SkinButton(
                                onClick = { simklListExpanded.value = true },
                                modifier = Modifier.fillMaxWidth(),
                                border = BorderStroke(Bw.regular, Pal.outline),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = glassTint(Pal.buttonBackground),
                                    contentColor = Pal.text,
                                ),
                            ) {
                                // Looks the label up among the options of the current content
                                // type. An id without a match, an empty one included, is shown as
                                // it is.
                                Text(
                                    simklListOptions(simklContentType.value)
                                        .firstOrNull { it.second == simklListId.value }?.first ?: simklListId.value,
                                    color = Pal.text,
                                )
                            }
                            GlassDropdownMenu(
                                simklListExpanded.value,
                                { simklListExpanded.value = false },
                                Modifier.fillMaxWidth(0.9f).background(glassTint(Pal.fieldBackground)),
                            ) {
                                simklListOptions.forEach { (label, value) ->
                                    DropdownMenuItem(
                                        text = { Text(label) },
                                        onClick = {
                                            simklListId.value = value
                                            simklListExpanded.value = false
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))
                // The period picker is composed only for the networks list. Its choice goes into
                // simklNetworkId and stays stored after another list is picked.
                if (simklListId.value == "networks") {
                    Box(Modifier.fillMaxWidth()) {
                        Column {
                            Text("Period", color = focusLabelColor(networkFocused), style = labelStyle)
                            Spacer(Modifier.height(8.dp))
                            Box(
                                Modifier
                                    .tvFocusable(
                                        "edit_row_simkl_network", dialogAreaId, 0,
                                        mapOf(
                                            NavigationDirection.UP to "edit_row_simkl_list",
                                            NavigationDirection.DOWN to "edit_row_display_type",
                                        ),
                                        {}, false, { simklNetworkExpanded.value = true },
                                    )
                                    .trackPosition("edit_row_simkl_network"),
                            ) {
                                SkinButton(
                                    onClick = { simklNetworkExpanded.value = true },
                                    modifier = Modifier.fillMaxWidth(),
                                    border = BorderStroke(Bw.regular, Pal.outline),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = glassTint(Pal.buttonBackground),
                                        contentColor = Pal.text,
                                    ),
                                ) {
                                    // Like the content type button, the period button prints the
                                    // stored value rather than a label.
                                    Text(simklNetworkId.value, color = Pal.text)
                                }
                                GlassDropdownMenu(
                                    simklNetworkExpanded.value,
                                    { simklNetworkExpanded.value = false },
                                    Modifier.fillMaxWidth(0.9f).background(glassTint(Pal.fieldBackground)),
                                ) {
                                    periodOptions.forEach { (label, value) ->
                                        DropdownMenuItem(
                                            text = { Text(label) },
                                            onClick = {
                                                simklNetworkId.value = value
                                                simklNetworkExpanded.value = false
                                            },
                                        )
                                    }
                                }
                            }
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                }
            }

            // TMDB lists
            if (source.value == ContentSource.TMDB) {
                val listFocused = currentFocusId.value == "edit_row_dropdown_list"
                // Menu entries are (name, id) pairs; sourceId stores the id and the name is only
                // for display.
                val tmdbOptions = availableLists.map { it.name to it.id }
                // With no TMDB lists the picker is left out entirely, along with its spacer and
                // focus node.
                if (tmdbOptions.isNotEmpty()) {
                    Box(Modifier.fillMaxWidth()) {
                        Column {
                            Text(stringResource(R.string.list), color = focusLabelColor(listFocused), style = labelStyle)
                            Spacer(Modifier.height(8.dp))
                            Box(
                                Modifier
                                    .tvFocusable(
                                        "edit_row_dropdown_list", dialogAreaId, 0,
                                        mapOf(
                                            NavigationDirection.UP to "edit_row_source",
                                            NavigationDirection.DOWN to "edit_row_display_type",
                                        ),
                                        {}, false, { tmdbListExpanded.value = true },
                                    )
                                    .trackPosition("edit_row_dropdown_list"),
                            ) {
                                SkinButton(
                                    onClick = { tmdbListExpanded.value = true },
                                    modifier = Modifier.fillMaxWidth(),
                                    border = BorderStroke(Bw.regular, Pal.outline),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = glassTint(Pal.buttonBackground),
                                        contentColor = Pal.text,
                                    ),
                                ) {
                                    // An id with no matching list is shown raw. For example, the
                                    // empty sourceId left after switching source shows an empty
                                    // button.
                                    Text(
                                        tmdbOptions.firstOrNull { it.second == sourceId.value }?.first ?: sourceId.value,
                                        color = Pal.text,
                                    )
                                }
                                GlassDropdownMenu(
                                    tmdbListExpanded.value,
                                    { tmdbListExpanded.value = false },
                                    Modifier.fillMaxWidth(0.9f).background(glassTint(Pal.fieldBackground)),
                                ) {
                                    // A pick fills the title only when it is blank: an empty title
                                    // picking "Popular" becomes "Popular", while a typed title is
                                    // kept.
                                    tmdbOptions.forEach { (label, value) ->
                                        DropdownMenuItem(
                                            text = { Text(label) },
                                            onClick = {
                                                sourceId.value = value
                                                if (title.value.isBlank()) title.value = label
                                                tmdbListExpanded.value = false
                                            },
                                        )
                                    }
                                }
                            }
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                }
            }

            // Media-server libraries
            if (isServerList) {
                // Starts as an empty list and is replaced by the choices read from the shared
                // MediaServerRegistry. The producer has no keys, so it loads once each time this
                // branch enters composition.
                val libraryChoices by produceState(emptyList<MediaServerRegistry.LibraryChoice>()) {
                    value = MediaServerRegistry.getOrCreate(context.applicationContext).libraryChoices()
                }
                // Server types in order of first appearance among the choices, each listed once;
                // recomputed only when the loaded choices change.
                val serverTypes = remember(libraryChoices) { libraryChoices.map { it.serverType }.distinct() }
                // Picks a server type only while none is set. On the first frame libraryChoices is
                // empty, so serverType stays null; when the real choices arrive the key changes
                // and the effect runs again. It then prefers the type of the library whose list id
                // equals sourceId, so editing a library row reselects its server's type. Otherwise
                // it takes the first type found.
                LaunchedEffect(libraryChoices) {
                    if (serverType.value == null) {
                        serverType.value = libraryChoices.firstOrNull {
                            MediaServerRows.libraryListId(it.serverUid, it.library.id) == sourceId.value
                        }?.serverType ?: serverTypes.firstOrNull()
                    }
                }
                val serverTypeFocused = currentFocusId.value == "edit_row_server_type"
                Box(Modifier.fillMaxWidth()) {
                    Column {
                        Text(
                            stringResource(R.string.mediaservers_type_label),
                            color = focusLabelColor(serverTypeFocused),
                            style = labelStyle,
                        )
                        Spacer(Modifier.height(8.dp))
                        // UP returns to the source picker. DOWN goes to the library picker, which
                        // reuses edit_row_dropdown_list.
                        Box(
                            Modifier
                                .tvFocusable(
                                    "edit_row_server_type", dialogAreaId, 0,
                                    mapOf(
                                        NavigationDirection.UP to "edit_row_source",
                                        NavigationDirection.DOWN to "edit_row_dropdown_list",
                                    ),
                                    {}, false, { serverTypeExpanded.value = true },
                                )
                                .trackPosition("edit_row_server_type"),
                        ) {
                            SkinButton(
                                onClick = { serverTypeExpanded.value = true },
                                modifier = Modifier.fillMaxWidth(),
                                border = BorderStroke(Bw.regular, Pal.outline),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = glassTint(Pal.buttonBackground),
                                    contentColor = Pal.text,
                                ),
                            ) {
                                // The button shows an empty label while no server type is known,
                                // for example before the choices have loaded or when there are
                                // none.
                                Text(serverType.value?.name.orEmpty(), color = Pal.text)
                            }
                            GlassDropdownMenu(
                                serverTypeExpanded.value,
                                { serverTypeExpanded.value = false },
                                Modifier.fillMaxWidth(0.9f).background(glassTint(Pal.fieldBackground)),
                            ) {
                                // Only a different type resets sourceId to LIST_PREFIX and the
                                // title to mediaServersTitle. Reselecting the current type keeps
                                // the chosen library and title.
                                serverTypes.forEach { type ->
                                    DropdownMenuItem(
                                        text = { Text(type.name) },
                                        onClick = {
                                            // A new type drops the library chosen under the old one.
                                            if (type != serverType.value) {
                                                sourceId.value = MediaServerRows.LIST_PREFIX
                                                title.value = mediaServersTitle
                                            }
                                            serverType.value = type
                                            serverTypeExpanded.value = false
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))

                // Per server: a "recent" entry followed by one entry per library,
                // each as (source id, menu label, row title).
                val libraryOptions = remember(libraryChoices, serverType.value) {
                    // Uses choices of the selected type, or all of them while no type is set,
                    // grouped by serverUid in order of first appearance. A server named Den with
                    // libraries Movies and Shows yields three entries. The first is its recent
                    // list. Then comes libraryListId for Movies, labelled "Den · Movies" with row
                    // title "Movies · Den", and the same for Shows. The server name is read from
                    // the first choice of each group.
                    libraryChoices
                        .filter { serverType.value == null || it.serverType == serverType.value }
                        .groupBy { it.serverUid }
                        .flatMap { (key, choices) ->
                            val serverName = choices.first().serverName
                            // context.getString is used because the remember calculation is not
                            // composable. The recent entry uses this string as both menu label and
                            // row title.
                            val recentLabel = context.getString(R.string.row_mediaserver_recent, serverName)
                            listOf(Triple(MediaServerRows.recentListId(key), recentLabel, recentLabel)) +
                                choices.map { choice ->
                                    Triple(
                                        MediaServerRows.libraryListId(key, choice.library.id),
                                        "$serverName \u00b7 ${choice.library.name}",
                                        "${choice.library.name} \u00b7 $serverName",
                                    )
                                }
                        }
                }
                val libraryFocused = currentFocusId.value == "edit_row_dropdown_list"
                Box(Modifier.fillMaxWidth()) {
                    Column {
                        Text(
                            stringResource(R.string.mediaservers_library_label),
                            color = focusLabelColor(libraryFocused),
                            style = labelStyle,
                        )
                        Spacer(Modifier.height(8.dp))
                        // The library picker shares edit_row_dropdown_list with the other
                        // branches' first pickers but sits second here, so its UP is the server
                        // type. It opens through tmdbListExpanded, which the TMDB and HEGEMON list
                        // pickers use only while their branches are composed instead of this one.
                        Box(
                            Modifier
                                .tvFocusable(
                                    "edit_row_dropdown_list", dialogAreaId, 0,
                                    mapOf(
                                        NavigationDirection.UP to "edit_row_server_type",
                                        NavigationDirection.DOWN to "edit_row_display_type",
                                    ),
                                    {}, false, { tmdbListExpanded.value = true },
                                )
                                .trackPosition("edit_row_dropdown_list"),
                        ) {
                            SkinButton(
                                onClick = { tmdbListExpanded.value = true },
                                modifier = Modifier.fillMaxWidth(),
                                border = BorderStroke(Bw.regular, Pal.outline),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = glassTint(Pal.buttonBackground),
                                    contentColor = Pal.text,
                                ),
                            ) {
                                // Shows the menu label of the chosen library. With no match, for
                                // example while sourceId is still LIST_PREFIX after a type change,
                                // it shows the current title instead.
                                Text(
                                    libraryOptions.firstOrNull { it.first == sourceId.value }?.second ?: title.value,
                                    color = Pal.text,
                                )
                            }
                            GlassDropdownMenu(
                                tmdbListExpanded.value,
                                { tmdbListExpanded.value = false },
                                Modifier.fillMaxWidth(0.9f).background(glassTint(Pal.fieldBackground)),
                            ) {
                                // Unlike the other list pickers, a library pick always overwrites
                                // the title with the row title, even one the user typed.
                                libraryOptions.forEach { (listId, label, rowTitle) ->
                                    DropdownMenuItem(
                                        text = { Text(label) },
                                        onClick = {
                                            sourceId.value = listId
                                            title.value = rowTitle
                                            tmdbListExpanded.value = false
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))
            }

            // HEGEMON, Android channel and YouTube lists
            if (!isServerList && (
                    source.value == ContentSource.HEGEMON ||
                        source.value == ContentSource.ANDROID_CHANNEL ||
                        source.value == ContentSource.YOUTUBE
                    )
            ) {
                // The repository is created once while this branch stays composed. It also keys
                // the producer below, so list names load once per entry into the branch.
                val repository = remember { HegemonListRepository(context) }
                val hegemonLists by produceState(emptyList<String>(), repository) {
                    value = repository.getListNames()
                }
                // Custom lists are pairs, and only their first elements are offered as list names
                // below. The state is handed to loadCustomLists once, when the branch enters
                // composition.
                val customListsState = remember { mutableStateOf(emptyList<Pair<String, String>>()) }
                LaunchedEffect(Unit) {
                    loadCustomLists(context, customListsState, repository, mutableStateOf(emptyMap()))
                }
                val customLists = customListsState.value
                val settingsStore = remember { SettingsDataStore.getInstance(context.applicationContext) }
                // Dynamic discovery lists come from a settings flow and start empty. Each emission
                // recomposes the picker with the new names.
                val dynamicLists by settingsStore.getDynamicDiscoveryListsFlow().collectAsState(emptyList())
                LaunchedEffect(customLists) {
                    // Logs the count each time the custom lists change, starting with the empty
                    // list held before loading finishes.
                    AppLogger.d("HomeScreenSettings", "Custom lists: ${customLists.size}")
                }
                // Menu order is HEGEMON list names, then custom list names, then dynamic list
                // names. The concatenation keeps repeats, so a name found in two of them appears
                // twice.
                val allLists = remember(hegemonLists, customLists, dynamicLists) {
                    hegemonLists + customLists.map { it.first } + dynamicLists.map { it.name }
                }
                // The lists that home rows already show.
                val selectedListIds = viewModel.contentRows.collectAsState().value.map { it.sourceId }.toSet()
                val listFocused = currentFocusId.value == "edit_row_dropdown_list"
                Box(Modifier.fillMaxWidth()) {
                    Column {
                        Text(stringResource(R.string.list), color = focusLabelColor(listFocused), style = labelStyle)
                        Spacer(Modifier.height(8.dp))
                        Box(
                            Modifier
                                .tvFocusable(
                                    "edit_row_dropdown_list", dialogAreaId, 0,
                                    mapOf(
                                        NavigationDirection.UP to "edit_row_source",
                                        NavigationDirection.DOWN to "edit_row_display_type",
                                    ),
                                    {}, false, { tmdbListExpanded.value = true },
                                )
                                .trackPosition("edit_row_dropdown_list"),
                        ) {
                            SkinButton(
                                onClick = { tmdbListExpanded.value = true },
                                modifier = Modifier.fillMaxWidth(),
                                border = BorderStroke(Bw.regular, Pal.outline),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = glassTint(Pal.buttonBackground),
                                    contentColor = Pal.text,
                                ),
                            ) {
                                // The button prints sourceId directly, because for these sources
                                // the stored id is the list name itself. The empty id left by a
                                // source switch shows a blank button.
                                Text(sourceId.value, color = Pal.text)
                            }
                            GlassDropdownMenu(
                                tmdbListExpanded.value,
                                { tmdbListExpanded.value = false },
                                Modifier.fillMaxWidth(0.9f).background(glassTint(Pal.fieldBackground)),
                            ) {
                                // A name already used as sourceId by any row in
                                // viewModel.contentRows gets a trailing check mark, including the
                                // row being edited if it is stored with that name. A pick stores
                                // the name as sourceId and fills a blank title with it.
                                allLists.forEach { name ->
                                    DropdownMenuItem(
                                        text = { Text(if (name in selectedListIds) "$name \u2713" else name) },
                                        onClick = {
                                            sourceId.value = name
                                            if (title.value.isBlank()) title.value = name
                                            tmdbListExpanded.value = false
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))
            }

            // WeTrakr: category, optional search and list
            if (source.value == ContentSource.WETRAKR) {
                // The category picker takes the shared edit_row_dropdown_list id, so it is the
                // node directly under the source picker.
                val categoryFocused = currentFocusId.value == "edit_row_dropdown_list"
                val weTrakrListFocused = currentFocusId.value == "edit_row_wetrakr_list"
                // Category options are (label, value) pairs from weTrakrCategoryOptions, which is
                // also given the login state.
                val categoryOptions = weTrakrCategoryOptions(context, weTrakrAuthed)
                // Only the two list categories need a second pick of one concrete list. For any
                // other category, the category value written into sourceId is what gets saved.
                val showListPicker = weTrakrCategory.value == "wetrakr_my_lists" ||
                    weTrakrCategory.value == "wetrakr_public_lists"
                // While the query has text, public lists come from the latest search results;
                // otherwise they come from weTrakrPublicLists. Clearing the query switches back
                // without a new request.
                val publicLists =
                    if (weTrakrSearchQuery.value.isNotBlank()) weTrakrSearchResults.value else weTrakrPublicLists
                // Each list maps to its name, or "#" plus its id when the name is null, and to
                // "wetrakr_list_" plus its id. A nameless list 42 becomes ("#42",
                // "wetrakr_list_42"). Any other category gives no options.
                val weTrakrListOptions: List<Pair<String, String>> = when (weTrakrCategory.value) {
                    "wetrakr_my_lists" -> weTrakrUserLists.map {
                        (it.name ?: "#${it.id}") to "wetrakr_list_${it.id}"
                    }
                    "wetrakr_public_lists" -> publicLists.map {
                        (it.name ?: "#${it.id}") to "wetrakr_list_${it.id}"
                    }
                    else -> emptyList()
                }
                Box(Modifier.fillMaxWidth()) {
                    Column {
                        Text(stringResource(R.string.list), color = focusLabelColor(categoryFocused), style = labelStyle)
                        Spacer(Modifier.height(8.dp))
                        // DOWN follows the category. My lists goes to the list picker, public
                        // lists to the search box above it, and anything else straight to the
                        // display type.
                        Box(
                            Modifier
                                .tvFocusable(
                                    "edit_row_dropdown_list", dialogAreaId, 0,
                                    mapOf(
                                        NavigationDirection.UP to "edit_row_source",
                                        NavigationDirection.DOWN to when (weTrakrCategory.value) {
                                            "wetrakr_my_lists" -> "edit_row_wetrakr_list"
                                            "wetrakr_public_lists" -> "edit_row_wetrakr_search"
                                            else -> "edit_row_display_type"
                                        },
                                    ),
                                    {}, false, { weTrakrCategoryExpanded.value = true },
                                )
                                .trackPosition("edit_row_dropdown_list"),
                        ) {
                            SkinButton(
                                onClick = { weTrakrCategoryExpanded.value = true },
                                modifier = Modifier.fillMaxWidth(),
                                border = BorderStroke(Bw.regular, Pal.outline),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = glassTint(Pal.buttonBackground),
                                    contentColor = Pal.text,
                                ),
                            ) {
                                // The button shows the label of weTrakrCategory, not of sourceId,
                                // so it keeps naming the category after a concrete list has
                                // replaced sourceId.
                                Text(
                                    categoryOptions.firstOrNull { it.second == weTrakrCategory.value }?.first
                                        ?: weTrakrCategory.value,
                                    color = Pal.text,
                                )
                            }
                            GlassDropdownMenu(
                                weTrakrCategoryExpanded.value,
                                { weTrakrCategoryExpanded.value = false },
                                Modifier.fillMaxWidth(0.9f).background(glassTint(Pal.fieldBackground)),
                            ) {
                                // A category pick writes its value into both weTrakrCategory and
                                // sourceId, dropping any list chosen before. A later list pick
                                // then overwrites sourceId again.
                                categoryOptions.forEach { (label, value) ->
                                    DropdownMenuItem(
                                        text = { Text(label) },
                                        onClick = {
                                            weTrakrCategory.value = value
                                            sourceId.value = value
                                            if (title.value.isBlank()) title.value = label
                                            weTrakrCategoryExpanded.value = false
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
                // The search box exists only for public lists. Its text decides whether
                // publicLists above comes from search results.
                if (weTrakrCategory.value == "wetrakr_public_lists") {
                    val searchEditText = remember { mutableStateOf<EditText?>(null) }
                    // Same pattern as the title: any focus change away from the search node hides
                    // its keyboard, and a null view is skipped.
                    LaunchedEffect(currentFocusId.value) {
                        if (currentFocusId.value != "edit_row_wetrakr_search") {
                            hideKeyboard(context, searchEditText.value)
                        }
                    }
                    // Sits between the category picker and the list picker. Its action focuses the
                    // EditText and asks for the keyboard.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .tvFocusable(
                                "edit_row_wetrakr_search", dialogAreaId, 0,
                                mapOf(
                                    NavigationDirection.UP to "edit_row_dropdown_list",
                                    NavigationDirection.DOWN to "edit_row_wetrakr_list",
                                ),
                                {}, false, { showKeyboard(context, searchEditText.value) },
                            )
                            .trackPosition("edit_row_wetrakr_search"),
                    ) {
                        // factory seeds the view from weTrakrSearchQuery. update copies the state
                        // back only when it differs, so setText does not run the watcher again and
                        // start a second search for the same text.
                        AndroidView(
                            factory = { ctx ->
                                EditText(ctx).apply {
                                    setText(weTrakrSearchQuery.value)
                                    doAfterTextChanged { text ->
                                        weTrakrSearchQuery.value = text?.toString().orEmpty()
                                        // Every text change writes the query and launches a search
                                        // in scope. A finished search writes its results into
                                        // weTrakrSearchResults only while its query is still current.
                                        val query = weTrakrSearchQuery.value
                                        scope.launch {
                                            val results = weTrakrViewModel.searchLists(query)
                                            if (query == weTrakrSearchQuery.value) weTrakrSearchResults.value = results
                                        }
                                    }
                                    // Stored so the focus action and the focus effect can show or
                                    // hide the keyboard for this view.
                                    searchEditText.value = this
                                }
                            },
                            modifier = Modifier.fillMaxWidth().height(56.dp),
                            update = { editText ->
                                if (editText.text.toString() != weTrakrSearchQuery.value) {
                                    editText.setText(weTrakrSearchQuery.value)
                                }
                            },
                        )
                    }
                    Spacer(Modifier.height(12.dp))
                }
                if (showListPicker) {
                    Box(Modifier.fillMaxWidth()) {
                        Column {
                            Text(
                                stringResource(R.string.list),
                                color = focusLabelColor(weTrakrListFocused),
                                style = labelStyle,
                            )
                            Spacer(Modifier.height(8.dp))
                            // UP returns to the search box for public lists and to the category
                            // picker for My lists, matching the nodes composed above.
                            Box(
                                Modifier
                                    .tvFocusable(
                                        "edit_row_wetrakr_list", dialogAreaId, 0,
                                        mapOf(
                                            NavigationDirection.UP to
                                                if (weTrakrCategory.value == "wetrakr_public_lists") {
                                                    "edit_row_wetrakr_search"
                                                } else {
                                                    "edit_row_dropdown_list"
                                                },
                                            NavigationDirection.DOWN to "edit_row_display_type",
                                        ),
                                        {}, false, { weTrakrListExpanded.value = true },
                                    )
                                    .trackPosition("edit_row_wetrakr_list"),
                            ) {
                                SkinButton(
                                    onClick = { weTrakrListExpanded.value = true },
                                    modifier = Modifier.fillMaxWidth(),
                                    border = BorderStroke(Bw.regular, Pal.outline),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = glassTint(Pal.buttonBackground),
                                        contentColor = Pal.text,
                                    ),
                                ) {
                                    // A chosen list shows its name. Before a pick, sourceId still
                                    // holds the category value, which matches no option and is
                                    // shown raw.
                                    Text(
                                        weTrakrListOptions.firstOrNull { it.second == sourceId.value }?.first
                                            ?: sourceId.value,
                                        color = Pal.text,
                                    )
                                }
                                GlassDropdownMenu(
                                    weTrakrListExpanded.value,
                                    { weTrakrListExpanded.value = false },
                                    Modifier.fillMaxWidth(0.9f).background(glassTint(Pal.fieldBackground)),
                                ) {
                                    // A pick stores the "wetrakr_list_" id as sourceId and fills a
                                    // blank title with the label, such as "#42" for a nameless
                                    // list.
                                    weTrakrListOptions.forEach { (label, value) ->
                                        DropdownMenuItem(
                                            text = { Text(label) },
                                            onClick = {
                                                sourceId.value = value
                                                if (title.value.isBlank()) title.value = label
                                                weTrakrListExpanded.value = false
                                            },
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))
            }

            // Trakt: list kind, personal lists and public lists
            if (source.value == ContentSource.TRAKT) {
                val listFocused = currentFocusId.value == "edit_row_dropdown_list"
                // Kinds of Trakt row as (label, stored sourceId) pairs. personal_lists and
                // public_lists each open a further picker below instead of naming a single list.
                var traktOptions = listOf(
                    stringResource(R.string.spotlight_source_watchlist) to "watchlist",
                    stringResource(R.string.in_progress) to "in_progress",
                    stringResource(R.string.watch_history) to "history",
                    stringResource(R.string.hidden_gems) to "hidden_gems",
                    stringResource(R.string.personal_lists) to "personal_lists",
                    stringResource(R.string.because_you_watched) to "because_you_watched",
                    stringResource(R.string.public_lists) to "public_lists",
                )
                // Without a Trakt login only public lists can be read.
                if (!isTraktAuthenticated) {
                    // Without a login the menu keeps one entry, public_lists. A stored id such as
                    // watchlist then has no label and is shown raw on the button.
                    traktOptions = traktOptions.filter { it.second == "public_lists" }
                }
                Box(Modifier.fillMaxWidth()) {
                    Column {
                        Text(stringResource(R.string.list), color = focusLabelColor(listFocused), style = labelStyle)
                        Spacer(Modifier.height(8.dp))
                        Box(
                            Modifier
                                .tvFocusable(
                                    "edit_row_dropdown_list", dialogAreaId, 0,
                                    mapOf(
                                        NavigationDirection.UP to "edit_row_source",
                                        NavigationDirection.DOWN to "edit_row_display_type",
                                    ),
                                    {}, false, { traktListExpanded.value = true },
                                )
                                .trackPosition("edit_row_dropdown_list"),
                        ) {
                            SkinButton(
                                onClick = { traktListExpanded.value = true },
                                modifier = Modifier.fillMaxWidth(),
                                border = BorderStroke(Bw.regular, Pal.outline),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = glassTint(Pal.buttonBackground),
                                    contentColor = Pal.text,
                                ),
                            ) {
                                Text(
                                    traktOptions.firstOrNull { it.second == sourceId.value }?.first ?: sourceId.value,
                                    color = Pal.text,
                                )
                            }
                            GlassDropdownMenu(
                                traktListExpanded.value,
                                { traktListExpanded.value = false },
                                Modifier.fillMaxWidth(0.9f).background(glassTint(Pal.fieldBackground)),
                            ) {
                                // A pick stores the kind's value, for example "history", and fills
                                // a blank title with its label.
                                traktOptions.forEach { (label, value) ->
                                    DropdownMenuItem(
                                        text = { Text(label) },
                                        onClick = {
                                            sourceId.value = value
                                            if (title.value.isBlank()) title.value = label
                                            traktListExpanded.value = false
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))
                // Shown while sourceId is personal_lists. Picking a list replaces sourceId with
                // its slug, so this section leaves composition after the pick and the kind button
                // above shows the raw slug.
                if (sourceId.value == "personal_lists") {
                    val personalFocused = currentFocusId.value == "edit_row_personal_list"
                    // A list with a null name or slug maps to an empty string, so picking such a
                    // list stores an empty sourceId.
                    val personalOptions = userLists.map { (it.name ?: "") to (it.ids.slug ?: "") }
                    Box(Modifier.fillMaxWidth()) {
                        Column {
                            Text(
                                stringResource(R.string.personal_lists),
                                color = focusLabelColor(personalFocused),
                                style = labelStyle,
                            )
                            Spacer(Modifier.height(8.dp))
                            Box(
                                Modifier
                                    .tvFocusable(
                                        "edit_row_personal_list", dialogAreaId, 0,
                                        mapOf(
                                            NavigationDirection.UP to "edit_row_dropdown_list",
                                            NavigationDirection.DOWN to "edit_row_display_type",
                                        ),
                                        {}, false, { personalListExpanded.value = true },
                                    )
                                    .trackPosition("edit_row_personal_list"),
                            ) {
                                SkinButton(
                                    onClick = { personalListExpanded.value = true },
                                    modifier = Modifier.fillMaxWidth(),
                                    border = BorderStroke(Bw.regular, Pal.outline),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = glassTint(Pal.buttonBackground),
                                        contentColor = Pal.text,
                                    ),
                                ) {
                                    // Before a pick, sourceId is still personal_lists, which
                                    // matches no slug, so the select_list prompt is shown.
                                    Text(
                                        personalOptions.firstOrNull { it.second == sourceId.value }?.first ?: stringResource(R.string.select_list),
                                        color = Pal.text,
                                    )
                                }
                                GlassDropdownMenu(
                                    personalListExpanded.value,
                                    { personalListExpanded.value = false },
                                    Modifier.fillMaxWidth(0.9f).background(glassTint(Pal.buttonBackground)),
                                ) {
                                    personalOptions.forEach { (label, slug) ->
                                        DropdownMenuItem(
                                            text = { Text(label) },
                                            onClick = {
                                                sourceId.value = slug
                                                if (title.value.isBlank()) title.value = label
                                                personalListExpanded.value = false
                                            },
                                        )
                                    }
                                }
                            }
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                }
                // Public lists keep sourceId at public_lists. The chosen list goes into
                // publicListRef and replaces sourceId only when the row is saved.
                if (sourceId.value == "public_lists") {
                    val discoveryFocused = currentFocusId.value == "edit_row_public_discovery"
                    // Two ways to find a public list, by browsing popular lists or by searching by
                    // name. The stored value decides which block below is composed.
                    val discoveryOptions = listOf(
                        stringResource(R.string.public_lists_browse_popular) to "browse",
                        stringResource(R.string.public_lists_search_by_name) to "search",
                    )
                    Box(Modifier.fillMaxWidth()) {
                        Column {
                            Text(
                                stringResource(R.string.public_lists_discovery_method),
                                color = focusLabelColor(discoveryFocused),
                                style = labelStyle,
                            )
                            Spacer(Modifier.height(8.dp))
                            // DOWN goes to the list menu in browse mode and to the search field in
                            // search mode.
                            Box(
                                Modifier
                                    .tvFocusable(
                                        "edit_row_public_discovery", dialogAreaId, 0,
                                        mapOf(
                                            NavigationDirection.UP to "edit_row_dropdown_list",
                                            NavigationDirection.DOWN to
                                                if (publicDiscoveryMethod.value == "browse") "edit_row_public_browser"
                                                else "edit_row_public_search_field",
                                        ),
                                        {}, false, { publicDiscoveryExpanded.value = true },
                                    )
                                    .trackPosition("edit_row_public_discovery"),
                            ) {
                                SkinButton(
                                    onClick = { publicDiscoveryExpanded.value = true },
                                    modifier = Modifier.fillMaxWidth(),
                                    border = BorderStroke(Bw.regular, Pal.outline),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = glassTint(Pal.buttonBackground),
                                        contentColor = Pal.text,
                                    ),
                                ) {
                                    Text(
                                        discoveryOptions.firstOrNull { it.second == publicDiscoveryMethod.value }?.first
                                            ?: publicDiscoveryMethod.value,
                                        color = Pal.text,
                                    )
                                }
                                GlassDropdownMenu(
                                    publicDiscoveryExpanded.value,
                                    { publicDiscoveryExpanded.value = false },
                                    Modifier.fillMaxWidth(0.9f).background(glassTint(Pal.buttonBackground)),
                                ) {
                                    // Switching method clears the search text. publicSearchLists
                                    // and publicListRef keep their values.
                                    discoveryOptions.forEach { (label, value) ->
                                        DropdownMenuItem(
                                            text = { Text(label) },
                                            onClick = {
                                                publicDiscoveryMethod.value = value
                                                publicSearchQuery.value = ""
                                                publicDiscoveryExpanded.value = false
                                            },
                                        )
                                    }
                                }
                            }
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                    // Entering browse mode requests popular lists from TraktService in the
                    // caller's scope. The effect is keyed on Unit, so it runs again each time
                    // browse re-enters composition, for example after switching to search and
                    // back.
                    if (publicDiscoveryMethod.value == "browse") {
                        LaunchedEffect(Unit) {
                            scope.launch {
                                publicBrowseLists.value = TraktService(context).listManager.getPopularLists()
                            }
                        }
                        val browserFocused = currentFocusId.value == "edit_row_public_browser"
                        Box(Modifier.fillMaxWidth()) {
                            Column {
                                Text(
                                    stringResource(R.string.public_lists_select_list),
                                    color = focusLabelColor(browserFocused),
                                    style = labelStyle,
                                )
                                Spacer(Modifier.height(8.dp))
                                Box(
                                    Modifier
                                        .tvFocusable(
                                            "edit_row_public_browser", dialogAreaId, 0,
                                            mapOf(
                                                NavigationDirection.UP to "edit_row_public_discovery",
                                                NavigationDirection.DOWN to "edit_row_display_type",
                                            ),
                                            {}, false, { publicBrowserExpanded.value = true },
                                        )
                                        .trackPosition("edit_row_public_browser"),
                                ) {
                                    SkinButton(
                                        onClick = { publicBrowserExpanded.value = true },
                                        modifier = Modifier.fillMaxWidth(),
                                        border = BorderStroke(Bw.regular, Pal.outline),
                                        colors = ButtonDefaults.buttonColors(
                                            containerColor = glassTint(Pal.buttonBackground),
                                            contentColor = Pal.text,
                                        ),
                                    ) {
                                        // Shows the name of the browsed list whose slug equals
                                        // publicListRef. Otherwise it shows the raw reference, or
                                        // nothing when the reference is null.
                                        Text(
                                            publicBrowseLists.value
                                                .firstOrNull { it.ids.slug == publicListRef.value }?.name
                                                ?: publicListRef.value.orEmpty(),
                                            color = Pal.text,
                                        )
                                    }
                                    // The results menu is capped at 400 dp tall, unlike the
                                    // shorter pickers above.
                                    GlassDropdownMenu(
                                        publicBrowserExpanded.value,
                                        { publicBrowserExpanded.value = false },
                                        Modifier
                                            .fillMaxWidth(0.9f)
                                            .heightIn(max = 400.dp)
                                            .background(glassTint(Pal.buttonBackground)),
                                    ) {
                                        // A pick stores the slug in publicListRef, not in
                                        // sourceId, and fills a blank title with the list name.
                                        publicBrowseLists.value.forEach { list ->
                                            DropdownMenuItem(
                                                text = { Text(list.name.orEmpty()) },
                                                onClick = {
                                                    publicListRef.value = list.ids.slug
                                                    if (title.value.isBlank()) title.value = list.name.orEmpty()
                                                    publicBrowserExpanded.value = false
                                                },
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        Spacer(Modifier.height(16.dp))
                    }
                    if (publicDiscoveryMethod.value == "search") {
                        // A separate EditText handle for the public search box. It follows the
                        // same show and hide rules as the title field.
                        val searchEditText = remember { mutableStateOf<EditText?>(null) }
                        LaunchedEffect(currentFocusId.value) {
                            if (currentFocusId.value != "edit_row_public_search_field") {
                                hideKeyboard(context, searchEditText.value)
                            }
                        }
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .tvFocusable(
                                    "edit_row_public_search_field", dialogAreaId, 0,
                                    mapOf(
                                        NavigationDirection.UP to "edit_row_public_discovery",
                                        NavigationDirection.DOWN to "edit_row_public_search_results",
                                    ),
                                    {}, false, { showKeyboard(context, searchEditText.value) },
                                )
                                .trackPosition("edit_row_public_search_field"),
                        ) {
                            AndroidView(
                                factory = { ctx ->
                                    EditText(ctx).apply {
                                        setText(publicSearchQuery.value)
                                        // Every change stores the query and starts one request in
                                        // scope. Each request builds its own TraktService from
                                        // context.
                                        doAfterTextChanged { text ->
                                            publicSearchQuery.value = text?.toString().orEmpty()
                                            val query = publicSearchQuery.value
                                            scope.launch {
                                                // A blank query shows the browse results instead of
                                                // searching. Those are empty if browse mode never
                                                // loaded them. Results of an outdated query are dropped.
                                                val lists = if (query.isBlank()) {
                                                    publicBrowseLists.value
                                                } else {
                                                    TraktService(context)
                                                        .searchTrakt(query)
                                                }
                                                if (query == publicSearchQuery.value) publicSearchLists.value = lists
                                            }
                                        }
                                        searchEditText.value = this
                                    }
                                },
                                modifier = Modifier.fillMaxWidth().height(56.dp),
                                update = { editText ->
                                    if (editText.text.toString() != publicSearchQuery.value) {
                                        editText.setText(publicSearchQuery.value)
                                    }
                                },
                            )
                        }
                        Spacer(Modifier.height(12.dp))
                        // Open flag for the results menu, local to this block, so it starts closed
                        // again whenever search mode re-enters composition.
                        val searchResultsExpanded = remember { mutableStateOf(false) }
                        // Open the results as soon as a search returns something.
                        LaunchedEffect(publicSearchLists.value.size) {
                            // The effect is keyed on the result count, not the list. New results
                            // of the same size therefore leave the menu as it was: five results
                            // for "horr" and then five for "horror" do not reopen it. A drop to
                            // zero also leaves it unchanged.
                            if (publicSearchLists.value.isNotEmpty()) searchResultsExpanded.value = true
                        }
                        val resultsFocused = currentFocusId.value == "edit_row_public_search_results"
                        Box(Modifier.fillMaxWidth()) {
                            Column {
                                Text(
                                    stringResource(R.string.public_lists_search_results),
                                    color = focusLabelColor(resultsFocused),
                                    style = labelStyle,
                                )
                                Spacer(Modifier.height(8.dp))
                                Box(
                                    Modifier
                                        .tvFocusable(
                                            "edit_row_public_search_results", dialogAreaId, 0,
                                            mapOf(
                                                NavigationDirection.UP to "edit_row_public_search_field",
                                                NavigationDirection.DOWN to "edit_row_display_type",
                                            ),
                                            {}, false,
                                            {
                                                // Opening is refused while there are no results, so
                                                // this node and the button below never show an empty
                                                // menu.
                                                if (publicSearchLists.value.isNotEmpty()) {
                                                    searchResultsExpanded.value = true
                                                }
                                            },
                                        )
                                        .trackPosition("edit_row_public_search_results"),
                                ) {
                                    SkinButton(
                                        onClick = {
                                            if (publicSearchLists.value.isNotEmpty()) {
                                                searchResultsExpanded.value = true
                                            }
                                        },
                                        modifier = Modifier.fillMaxWidth(),
                                        border = BorderStroke(Bw.regular, Pal.outline),
                                        colors = ButtonDefaults.buttonColors(
                                            containerColor = glassTint(Pal.buttonBackground),
                                            contentColor = Pal.text,
                                        ),
                                    ) {
                                        // Shows the query and the result count, for example
                                        // "horror (12)". A blank query shows " (n)", with n being
                                        // the count of the browse lists copied in.
                                        Text(
                                            "${publicSearchQuery.value} (${publicSearchLists.value.size})",
                                            color = Pal.text,
                                        )
                                    }
                                    GlassDropdownMenu(
                                        searchResultsExpanded.value,
                                        { searchResultsExpanded.value = false },
                                        Modifier
                                            .fillMaxWidth(0.9f)
                                            .heightIn(max = 400.dp)
                                            .background(glassTint(Pal.buttonBackground)),
                                    ) {
                                        // A result pick works like a browse pick: the slug goes
                                        // into publicListRef, the name into a blank title, and the
                                        // menu closes.
                                        publicSearchLists.value.forEach { list ->
                                            DropdownMenuItem(
                                                text = { Text(list.name.orEmpty()) },
                                                onClick = {
                                                    publicListRef.value = list.ids.slug
                                                    if (title.value.isBlank()) title.value = list.name.orEmpty()
                                                    searchResultsExpanded.value = false
                                                },
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        Spacer(Modifier.height(16.dp))
                    }
                }
            }

            // Display type
            val displayTypeFocused = currentFocusId.value == "edit_row_display_type"
            // Each display choice maps to a card type and a presentation type. The hybrid choice
            // pairs poster cards with POSTER_WITH_LANDSCAPE_VIEWPORT, so both states are needed to
            // tell it apart from plain poster.
            val displayOptions = listOf(
                Triple(stringResource(R.string.display_type_poster), CardType.POSTER, PresentationType.NORMAL),
                Triple(stringResource(R.string.display_type_landscape), CardType.LANDSCAPE, PresentationType.NORMAL),
                Triple(
                    stringResource(R.string.display_type_hybrid),
                    CardType.POSTER,
                    PresentationType.POSTER_WITH_LANDSCAPE_VIEWPORT,
                ),
            )
            Box(Modifier.fillMaxWidth()) {
                Column {
                    Text(
                        stringResource(R.string.display_type),
                        color = focusLabelColor(displayTypeFocused),
                        style = labelStyle,
                    )
                    Spacer(Modifier.height(8.dp))
                    // UP always names edit_row_dropdown_list, regardless of which source pickers
                    // sit above. DOWN goes to the rating switch.
                    Box(
                        Modifier
                            .tvFocusable(
                                "edit_row_display_type", dialogAreaId, 0,
                                mapOf(
                                    NavigationDirection.UP to "edit_row_dropdown_list",
                                    NavigationDirection.DOWN to "edit_row_show_rating",
                                ),
                                {}, false, { displayTypeExpanded.value = true },
                            )
                            .trackPosition("edit_row_display_type"),
                    ) {
                        SkinButton(
                            onClick = { displayTypeExpanded.value = true },
                            modifier = Modifier.fillMaxWidth(),
                            border = BorderStroke(Bw.regular, Pal.outline),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = glassTint(Pal.buttonBackground),
                                contentColor = Pal.text,
                            ),
                        ) {
                            // The label needs both states to match. Any other pair, for example
                            // LANDSCAPE with POSTER_WITH_LANDSCAPE_VIEWPORT, shows the first
                            // option's poster label.
                            Text(
                                displayOptions.firstOrNull {
                                    it.second == displayType.value && it.third == presentationType.value
                                }?.first ?: displayOptions.first().first,
                                color = Pal.text,
                            )
                        }
                        GlassDropdownMenu(
                            displayTypeExpanded.value,
                            { displayTypeExpanded.value = false },
                            Modifier.fillMaxWidth(0.9f).background(glassTint(Pal.fieldBackground)),
                        ) {
                            // A pick sets the card type and presentation type together, so after
                            // any menu choice the pair matches one option.
                            displayOptions.forEach { (label, card, presentation) ->
                                DropdownMenuItem(
                                    text = { Text(label) },
                                    onClick = {
                                        displayType.value = card
                                        presentationType.value = presentation
                                        displayTypeExpanded.value = false
                                    },
                                )
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            Spacer(Modifier.height(8.dp))

            // Show rating
            val showRatingFocused = currentFocusId.value == "edit_row_show_rating"
            // The node's action flips showRating, the same state the Switch writes, so both stay
            // in step. DOWN leads to cancel.
            Box(
                Modifier
                    .fillMaxWidth()
                    .tvFocusable(
                        "edit_row_show_rating", dialogAreaId, 0,
                        mapOf(
                            NavigationDirection.UP to "edit_row_display_type",
                            NavigationDirection.DOWN to "edit_row_cancel",
                        ),
                        {}, false, { showRating.value = !showRating.value },
                    )
                    .trackPosition("edit_row_show_rating"),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(
                            stringResource(R.string.imdb_rating),
                            color = focusLabelColor(showRatingFocused),
                            style = labelStyle,
                        )
                    }
                    val switchColors = SwitchDefaults.colors(
                        checkedThumbColor = Pal.text,
                        checkedTrackColor = Pal.accent,
                    )
                    Switch(
                        checked = showRating.value,
                        onCheckedChange = { showRating.value = it },
                        colors = switchColors,
                    )
                }
            }

            // Cancel / Save
            val onSaveClick: () -> Unit = {
                scope.launch {
                    // Launches in scope and passes a copy of row holding every edited state. id,
                    // cardSize and itemCount have no control in this body and go out as the caller
                    // set them. For a public Trakt row with publicListRef "top-10", the saved
                    // sourceId is "top-10"; with a null or blank reference it stays
                    // "public_lists".
                    onSave(
                        row.copy(
                            id = id.value,
                            title = title.value,
                            source = source.value,
                            // A public Trakt list is saved by its reference (as saveRow does).
                            sourceId = publicListRef.value?.takeIf { sourceId.value == "public_lists" && it.isNotBlank() }
                                ?: sourceId.value,
                            displayType = displayType.value,
                            presentationType = presentationType.value,
                            cardSize = cardSize.value,
                            itemCount = itemCount.value,
                            showRating = showRating.value,
                        ),
                    )
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.End,
            ) {
                val cancelFocused = currentFocusId.value == "edit_row_cancel"
                // Cancel sits left of save. RIGHT moves to save, UP goes back to the rating
                // switch, and its action calls onDismiss just as the button click does.
                Box(
                    Modifier
                        .tvFocusable(
                            "edit_row_cancel", dialogAreaId, 0,
                            mapOf(
                                NavigationDirection.UP to "edit_row_show_rating",
                                NavigationDirection.RIGHT to "edit_row_save",
                            ),
                            {}, false, { onDismiss() },
                        )
                        .trackPosition("edit_row_cancel"),
                ) {
                    TextButton(
                        onClick = onDismiss,
                        colors = ButtonDefaults.textButtonColors(contentColor = Pal.text),
                    ) {
                        Text(stringResource(R.string.cancel))
                    }
                }
                Spacer(Modifier.width(16.dp))
                val saveFocused = currentFocusId.value == "edit_row_save"
                // Save mirrors cancel, with LEFT going back to cancel. The focus action and the
                // button both run onSaveClick, so they save the same copy.
                Box(
                    Modifier
                        .tvFocusable(
                            "edit_row_save", dialogAreaId, 0,
                            mapOf(
                                NavigationDirection.UP to "edit_row_show_rating",
                                NavigationDirection.LEFT to "edit_row_cancel",
                            ),
                            {}, false, onSaveClick,
                        )
                        .trackPosition("edit_row_save"),
                ) {
                    // Only save gets a fixed 48 dp height and a width of at least 120 dp; cancel
                    // keeps the button's default size.
                    TextButton(
                        onClick = onSaveClick,
                        modifier = Modifier.height(48.dp).widthIn(min = 120.dp),
                    ) {
                        Text(stringResource(R.string.save))
                    }
                }
            }
        }
    }

    /**
     * Returns at once for a null view, which happens before the factory has run. getSystemService
     * may return null, and the safe call then skips the request.
     */
    private fun showKeyboard(context: Context, editText: EditText?) {
        if (editText == null) return
        // showSoftInput acts on the view with input focus, so the EditText takes focus before the
        // request.
        editText.requestFocus()
        context.getSystemService(InputMethodManager::class.java)
            ?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Hides the keyboard of the window holding the EditText, using its window token and no flags.
     * A null view returns early.
     */
    private fun hideKeyboard(context: Context, editText: EditText?) {
        if (editText == null) return
        context.getSystemService(InputMethodManager::class.java)
            ?.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
