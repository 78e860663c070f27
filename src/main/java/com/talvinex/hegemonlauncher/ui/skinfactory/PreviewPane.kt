/*
 * Renders the live skin preview as a weighted cell of an enclosing row and picks what to
 * highlight. The open picker's parameter wins; otherwise the focused param_/reset_ row index is
 * looked up in the group's entries. That key is matched to a color role, else the group id to a
 * skin element, and both go to SkinPreview with a clamped scene and remembered labels.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.editor.CatalogEntry
import com.talvinex.hegemonlauncher.ui.skin.editor.EditorSection
import com.talvinex.hegemonlauncher.ui.skin.editor.ParamCatalog
import com.talvinex.hegemonlauncher.ui.skin.palette.ColorRoles

@Composable
internal fun PreviewPane(
    rowScope: RowScope,
    skin: ResolvedSkin,
    labels: ParamLabels,
    picker: MutableState<PickerSession?>,
    currentFocusId: State<String?>,
    group: EditorSection,
    previewScene: MutableState<Int>,
) {
    // The weight comes through the caller's RowScope, so the pane shares the row's width with its
    // siblings.
    val base = rowScope.run { Modifier.weight(1f, true) }.fillMaxHeight(1f)
    // Non-glass skins get a solid backdrop behind the preview.
    val cardModifier = base.then(
        if (!skin.isGlass) Modifier.background(Pal.toneK, RectangleShape) else Modifier
    )
    Box(modifier = cardModifier, contentAlignment = Alignment.Center) {
        // The open picker's parameter wins; otherwise the focused param/reset row's parameter.
        val activeParam = picker.value?.entry?.param?.key
            ?: (parseIndex("overlay_sf_param_", currentFocusId.value)
                ?: parseIndex("overlay_sf_reset_", currentFocusId.value))
                ?.let { idx -> group.entries.getOrNull(idx)?.param?.key }
        // Null when there is no active parameter or it is not a color-role parameter.
        val activeRole = ColorRoles.byRole.entries.firstOrNull { it.value.key == activeParam }?.key
        // Only group ids of the form "el_" plus an element key match; other groups give null.
        val activeElement = SkinElement.values().firstOrNull { "el_" + it.key == group.id }
        // Rebuilt only when labels changes.
        val labelMap = remember(labels) {
            ColorRoles.byRole.map { (role, p) ->
                role to labels.labelForEntry(CatalogEntry(p, ParamCatalog.toControl(p)))
            }
        }
        // A stored index of -1 shows the first scene; one past the end shows the last.
        val scene = PreviewScene.values()[previewScene.value.coerceIn(0, PreviewScene.values().lastIndex)]
        // A color role takes priority over the group's element.
        SkinPreview(
            skin,
            scene,
            activeRole ?: activeElement,
            labelMap,
            Modifier.fillMaxSize(),
        )
    }
}
