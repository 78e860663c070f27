/*
 * Renders a dropdown of countries as focusable rows in a LazyColumn, one row per entry in
 * countries. Picking a row reports the country through onCountrySelected and collapses the
 * dropdown by clearing expanded. After a short delay it asks the focus manager to focus focusId,
 * the id these rows are built from. The selected country is drawn bold and keeps its own colour
 * whether or not it is focused.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.TVFocusableElement
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun CountryDropdownContent(
    countries: List<String>,
    expanded: MutableState<Boolean>,
    focusId: String,
    onCountrySelected: (String) -> Unit,
    selectedCountry: String,
) {
    // The row-building lambda is rebuilt only when selectedCountry, onCountrySelected or focusId
    // changes, which is what lets the bold weight and colour of the selected row update.
    val items = remember<LazyListScope.() -> Unit>(selectedCountry, onCountrySelected, focusId) {
        {
            countries.forEachIndexed { index, country ->
                item {
                    // Row ids come from the owner's id and the position, e.g. focusId "country"
                    // with index 2 gives "country_item_2", so they are unique within one dropdown.
                    val itemFocusId = "${focusId}_item_$index"
                    TVFocusableElement(
                        id = itemFocusId,
                        onClick = {
                            onCountrySelected(country)
                            expanded.value = false
                            // Request focus back to the correct criterion chip
                            CoroutineScope(Dispatchers.Main).launch {
                                // Focus is requested 100 ms after the selection and collapse, in a
                                // coroutine on the main dispatcher, not directly inside the click
                                // handler.
                                delay(100)
                                TVFocusManager.getInstance().requestFocusNow(focusId)
                            }
                        },
                        onFocused = { },
                        shape = RoundedCornerShape(12),
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp)
                    ) { isFocused ->
                        val isSelected = country == selectedCountry
                        // Selection wins over focus: a selected row keeps Pal.textSecondary even
                        // while focused; only unselected rows turn white on focus, and otherwise
                        // use Pal.textMuted.
                        val contentColor =
                            when {
                                isSelected -> Pal.textSecondary
                                isFocused -> Color.White
                                else -> Pal.textMuted
                            }

                        Text(
                            text = country,
                            color = contentColor,
                            fontSize = 14.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                            modifier = Modifier.padding(horizontal = 12.dp).height(40.dp).wrapContentHeight(Alignment.CenterVertically),
                            textAlign = TextAlign.Center)
                    }
                }
            }
        }
    }

    LazyColumn(
        contentPadding = PaddingValues(4.dp, 4.dp, 4.dp, 4.dp),
        content = items)
}
