/*
 * Holds the state for editing a content row in settings, and turns row source ids into readable
 * labels. EditRowContent is a callable that takes a Composer and an Int. It is built from scroll
 * and focus state, the available TMDB, Trakt and WeTrakr lists, view models, save and dismiss
 * callbacks, and many untyped MutableState fields for editor values and dropdown flags. Its
 * companion has a label resolver that checks ids against Android channels, then discovery lists,
 * then custom prefixes. It also has helpers that read and write boolean flags kept in those
 * untyped states.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.service.TmdbListService
import com.talvinex.hegemonlauncher.service.traktservice.TraktList
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrList
import com.talvinex.hegemonlauncher.ui.screens.discover.DynamicDiscoveryList
import com.talvinex.hegemonlauncher.ui.skin.SkinLayout
import com.talvinex.hegemonlauncher.util.toDisplayName
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Every editable value and expanded flag is a MutableState<Any?>, so callers must cast what they
 * read; readBoolean and writeBoolean cover the boolean ones. onSave receives a finished
 * ContentRow, while onDismiss takes nothing.
 */
private class EditRowContent(
    private val scrollState: ScrollState,
    private val row: ContentRow,
    private val currentFocusId: State<Any?>,
    private val context: Context,
    private val availableLists: List<TmdbListService.TmdbList>,
    private val viewModel: ContentRowViewModel,
    private val weTrakrAuthed: Boolean,
    private val weTrakrPublicLists: List<WeTrakrList>,
    private val weTrakrUserLists: List<WeTrakrList>,
    private val isTraktAuthenticated: Boolean,
    private val userLists: List<TraktList>,
    private val scope: CoroutineScope,
    private val title: MutableState<Any?>,
    private val source: MutableState<Any?>,
    private val sourceId: MutableState<Any?>,
    private val sourceExpanded: MutableState<Any?>,
    private val serverType: MutableState<Any?>,
    private val simklContentType: MutableState<Any?>,
    private val simklListId: MutableState<Any?>,
    private val simklNetworkId: MutableState<Any?>,
    private val simklContentTypeExpanded: MutableState<Any?>,
    private val simklListExpanded: MutableState<Any?>,
    private val simklNetworkExpanded: MutableState<Any?>,
    private val tmdbListExpanded: MutableState<Any?>,
    private val serverTypeExpanded: MutableState<Any?>,
    private val weTrakrCategory: MutableState<Any?>,
    private val weTrakrSearchQuery: MutableState<Any?>,
    private val weTrakrSearchResults: MutableState<Any?>,
    private val weTrakrCategoryExpanded: MutableState<Any?>,
    private val weTrakrViewModel: WeTrakrViewModel,
    private val weTrakrListExpanded: MutableState<Any?>,
    private val traktListExpanded: MutableState<Any?>,
    private val personalListExpanded: MutableState<Any?>,
    private val publicDiscoveryMethod: MutableState<Any?>,
    private val publicDiscoveryExpanded: MutableState<Any?>,
    private val publicSearchQuery: MutableState<Any?>,
    private val publicBrowseLists: MutableState<Any?>,
    private val publicBrowserExpanded: MutableState<Any?>,
    private val publicListRef: MutableState<Any?>,
    private val publicSearchLists: MutableState<Any?>,
    private val displayTypeExpanded: MutableState<Any?>,
    private val displayType: MutableState<Any?>,
    private val presentationType: MutableState<Any?>,
    private val showRating: MutableState<Any?>,
    private val lay: SkinLayout,
    private val onDismiss: () -> Unit,
    private val onSave: (ContentRow) -> Unit,
    private val id: MutableState<Any?>,
    private val cardSize: MutableState<Any?>,
    private val itemCount: MutableState<Any?>,
) : Function2<Composer?, Int, Unit> {
    private val dialogAreaId = "edit_row_dialog_area"

    companion object {
        /** Resolves a readable label for a row source id. */
        @JvmStatic
        fun resolveListLabel(
            androidChannels: State<List<Pair<String, String>>>,
            discoveryLists: State<List<DynamicDiscoveryList>>,
            customPrefixes: State<Set<String>>,
            listId: String
        ): String {
            // Channel ids are checked first, so an id with this prefix never reaches the discovery
            // or custom-prefix lookups. For example, "android_channel_5" with the pair
            // ("android_channel_5", "News") yields "News"; with no matching pair it falls back to
            // K9.q_2.U on the prefix and id.
            if (listId.startsWith("android_channel_")) {
                return androidChannels.value.firstOrNull { it.first == listId }?.second
                    ?: K9.q_2.U("android_channel_", listId)
            }
            // A discovery list whose id equals listId wins over custom prefixes; its name gets a
            // fixed marker character appended and is not passed through toDisplayName.
            val discoveryList = discoveryLists.value.firstOrNull { it.id == listId }
            if (discoveryList != null) return "${discoveryList.name} \uD83D\uDD0D"
            // When several prefixes match, the first in the set's iteration order is used; with
            // none, the id itself is formatted by toDisplayName.
            val prefix = customPrefixes.value.firstOrNull { listId.startsWith(it) }
            val raw = if (prefix != null) K9.q_2.U(prefix, listId) else listId
            return raw.toDisplayName()
        }

        /**
         * The cast throws if the state holds null or a non-Boolean value, so the state must
         * already contain a Boolean, for example one written by writeBoolean.
         */
        @JvmStatic
        fun readBoolean(state: MutableState<Any?>): Boolean = state.value as Boolean

        /**
         * Writes the flag as a Boolean, so a later readBoolean on the same state succeeds.
         */
        @JvmStatic
        fun writeBoolean(state: MutableState<Any?>, value: Boolean) { state.value = value }
    }
}
