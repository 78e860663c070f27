/*
 * Draws one language entry's name centred across the full width with 16 dp padding, 16 sp text and
 * Pal.colorG. The name is fixed at construction, so a new name needs a new instance.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal

class LanguageItemText(
		private val name: String
) {
	
	@Composable
	operator fun invoke() {
		Text(
				text = name,
				color = Pal.colorG,
				modifier = Modifier.fillMaxWidth(1f).padding(16.dp),
				fontSize = 16.sp,
				textAlign = TextAlign.Center
		)
	}
}
