/*
 * Shows a caller-controlled option list in a focusable popup anchored to the field it is composed
 * from. A custom position provider places the panel at the anchor's left edge, below or above it.
 * It also records the anchor's width into state that the panel reads for its own width, so the
 * first frame uses a fallback width. Focus moves to the selected row when the panel opens, and
 * picks and dismissals only go out through callbacks.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin

/**
 * A themed dropdown. The panel is rendered in a [Popup] placed under the anchoring field.
 *
 * Controlled: [expanded] is owned by the caller, and [onDismiss] fires on outside-tap / back.
 */
@Composable
fun FactoryDropdownMenu(
    expanded: Boolean,
    onDismiss: () -> Unit,
    labels: List<String>,
    selected: Int,
    onSelect: (Int) -> Unit,
) {
    // Nothing is composed while collapsed, so the remembered anchor width starts from 0 again on
    // each open.
    if (!expanded) return
    val density = LocalDensity.current
    // Pin the popup to the field's width and left edge: capture the anchor width from the
    // positionProvider (its anchorBounds) and position the panel under the anchor's left edge,
    // or above it when there is no room below.
    var anchorWidthPx by remember { mutableIntStateOf(0) }
    val positionProvider = remember {
        object : PopupPositionProvider {
            /**
             * Popup calls this during layout with the anchor's window bounds; the returned offset
             * is the panel's top-left corner in the window.
             */
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset {
                // The state is written only when the width changes, because each write recomposes
                // the panel with the new width.
                if (anchorWidthPx != anchorBounds.width) anchorWidthPx = anchorBounds.width
                // Keeps the panel inside the window horizontally. For example, window 1080, panel
                // 400 and anchor left 900 give x = 680. A panel wider than the window gets x = 0.
                val x = anchorBounds.left.coerceIn(0, (windowSize.width - popupContentSize.width).coerceAtLeast(0))
                var y = anchorBounds.bottom
                // Flips the panel above the anchor when it would overflow. For example, window
                // height 1000, anchor top 740 and bottom 800, and panel height 300: 1100 > 1000,
                // so y = 440. It is clamped to 0 if there is no room above either.
                if (y + popupContentSize.height > windowSize.height) {
                    y = (anchorBounds.top - popupContentSize.height).coerceAtLeast(0)
                }
                return IntOffset(x, y)
            }
        }
    }
    val shape = FactoryColors.shape
    val panel: @Composable () -> Unit = {
        val firstFocus = remember { FocusRequester() }
        // Move focus to the selected option once the panel is shown.
        LaunchedEffect(Unit) { runCatching { firstFocus.requestFocus() } }
        // As wide as the anchor (320dp until it is measured), capped in height and scrollable.
        val panelMod = Modifier
            .width(if (anchorWidthPx > 0) with(density) { anchorWidthPx.toDp() } else 320.dp)
            .heightIn(max = 360.dp)
        Column(
            panelMod.factoryPanel(shape, FactoryColors.panel)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 6.dp, vertical = 6.dp),
        ) {
            labels.forEachIndexed { i, label ->
                val rowFocused = remember { mutableStateOf(false) }
                val isSelected = i == selected
                // The focus requester goes on the selected row, clamped into range, so selected =
                // -1 focuses row 0. isSelected uses the raw index, so no row is styled as selected
                // in that case. With no labels, no row holds the requester, and the runCatching
                // around requestFocus absorbs the resulting failure.
                val rowMod = Modifier.fillMaxWidth().then(
                    if (i == selected.coerceIn(0, labels.lastIndex)) Modifier.focusRequester(firstFocus) else Modifier,
                )
                // The highlight follows focus, not selection; selection is shown by the text
                // colour and weight.
                val rowBg = if (rowFocused.value) FactoryColors.rowFocused else Color.Transparent
                // onFocusChanged and the focus requester sit before clickable, so they act on
                // clickable's focus node. Clicking only reports the index and leaves closing the
                // menu to the caller.
                Box(
                    rowMod.background(rowBg, FactoryColors.rowShape)
                        .onFocusChanged { rowFocused.value = it.isFocused }
                        .clickable { onSelect(i) }
                        .padding(horizontal = 14.dp, vertical = 11.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    Text(
                        label, color = if (isSelected) FactoryColors.accent else FactoryColors.text,
                        fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                    )
                }
            }
        }
    }
    // focusable = true lets the popup take key input and route back presses and outside taps to
    // onDismiss.
    Popup(
        popupPositionProvider = positionProvider,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        // Glass skins draw the panel over their own backdrop.
        if (LocalSkin.current.isGlass) {
            GlassSnapshotBackdrop(
                Modifier,
                inPopup = true,
            ) { panel() }
        } else {
            // Both branches compose the same panel, so sizing, focus and selection behave alike in
            // either skin.
            panel()
        }
    }
}
