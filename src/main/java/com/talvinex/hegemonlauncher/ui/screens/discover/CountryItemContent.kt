/*
 * Renders one dropdown row by passing the item at index to CountryItem, marked selected when it
 * equals selectedCountry.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun LazyItemScope.CountryItemContent(
    index: Int,
    items: List<String>,
    selectedCountry: String,
    onCountrySelected: (String) -> Unit,
    countries: List<String>,
    focusId: String,
    expanded: MutableState<Boolean>
) {
    val country = items[index]
    val isItemSelected = country == selectedCountry
    // Clicking reports the country, then closes the dropdown by clearing expanded; totalCount is
    // taken from countries, not items.
    CountryItem(
        country = country,
        isSelected = isItemSelected,
        onClick = {
            onCountrySelected(country)
            expanded.value = false
        },
        index = index,
        totalCount = countries.size,
        focusId = focusId
    )
}
