/*
 * Shows the editing panel for one pending secondary criterion on the discover screen: a heading,
 * then an editor chosen by the criterion's type. Genre criteria get a grid, year and rating ranges
 * get their own range editors, and any other type falls back to a plain text field. Each editor
 * receives callback objects built from the criterion and the shared pendingCriteria state, so
 * edits flow back through that map. Non-range types also get an apply and cancel pair that is
 * wired into TV focus navigation by string ids.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.fieldColor
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * pendingCriteria is handed to every callback object below, making it the single shared state that
 * all editors and both buttons act on; buttonIndex is only forwarded to the genre and range
 * editors.
 */
@Composable
fun SecondCriterionContent(
    buttonIndex: Int,
    onAddSecondary: (String) -> Unit,
    criterion: SecondaryCriterion,
    pendingCriteria: MutableState<Map<String, SecondaryCriterion>>,
) {
    Column(modifier=Modifier.padding(12.dp)) {
      Row(modifier=Modifier.fillMaxWidth(), verticalAlignment=Alignment.CenterVertically) {
        Icon(imageVector=criterion.icon, contentDescription=null, tint=Pal.accent, modifier=Modifier.size(18.dp))
        Spacer(modifier=Modifier.width(8.dp))
        Text("Configure ${secondaryCriterionLabel(criterion.type)}", color=Pal.textPrimary, fontSize=16.sp, fontWeight=FontWeight.SemiBold)
      }
      Spacer(modifier=Modifier.height(12.dp))
      Row(modifier=Modifier.fillMaxWidth(), horizontalArrangement=Arrangement.spacedBy(12.dp), verticalAlignment=Alignment.Top) {
        // A weight of 1 lets the editor take all width the button row leaves free; for range types
        // the buttons are absent, so the editor fills the whole row.
        Box(modifier=Modifier.weight(1f)) {
          // Every callback object is remembered with criterion as a key, so a new criterion
          // rebuilds them instead of reusing ones that still hold the old criterion.
          when (criterion.type) {
            SecondaryCriterionType.GENRE -> {
              // The id "pending_genre_dropdown" given here is the same id the apply box names as
              // its LEFT neighbour, which links the grid and the apply button for focus movement.
              genreGridView(criterion.value,
                  remember(criterion) {CriterionValueUpdater(criterion, pendingCriteria, 0)}, "pending_genre_dropdown", buttonIndex)
            }
            SecondaryCriterionType.YEAR_RANGE -> {
              // Year and rating ranges get the same kinds of callbacks (a range updater, a select
              // action and a map update action) but with different integer arguments, and the
              // select action is also keyed on onAddSecondary so a new callback is picked up.
              YearRangeDialog(criterion.fromValue, criterion.toValue,
                  remember(criterion) {CriterionRangeUpdater(criterion, pendingCriteria, 0)},
                  remember(onAddSecondary, criterion) {SecondaryCriterionSelectAction(2, onAddSecondary, criterion, pendingCriteria)},
                  remember(criterion) {CriterionMapUpdateAction(criterion, pendingCriteria, 3)}, buttonIndex)
            }
            SecondaryCriterionType.RATING_RANGE -> {
              PendingRatingRange(criterion.fromValue, criterion.toValue,
                  remember(criterion) {CriterionRangeUpdater(criterion, pendingCriteria, 1)},
                  remember(onAddSecondary, criterion) {SecondaryCriterionSelectAction(3, onAddSecondary, criterion, pendingCriteria)},
                  remember(criterion) {CriterionMapUpdateAction(criterion, pendingCriteria, 0)}, buttonIndex)
            }
            else -> {
              val label = secondaryCriterionLabel(criterion.type)
              // The field shows criterion.value directly, so typed text appears only once the
              // updater's change reaches pendingCriteria and a criterion with the new value is
              // passed back in.
              TextField(value=criterion.value, onValueChange=
                  remember(criterion) {CriterionValueUpdater(criterion, pendingCriteria, 1)}, label={Text(label)}, modifier=Modifier.fillMaxWidth(),
                  colors=TextFieldDefaults.colors(focusedTextColor=Pal.textPrimary, focusedContainerColor=fieldColor(Color.White), cursorColor=Pal.accent, focusedIndicatorColor=Pal.outline))
            }
          }
        }
        // Range criteria bring their own apply and cancel controls
        if (((criterion.type != SecondaryCriterionType.RATING_RANGE) && (criterion.type != SecondaryCriterionType.YEAR_RANGE))) {
          Row(horizontalArrangement=Arrangement.spacedBy(4.dp), verticalAlignment=Alignment.Top) {
            var focused by remember {mutableStateOf(false)}
            var focused1 by remember {mutableStateOf(false)}
            // Focus ids embed criterion.type, so each type has its own apply and cancel ids; RIGHT
            // moves to this type's cancel box and LEFT to the genre grid's id. tvFocusable and
            // clickable each get a separate select action, built with 0 and 1 respectively.
            Box(modifier=Modifier.width(60.dp).height(32.dp).tvFocusable("apply_pending_${criterion.type}", "discover_content_area", 0, kotlin.collections.mapOf<NavigationDirection, String>(NavigationDirection.RIGHT to "cancel_pending_${criterion.type}", NavigationDirection.LEFT to "pending_genre_dropdown"),
                {focused = it}, false,
                remember(onAddSecondary, criterion) {SecondaryCriterionSelectAction(0, onAddSecondary, criterion, pendingCriteria)})
                .clickable(onClick=
                    remember(onAddSecondary, criterion) {SecondaryCriterionSelectAction(1, onAddSecondary, criterion, pendingCriteria)}),
                contentAlignment=Alignment.Center) {
              Text(stringResource(R.string.apply), color=Pal.textPrimary, fontSize=14.sp)
            }
            // LEFT returns to the matching apply box, and DOWN leaves the panel for the id
            // discovery_row_0_item_0; as with apply, the focus and click handlers are two distinct
            // map update actions, built with 1 and 2.
            Box(modifier=Modifier.width(60.dp).height(32.dp).tvFocusable("cancel_pending_${criterion.type}", "discover_content_area", 0, kotlin.collections.mapOf<NavigationDirection, String>(NavigationDirection.LEFT to "apply_pending_${criterion.type}", NavigationDirection.DOWN to "discovery_row_0_item_0"),
                {focused1 = it}, false,
                remember(criterion) {CriterionMapUpdateAction(criterion, pendingCriteria, 1)})
                .clickable(onClick=
                    remember(criterion) {CriterionMapUpdateAction(criterion, pendingCriteria, 2)}),
                contentAlignment=Alignment.Center) {
              Text(stringResource(R.string.cancel), color=Pal.textPrimary, fontSize=14.sp)
            }
          }
        }
      }
    }
}
