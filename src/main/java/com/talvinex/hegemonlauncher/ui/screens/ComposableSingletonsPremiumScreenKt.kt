package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Composable lambdas used by the premium screen: the back button label and
 * the card listing the premium features.
 */

val Screen1Back: @Composable RowScope.() -> Unit = {
    Text(
        text = "← Înapoi",
        color = Pal.faded(0.7f),
        fontSize = 16.sp
    )
}

/**
 * The feature rows render in the order the PremiumText calls are written, so reordering the
 * calls reorders the card.
 */
val Screen1Features: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 20dp bottom padding separates the heading from the first feature row.
        Text(
            text = "Ce primești cu Premium:",
            modifier = Modifier.padding(bottom = 20.dp),
            color = Pal.foreground,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        // These labels are literals rather than string resources, so unlike R.string text
        // elsewhere they do not change with the app's locale.
        PremiumText("✓ Sincronizare Trakt completă")
        PremiumText("✓ Teme personalizate")
        PremiumText("✓ Backup cloud pentru setări")
        PremiumText("✓ Fără reclame")
        PremiumText("✓ Acces prioritar la funcții noi")
        PremiumText("✓ Suport prioritar")
    }
}
