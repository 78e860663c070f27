/*
 * Renders a vertical, scrollable list of option rows in which toggles flip a value, actions fire a
 * callback, and choice rows expand inline to list their options. collectFocusIds builds one
 * ordered list of focus ids for every visible row, including the options of the single expanded
 * choice. That same list drives the up/down navigation rules in FactoryOptionRow and picks each
 * row's entry in a parallel list of BringIntoViewRequesters. The caller owns the expansion state
 * through expandedIndex and onExpandedChange, and picking an option collapses the list and moves
 * focus back to its choice row.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.screens.simple.DockBackground
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows rows under ids built from prefix and marks the row whose id equals focusedId as focused;
 * all rows register with the focus manager under the given area.
 */
@Composable
internal fun FactoryOptionsList(
    rows: List<OptRow>,
    prefix: String,
    area: String,
    focusedId: String?,
    horizontalPadding: Dp,
    startX: Dp,
    expandedIndex: Int?,
    onExpandedChange: (Int?) -> Unit,
    fallbackRootId: String?,
) {
    val scope = rememberCoroutineScope()
    // Recomputed on every composition, so expanding a choice inserts its option ids right after
    // it: prefix "f", three rows, expandedIndex 1 with two options gives f0, f1, f1_o0, f1_o1, f2.
    val focusIds = collectFocusIds(prefix, rows, expandedIndex)
    // Keyed only on the count, so the requesters are recreated when rows appear or vanish; they
    // are matched to rows by position in focusIds, not by id.
    val focusRequesters = remember(focusIds.size) {
        List(focusIds.size) { BringIntoViewRequester() }
    }

    // Restarts each time focusedId changes; an id not in focusIds, including null, yields -1 and
    // nothing scrolls.
    LaunchedEffect(focusedId) {
        val index = focusIds.indexOf(focusedId)
        if (index >= 0) focusRequesters.getOrNull(index)?.bringIntoView()
    }

    val enabledText = stringResource(R.string.enabled)
    val disabledText = stringResource(R.string.disabled)

    // The column's height is capped at startX and any rows beyond it are reached by scrolling.
    Column(
        modifier = Modifier.heightIn(max = startX).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        rows.forEachIndexed { index, row ->
            val rowId = rowId(index, prefix)
            val focused = focusedId == rowId
            when (row) {
                is OptToggle -> {
                    FactoryOptionRow(
                        focusIds = focusIds,
                        horizontalPadding = horizontalPadding,
                        focusRequesters = focusRequesters,
                        area = area,
                        fallbackRootId = fallbackRootId,
                        rowId = rowId,
                        title = row.title,
                        indent = 0.dp,
                        focused = focused,
                        onClick = { row.onChange(!row.on) },
                    ) {
                        Text(
                            if (row.on) enabledText else disabledText,
                            color = FactoryColors.text,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
                is OptAction -> {
                    FactoryOptionRow(
                        focusIds = focusIds,
                        horizontalPadding = horizontalPadding,
                        focusRequesters = focusRequesters,
                        area = area,
                        fallbackRootId = fallbackRootId,
                        rowId = rowId,
                        title = row.title,
                        indent = 0.dp,
                        focused = focused,
                        onClick = row.onOk,
                    ) {
                        Text("▸", color = FactoryColors.textDim, fontSize = 16.sp)
                    }
                }
                is OptChoice -> {
                    FactoryOptionRow(
                        focusIds = focusIds,
                        horizontalPadding = horizontalPadding,
                        focusRequesters = focusRequesters,
                        area = area,
                        fallbackRootId = fallbackRootId,
                        rowId = rowId,
                        title = row.title,
                        indent = 0.dp,
                        focused = focused,
                        onClick = { onExpandedChange(if (expandedIndex == index) null else index) },
                    ) {
                        // If selected is out of range of options, only the arrow is shown as the
                        // current value.
                        row.options.getOrNull(row.selected)?.let { item ->
                            FactoryOptionItemContent(item)
                        }
                        Text(
                            if (expandedIndex == index) "  ▴" else "  ▾",
                            color = FactoryColors.textDim,
                            fontSize = 16.sp,
                        )
                    }
                    if (expandedIndex == index) {
                        row.options.forEachIndexed { optionIndex, item ->
                            val optionId = prefix + index + "_o" + optionIndex
                            val optionFocused = focusedId == optionId
                            FactoryOptionRow(
                                focusIds = focusIds,
                                horizontalPadding = horizontalPadding,
                                focusRequesters = focusRequesters,
                                area = area,
                                fallbackRootId = fallbackRootId,
                                rowId = optionId,
                                title = "",
                                indent = 28.dp,
                                focused = optionFocused,
                                onClick = {
                                    row.onSelect(optionIndex)
                                    onExpandedChange(null)
                                    scope.launch {
                                        // Once expandedIndex is null the option that held focus is
                                        // no longer composed, so focus is sent back to the parent
                                        // choice row 60 ms after the collapse is requested.
                                        delay(60L)
                                        TVFocusManager.getInstance().requestFocusNow(rowId)
                                    }
                                },
                            ) {
                                if (optionIndex == row.selected) {
                                    Text("✓  ", color = FactoryColors.accent, fontSize = 16.sp)
                                }
                                FactoryOptionItemContent(item)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One focusable, clickable row with an optional title that takes the remaining width and trailing
 * content; remote activation and touch clicks both call onClick.
 */
@Composable
fun FactoryOptionRow(
    focusIds: List<String>,
    horizontalPadding: Dp,
    focusRequesters: List<BringIntoViewRequester>,
    area: String,
    fallbackRootId: String?,
    rowId: String,
    title: String,
    indent: Dp,
    focused: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier
            .width(horizontalPadding)
            .bringIntoViewRequester(focusRequesters[focusIds.indexOf(rowId).coerceAtLeast(0)])
            .padding(start = indent)
            .factoryRow(
                FactoryColors.rowShape,
                focused,
                FactoryColors.accent,
                FactoryColors.row,
            )
            .tvFocusable(
                focusId = rowId,
                areaId = area,
                navigationRules = buildMap {
                    // UP goes to the previous id and is left out for the first row. DOWN goes to
                    // the next id, or to fallbackRootId after the last row. With ids f0, f1, f2
                    // and fallback "root", f2 gets UP f1 and DOWN root. If there is no next id and
                    // no fallback, no DOWN rule is added.
                    val index = focusIds.indexOf(rowId)
                    if (index > 0) put(NavigationDirection.UP, focusIds[index - 1])
                    (focusIds.getOrNull(index + 1) ?: fallbackRootId)?.let { put(NavigationDirection.DOWN, it) }
                },
                autoActivate = false,
                onActivate = onClick,
            )
            .clickable(onClick = onClick)
            .padding(
                horizontal = 20.dp,
                vertical = if (indent > 0.dp) 8.dp else 10.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Option rows pass an empty title, so their content is the only thing in the row.
        if (title.isNotEmpty()) {
            Text(
                title,
                modifier = Modifier.weight(1f),
                color = FactoryColors.text,
                fontSize = 17.sp,
            )
        }
        content()
    }
}

/**
 * Draws an option's value: a swatch wins over a shape, and the label is shown only when both are
 * null.
 */
@Composable
fun FactoryOptionItemContent(item: OptItem) {
    val fg = FactoryColors.text
    when {
        item.swatch != null ->
            DockBackground(item.swatch, Modifier.size(width = 44.dp, height = 24.dp))
        item.shape != null ->
            Box(modifier = Modifier.size(width = 34.dp, height = 24.dp).border(2.dp, fg, item.shape))
        else ->
            Text(item.label, color = fg, fontSize = 17.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * The order of this list is the order of focus moves, so it must list ids in the same order the
 * column draws the rows.
 */
fun collectFocusIds(
    prefix: String,
    rows: List<OptRow>,
    expandedIndex: Int?,
): List<String> = buildList {
    rows.forEachIndexed { index, row ->
        add(rowId(index, prefix))
        if (row is OptChoice && expandedIndex == index) {
            row.options.indices.forEach { optionIndex ->
                add(prefix + index + "_o" + optionIndex)
            }
        }
    }
}

/**
 * Row ids are prefix followed by the index, for example "f" and 2 give "f2", while option ids add
 * "_o" and the option index.
 */
fun rowId(index: Int, prefix: String): String = prefix + index
