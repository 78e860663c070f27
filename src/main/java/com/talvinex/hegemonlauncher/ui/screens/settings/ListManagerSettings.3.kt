/*
 * Builds a TV settings panel that shows the user's lists and discovery lists from
 * HegemonListRepository, lets the remote enable, delete or hide them, and opens an overlay for
 * creating a new list. ListManagerSettings holds the list state, loads it once, and draws one
 * ListItem per entry. Indexes run on across both sections, so the focus ids list_manager_item_0 up
 * to N-1 form one column that ends at the add button. ListItem joins each row and its buttons to
 * TVFocusManager through string focus ids with explicit LEFT, RIGHT, UP and DOWN rules. Repository
 * work runs in coroutines, and each result replaces a state value, which recomposes the panel.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.repository.HegemonListRepository
import com.talvinex.hegemonlauncher.ui.components.SettingsHeader
import com.talvinex.hegemonlauncher.ui.components.position.trackElementPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassBorderWidth
import com.talvinex.hegemonlauncher.ui.glass.glassColor
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinButton
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.ui.skin.skinColor
import kotlinx.coroutines.launch

/**
 * Settings panel for managing HEGEMON lists: the user's own lists, discovered
 * lists and a button that opens the overlay for creating a new list.
 */
@Composable
fun ListManagerSettings(position: Int, focusKey: String) {
    // Context for every repository instance built in this function and its callbacks.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    // remember keeps this one instance across recompositions; load, enable and toggle go through
    // it, while delete, hide, create and discovery build fresh instances from the same context.
    val repository = remember { HegemonListRepository(context) }

    // Each pair is (list id, display name); it stays empty until the first load finishes, so the
    // empty-state message can show briefly.
    var lists by remember { mutableStateOf<List<Pair<String, String>>>(emptyList()) }
    // Maps list id to its enabled flag; a missing id reads as disabled, because every lookup
    // compares with true.
    var enabledLists by remember { mutableStateOf<Map<String, Boolean>>(emptyMap()) }
    // Id of the list whose toggle is in flight, or null; only one id is tracked, so a second
    // toggle replaces the first.
    var togglingListId by remember { mutableStateOf<String?>(null) }
    var discoveryLists by remember { mutableStateOf<List<Pair<String, String>>>(emptyList()) }

    // Recompose when the focused element changes
    TVFocusManager.getInstance().currentFocusState.collectAsState()

    // Whether CreateListOverlay is composed; newListName is the name it starts with.
    var showCreateOverlay by remember { mutableStateOf(false) }
    var newListName by remember { mutableStateOf("") }

    // Inverts the close-overlay trigger, so a true trigger makes overlayVisible false.
    val overlayVisible = !TVFocusManager.getInstance().closeOverlayTrigger.collectAsState().value

    // Restarts whenever overlayVisible changes; if the trigger fired while the create overlay is
    // open, the overlay closes, its name is cleared and the trigger is reset through
    // resetCloseOverlay.
    LaunchedEffect(overlayVisible) {
        if (!overlayVisible && showCreateOverlay) {
            showCreateOverlay = false
            newListName = ""
            TVFocusManager.getInstance().resetCloseOverlay()
        }
    }

    // Keyed on Unit, so it runs only on first composition: it loads the lists, then asks isEnabled
    // for each id; associate keeps the last value if an id appears twice.
    LaunchedEffect(Unit) {
        // The work runs in the composable's remembered scope rather than the effect's own, so it
        // lives as long as this panel stays composed.
        scope.launch {
            lists = repository.loadLists()
            enabledLists = lists.associate { (listId, _) -> listId to repository.isEnabled(listId) }
        }
    }

    // Discovery lists load in a separate coroutine, so the two sections can appear at different
    // moments.
    LaunchedEffect(Unit) {
        scope.launch {
            discoveryLists = HegemonListRepository(context).loadDiscoveryLists()
        }
    }

    // Points the settings menu entry's RIGHT move at the first row, or at the add button when both
    // sections are empty; it reruns when either list size changes.
    LaunchedEffect(lists.size, discoveryLists.size) {
        TVFocusManager.getInstance().setNeighbor(
            "app_settings_menu_item_$position",
            NavigationDirection.RIGHT,
            if (lists.isEmpty() && discoveryLists.isEmpty()) "list_manager_add_list" else "list_manager_item_0"
        )
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The whole panel scrolls as one column; the overlay sits outside it in the outer Box.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
        ) {
            SettingsHeader(stringResource(R.string.list_manager))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .padding(16.dp)
            ) {
                Text(
                    text = stringResource(R.string.list_manager_description),
                    color = Pal.textPrimary,
                    style = MaterialTheme.typography.titleSmall
                )
            }

            // The header and rows show only when user lists exist; the no-lists message shows only
            // when both sections are empty.
            if (lists.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.your_lists),
                    modifier = Modifier.padding(top = 24.dp, bottom = 8.dp),
                    color = Pal.textPrimary,
                    style = MaterialTheme.typography.titleLarge
                )
                // User lists take indexes 0 to lists.size - 1, which are also their focus id
                // suffixes.
                lists.forEachIndexed { index, (listId, listName) ->
                    val totalCount = lists.size + discoveryLists.size
                    val isEnabled = enabledLists[listId] == true
                    val isToggling = togglingListId == listId
                    ListItem(
                        listId = listId,
                        listName = listName,
                        index = index,
                        totalCount = totalCount,
                        onDelete = {
                            scope.launch {
                                // The repository delete runs first, and the row is then dropped
                                // from local state, which reindexes the rows below it.
                                HegemonListRepository(context).deleteList(listId)
                                lists = lists.filterNot { it.first == listId }
                            }
                        },
                        position = position,
                        focusKey = focusKey,
                        isEnabled = isEnabled,
                        isToggling = isToggling,
                        onToggle = {
                            togglingListId = listId
                            scope.launch {
                                // Reads the current flag inside the coroutine and flips it: a
                                // missing or false entry becomes true.
                                val enabled = enabledLists[listId] != true
                                repository.setEnabled(listId, listName, enabled)
                                // Building a new map with + replaces the state value, which
                                // triggers recomposition; mutating it in place would not.
                                enabledLists = enabledLists + (listId to enabled)
                                // Clears the spinner only if no other toggle has taken over
                                // togglingListId in the meantime.
                                if (togglingListId == listId) togglingListId = null
                            }
                        }
                    )
                }
            } else if (discoveryLists.isEmpty()) {
                Text(
                    text = stringResource(R.string.list_manager_no_lists),
                    modifier = Modifier.padding(top = 24.dp, bottom = 8.dp),
                    color = Pal.textMuted,
                    style = MaterialTheme.typography.bodyLarge
                )
            }

            // Discovery rows follow the user lists, 32dp below them.
            if (discoveryLists.isNotEmpty()) {
                Spacer(modifier = Modifier.height(32.dp))
                Text(
                    text = stringResource(R.string.list_manager_discovery_lists),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = Pal.textPrimary,
                    style = MaterialTheme.typography.titleLarge
                )
                discoveryLists.forEachIndexed { index, (listId, listName) ->
                    // Discovered lists continue the numbering after the user's lists
                    val itemIndex = lists.size + index
                    // The suffix changes only the shown title; listId and the focus ids stay the
                    // same.
                    val title = "$listName \uD83D\uDD0D"
                    val totalCount = lists.size + discoveryLists.size
                    // No onToggle is passed, so discovery rows draw only the delete button, and
                    // here that button hides the list.
                    ListItem(
                        listId = listId,
                        listName = title,
                        index = itemIndex,
                        totalCount = totalCount,
                        onDelete = {
                            scope.launch {
                                // Hides the discovery list through the repository instead of
                                // deleting it, then drops it from local state.
                                HegemonListRepository(context).hideDiscoveryList(listId)
                                discoveryLists = discoveryLists.filterNot { it.first == listId }
                            }
                        },
                        position = position,
                        focusKey = focusKey
                    )
                }
            }

            // Applies the same RIGHT rule as the effect above, keyed on the list contents and
            // position instead of the sizes.
            LaunchedEffect(lists, discoveryLists, position) {
                TVFocusManager.getInstance().setNeighbor(
                    "app_settings_menu_item_$position",
                    NavigationDirection.RIGHT,
                    if (lists.isEmpty() && discoveryLists.isEmpty()) "list_manager_add_list" else "list_manager_item_0"
                )
            }

            // LinkedHashMap keeps the LEFT and UP rules in the order they are added.
            val neighbors = LinkedHashMap<NavigationDirection, String>()
            neighbors[NavigationDirection.LEFT] = "app_settings_menu_item_$position"
            // lastIndex is -1 when both sections are empty, so no UP neighbor is set for the add
            // button.
            val lastListIndex = lists.size + discoveryLists.size - 1
            if (lastListIndex >= 0) {
                // UP leads back to the last row; for example, with 5 rows in total it targets
                // list_manager_item_4.
                neighbors[NavigationDirection.UP] = "list_manager_item_$lastListIndex"
            }

            // Create list button with focus support
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp)
                    .tvFocusable(
                        focusId = "list_manager_add_list",
                        areaId = focusKey,
                        navigationRules = neighbors,
                        autoActivate = false,
                        onActivate = {
                            newListName = ""
                            showCreateOverlay = true
                        }
                    )
                    .trackElementPosition("list_manager_add_list")
            ) {
                // Visual only; selection is handled by the focusable container
                Button(
                    onClick = { },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    enabled = false
                ) {
                    // The button shows only an icon, with no text or content description.
                    Icon(Icons.Default.Add, contentDescription = null)
                }
            }
        }

        // Drawn after the Column inside the same Box, so the overlay stacks on top of the panel.
        if (showCreateOverlay) {
            // The add button's activation clears newListName before setting showCreateOverlay, so
            // the overlay opens with an empty name.
            CreateListOverlay(
                initialName = newListName,
                onDismiss = {
                    showCreateOverlay = false
                    newListName = ""
                },
                onCreate = { name ->
                    showCreateOverlay = false
                    newListName = ""
                    scope.launch {
                        // createList returns the new (id, name) pair, which becomes the last user
                        // row; each discovery row's index then moves up by one.
                        val created = HegemonListRepository(context).createList(name)
                        lists = lists + created
                    }
                },
                returnFocusKey = "list_manager_add_list"
            )
        }
    }
}

/**
 * Shows a modal card over a scrim for naming a new list. On first composition it enters dialog
 * mode in TVFocusManager and focuses the input. On disposal it leaves dialog mode and sends focus
 * to returnFocusKey. A tap on the scrim calls onDismiss, and a submitted name is trimmed and
 * passed to onCreate only when something remains, so "  Films " becomes "Films" and "   " is
 * dropped.
 */
@Composable
fun CreateListOverlay(
    initialName: String,
    onDismiss: () -> Unit,
    onCreate: (String) -> Unit,
    returnFocusKey: String
) {
    var listName by remember { mutableStateOf(initialName) }
    // Cleared by the focus effect below each time the remote's focus moves.
    var errorMessage by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    // Turns true in the first effect, so the dialog setup runs once, after the overlay's first
    // composition.
    var isReady by remember { mutableStateOf(false) }
    val focusedKey by TVFocusManager.getInstance().currentFocusState.collectAsState()

    LaunchedEffect(Unit) {
        isReady = true
    }

    LaunchedEffect(focusedKey) {
        errorMessage = null
    }

    // enterDialog runs before the focus request for create_list_input, and neither runs while
    // isReady is false.
    LaunchedEffect(isReady) {
        if (isReady) TVFocusManager.getInstance().enterDialog()
        if (isReady) TVFocusManager.getInstance().requestFocus("create_list_input")
    }
    // The typed text, shared with CreateListOverlayContent, which hands it back through the submit
    // lambda.
    val nameState = remember { mutableStateOf(initialName) }
    // Holds the native EditText once the content supplies it; null until then, which is why it is
    // also an effect key below.
    val editTextRef = remember { mutableStateOf<android.widget.EditText?>(null) }
    val focusState = TVFocusManager.getInstance().currentFocusState.collectAsState()
    // The native field takes the keyboard while the remote's focus is on it.
    LaunchedEffect(focusState.value, editTextRef.value) { requestListInputFocus(focusState, editTextRef, context) }

    // Give focus back to the element that opened the overlay
    DisposableEffect(Unit) {
        // Runs when the overlay leaves composition, on dismiss, create or the close trigger alike;
        // exitDialog is called before focus is sent back.
        onDispose {
            TVFocusManager.getInstance().exitDialog()
            TVFocusManager.getInstance().requestFocus(returnFocusKey)
        }
    }

    // The scrim fills the screen at 70% alpha, and tapping it anywhere outside the card dismisses
    // the overlay.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(skinColor(Pal.scrim.copy(alpha = 0.7f)), RectangleShape)
            .clickable { onDismiss() },
        contentAlignment = Alignment.Center
    ) {
        val borderWidth = glassBorderWidth(1)
        // The card has a fixed width of 500dp and uses the skin's card shape for both the glass
        // panel and its own outline.
        SkinCard(
            // Swallow clicks so they don't reach the dismissing background
            modifier = Modifier
                .width(500.dp)
                .glassPanel(Shp.card)
                .clickable { },
            shape = Shp.card,
            color = skinColor(Pal.surface),
        ) {
            // The overlay's content with its input and buttons joined to the remote's focus; blank names are not created.
            CreateListOverlayContent(initialName, nameState, editTextRef, onDismiss) { name ->
                name.trim().takeIf { it.isNotEmpty() }?.let(onCreate)
            }
        }
    }
}

/**
 * Draws one list row: a focusable body that shows the name and id, with a 40dp delete button and
 * an optional 40dp toggle button drawn over its right end. Every focus id comes from index, so the
 * rows above and below are reached by index - 1 and index + 1, and the row at totalCount - 1 leads
 * down to list_manager_add_list. Activating the body moves focus to the row's first button rather
 * than running an action.
 */
@Composable
fun ListItem(
    listId: String,
    listName: String,
    index: Int,
    totalCount: Int,
    onDelete: () -> Unit,
    position: Int,
    focusKey: String,
    isEnabled: Boolean = false,
    isToggling: Boolean = false,
    onToggle: (() -> Unit)? = null
) {
    // Recompose when the focused element changes
    TVFocusManager.getInstance().currentFocusState.collectAsState()

    // Rows with a toggle get the focus chain row, toggle, delete; rows without one get row,
    // delete.
    val hasToggle = onToggle != null
    // The row hands focus to its first action button
    val firstButtonKey = if (hasToggle) "list_manager_item_${index}_wetrakr" else "list_manager_item_${index}_delete"
    // LEFT from delete goes to the toggle if there is one, otherwise back to the row body.
    val deleteLeftKey = if (hasToggle) "list_manager_item_${index}_wetrakr" else "list_manager_item_$index"

    // A mutable map so UP and DOWN can be added below depending on where the row sits.
    val rowNeighbors = mutableMapOf(
        NavigationDirection.LEFT to "app_settings_menu_item_$position",
        NavigationDirection.RIGHT to firstButtonKey
    )
    // The first row gets no UP rule.
    if (index > 0) {
        rowNeighbors[NavigationDirection.UP] = "list_manager_item_${index - 1}"
    }
    // For totalCount 5, index 4 is last, so its DOWN leads to the add button instead of a next
    // row.
    val lastIndex = totalCount - 1
    if (index < lastIndex) {
        rowNeighbors[NavigationDirection.DOWN] = "list_manager_item_${index + 1}"
    } else {
        rowNeighbors[NavigationDirection.DOWN] = "list_manager_add_list"
    }

    // The outer Box lets the buttons align to its end and sit on top of the row body.
    Box(modifier = Modifier.fillMaxWidth()) {
        // The focusable body covers the full width; its 4dp vertical padding also spaces the rows
        // apart.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
                .tvFocusable(
                    focusId = "list_manager_item_$index",
                    areaId = focusKey,
                    navigationRules = rowNeighbors,
                    autoActivate = false,
                    onActivate = { TVFocusManager.getInstance().requestFocus(firstButtonKey) }
                )
                .trackElementPosition("list_manager_item_$index")
        ) {
            // The 16dp inner padding holds the text away from the row's edges.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text all the width left over after the fixed spacer.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = listName,
                        color = Pal.textPrimary,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.titleLarge
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // The list id appears in muted text under the name.
                    Text(
                        text = listId,
                        color = Pal.textMuted,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
                // Room for the action buttons drawn on top of the row
                Spacer(modifier = Modifier.width(60.dp))
            }
        }

        // Only rows given an onToggle, which are the user lists in ListManagerSettings, get this
        // button.
        if (onToggle != null) {
            // The 40dp box is offset 70dp from the end, so it sits 10dp left of the delete box at
            // 20dp. On the first row UP points back to itself, so pressing up there keeps focus in
            // place.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .offset(x = (-70).dp, y = 20.dp)
                    .size(40.dp)
                    .tvFocusable(
                        focusId = "list_manager_item_${index}_wetrakr",
                        areaId = focusKey,
                        navigationRules = mapOf(
                            NavigationDirection.LEFT to "list_manager_item_$index",
                            NavigationDirection.RIGHT to "list_manager_item_${index}_delete",
                            NavigationDirection.UP to if (index > 0) {
                                "list_manager_item_${index - 1}_wetrakr"
                            } else {
                                "list_manager_item_${index}_wetrakr"
                            },
                            NavigationDirection.DOWN to if (index < lastIndex) {
                                "list_manager_item_${index + 1}_wetrakr"
                            } else {
                                "list_manager_add_list"
                            }
                        ),
                        autoActivate = false,
                        onActivate = { if (!isToggling) onToggle() }
                    )
                    .trackElementPosition("list_manager_item_${index}_wetrakr")
            ) {
                // Both the click and the remote activation check isToggling, so repeated presses
                // are ignored while a change is in flight.
                SkinButton(
                    onClick = { if (!isToggling) onToggle() },
                    modifier = Modifier.fillMaxSize(),
                    elevation = ButtonDefaults.elevation(),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = if (isEnabled) Pal.accent else glassColor(Pal.buttonBackground)
                    ),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    // A spinner replaces the icon until togglingListId is cleared for this list.
                    if (isToggling) {
                        CircularProgressIndicator()
                    } else {
                        // A check shows an enabled list, and a plus shows a disabled one; the
                        // button background also switches to the accent color when enabled.
                        Icon(
                            imageVector = if (isEnabled) Icons.Default.Check else Icons.Default.Add,
                            contentDescription = null
                        )
                    }
                }
            }
        }

        // The delete box is always drawn, 20dp from the end; its UP and DOWN move along the column
        // of delete buttons and fall through to the add button after the last row.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .offset(x = (-20).dp, y = 20.dp)
                .size(40.dp)
                .tvFocusable(
                    focusId = "list_manager_item_${index}_delete",
                    areaId = focusKey,
                    navigationRules = mapOf(
                        NavigationDirection.LEFT to deleteLeftKey,
                        NavigationDirection.UP to if (index > 0) {
                            "list_manager_item_${index - 1}_delete"
                        } else {
                            "list_manager_item_${index}_delete"
                        },
                        NavigationDirection.DOWN to if (index < lastIndex) {
                            "list_manager_item_${index + 1}_delete"
                        } else {
                            "list_manager_add_list"
                        }
                    ),
                    autoActivate = false,
                    onActivate = { onDelete() }
                )
                .trackElementPosition("list_manager_item_${index}_delete")
        ) {
            // Click and remote activation both call onDelete directly, with no confirmation step.
            SkinButton(
                onClick = { onDelete() },
                modifier = Modifier.fillMaxSize(),
                elevation = ButtonDefaults.elevation(),
                colors = ButtonDefaults.buttonColors(backgroundColor = glassColor(Pal.buttonBackground)),
                contentPadding = PaddingValues(0.dp)
            ) {
                // The icon has no content description, just like the toggle icons.
                Icon(Icons.Default.Delete, contentDescription = null)
            }
        }
    }
}

/** Merges one navigation rule into [focusId]'s existing rules. */
private fun TVFocusManager.setNeighbor(focusId: String, direction: NavigationDirection, targetId: String) =
    setNavigationRules(focusId, mapOf(direction to targetId))
