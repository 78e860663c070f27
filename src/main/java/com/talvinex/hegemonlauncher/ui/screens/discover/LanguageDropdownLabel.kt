/*
 * Draws the header of the dropdown: the selected language's display name and an arrow icon, both
 * tinted Pal.colorG. The arrow points up while expanded.value is true and down otherwise. Because
 * that state is read during composition, the icon redraws when the dropdown opens or closes.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.ui.skin.Pal

class LanguageDropdownLabel(
		private val selectedDisplayName: String,
		private val expanded: MutableState<Boolean>
) {
	
	@Composable
	operator fun invoke(scope: RowScope) {
		// Full width with SpaceBetween pushes the text and the arrow to opposite ends.
		Row(
				modifier = Modifier.fillMaxWidth(1f),
				horizontalArrangement = Arrangement.SpaceBetween,
				verticalAlignment = Alignment.CenterVertically
		) {
			Text(text = selectedDisplayName, color = Pal.colorG)
			Icon(imageVector = if (expanded.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown, contentDescription = null, tint = Pal.colorG)
		}
	}
}
