/*
 * Builds the search bar row: a voice-search toggle on the left, then a field box that hosts a
 * native EditText through AndroidView. The field box also holds a search icon and, only while the
 * query is non-empty, a clear button. The focus targets "voice_search_button", "search_field" and
 * "clear_button" join the "search_area" group and take their D-pad rules from the shared
 * navigationRules state, keyed by focus id. searchQuery drives both the EditText and the clear
 * button's visibility, isVoiceSearchActive drives the toggle's look, and editTextRef is passed to
 * the field factory, the field's click action and the clear action.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import android.speech.SpeechRecognizer
import android.widget.EditText
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassColor
import com.talvinex.hegemonlauncher.ui.glass.glassSurface
import com.talvinex.hegemonlauncher.ui.glass.glassButton
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * All behaviour comes from the injected state holders, the speech recognizer reference and the
 * permission launcher, which are passed to the actions built in invoke.
 */
class SearchScreenVoiceItem(
    private val navigationRules: MutableState<Map<String, Map<NavigationDirection, String>>>,
    private val isVoiceSearchActive: MutableState<Boolean>,
    private val searchFieldFocusRequester: FocusRequester,
    private val context: Context,
    private val speechRecognizer: Ref.ObjectRef<SpeechRecognizer?>,
    private val requestPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val tag: String,
    private val searchQuery: MutableState<String>,
    private val viewModel: SearchViewModel,
    private val editTextRef: MutableState<EditText?>,
    private val coroutineScope: CoroutineScope
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        val modifier = Modifier
            .fillMaxWidth(1.0f)
            .height(56.dp)
        // Modifier order matters here. The glass style covers the full 56 dp height first, and the
        // 8 dp horizontal padding comes after it, so the padding insets the row's content without
        // shrinking the styled background.
        val modifier2 = modifier.glassButton(Shp.field, false, Modifier.clip(Shp.field).background(Pal.fieldBackground), 0.12f, SkinElement.FIELD).padding(8.dp, 0.dp)
        val contentAlignment = Alignment.CenterStart

        Box(
            modifier = modifier2,
            contentAlignment = contentAlignment
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxSize()
            ) {
                // The toggle action is built directly rather than remembered, so a new instance is
                // created on each recomposition. The touch click and the tvFocusable click each
                // get their own instance. The background, drawn after tvFocusable, is Pal.accent
                // while isVoiceSearchActive is true and transparent otherwise.
                IconButton(
                    onClick = VoiceSearchToggleAction(isVoiceSearchActive, speechRecognizer, context, requestPermissionLauncher, tag, searchQuery, viewModel, 0),
                    modifier = Modifier
                        .size(48.dp)
                        .tvFocusable(
                            focusId = "voice_search_button",
                            groupId = "search_area",
                            navigationRules = navigationRules.value["voice_search_button"] ?: emptyMap(),
                            isDefaultFocus = false,
                            onClick = VoiceSearchToggleAction(isVoiceSearchActive, speechRecognizer, context, requestPermissionLauncher, tag, searchQuery, viewModel, 1)
                        )
                        .background(if (isVoiceSearchActive.value) Pal.accent else Color.Transparent, Shp.button)
                ) {
                    VoiceIconContent(isVoiceSearchActive)
                }
                // focusRequester is attached to this Box, so requesting searchFieldFocusRequester
                // focuses the container that also carries the "search_field" id. Its rules are
                // read from navigationRules.value during composition, with an empty map when the
                // id has no entry. Because that value is MutableState, replacing the map
                // recomposes this field with the new rules.
                Box(
                    modifier = Modifier
                        .weight(1.0f)
                        .focusRequester(searchFieldFocusRequester)
                        .background(glassColor(Pal.inputBackground), Shp.input)
                        .tvFocusable(
                            focusId = "search_field",
                            groupId = "search_area",
                            navigationRules = navigationRules.value["search_field"] ?: emptyMap(),
                            isDefaultFocus = false,
                            onClick = remember(context) { SearchActionRunner(searchQuery, editTextRef, context) }
                        ),
                    contentAlignment = contentAlignment
                ) {
                    // With 50 dp of end padding and a 20 dp width, the icon spans 50 to 70 dp from
                    // the right edge. This keeps it clear of the clear button, which sits 8 dp
                    // from the edge, is 32 dp wide and so ends at 40 dp.
                    Icon(
                        imageVector = Icons.Filled.Search,
                        contentDescription = stringResource(R.string.search),
                        modifier = Modifier.align(Alignment.CenterEnd).padding(end = 50.dp).size(20.dp),
                        tint = Pal.accent
                    )
                    // The query is edited in a native EditText
                    AndroidView(
                        factory = remember(viewModel) { SearchFieldFactory(searchQuery, editTextRef, viewModel, 3) },
                        modifier = Modifier.fillMaxWidth(1.0f).height(56.dp),
                        update = remember { StateSyncLambda(2, searchQuery) }
                    )
                    // searchQuery.value is read during composition, so the clear button appears
                    // once the query gains a character. When the query becomes empty again, the
                    // button and its "clear_button" focus target are removed.
                    if (searchQuery.value.isNotEmpty()) {
                        // As with the history rows, the click path and the focus path each get
                        // their own remembered ClearSearchAction, rebuilt only when context or
                        // coroutineScope changes.
                        IconButton(
                            onClick = remember(context, coroutineScope) { ClearSearchAction(searchQuery, editTextRef, context, coroutineScope, 0) },
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(end = 8.dp)
                                .size(32.dp)
                                .tvFocusable(
                                    focusId = "clear_button",
                                    groupId = "search_area",
                                    navigationRules = navigationRules.value["clear_button"] ?: emptyMap(),
                                    isDefaultFocus = false,
                                    onClick = remember(context, coroutineScope) { ClearSearchAction(searchQuery, editTextRef, context, coroutineScope, 1) }
                                )
                        ) {
                            Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                        }
                    }
                }
            }
        }
    }
}
