/*
 * Fills a row-scoped button with a 24dp accent-coloured spinner while the loading flag is true, or
 * with the free-trial offer text otherwise. The flag is a MutableState read during composition, so
 * flipping it swaps the two.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
private fun RowScope.PremiumButtonContent(
    isLoading: MutableState<Boolean>
) {
    if (isLoading.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Pal.accent
        )
    } else {
        // The offer text is a fixed literal, not a string resource.
        Text(
            text = "🎁 Încearcă GRATUIT 7 zile",
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
