/*
 * Lays out the inside of a country picker button: a full-width row puts the chosen country or a
 * placeholder at the start and an ArrowDropDown icon tinted colorG at the far end.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun RowScope.CountryButtonContent(selectedCountry: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An empty string counts as no selection and shows the Select Country placeholder.
        Text(if (selectedCountry.isNotEmpty()) selectedCountry else "Select Country")
        // With a null contentDescription, accessibility services treat the arrow as decorative.
        Icon(
            imageVector = Icons.Default.ArrowDropDown,
            contentDescription = null,
            tint = Pal.colorG
        )
    }
}
