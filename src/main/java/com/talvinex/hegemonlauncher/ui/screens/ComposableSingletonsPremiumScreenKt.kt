package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import b0.e0_2
import com.talvinex.hegemonlauncher.ui.faded
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Composable lambdas used by the premium screen: the back button label and
 * the card listing the premium features.
 */

val Screen1Back: @Composable RowScope.() -> Unit = {
    e0_2.b(
        text = "← Înapoi",
        color = Pal.faded(0.7f),
        fontSize = 16.sp
    )
}

/**
 * The feature rows render in the order the PremiumFeature calls are written, so reordering the
 * calls reorders the card.
 */
val Screen1Features: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(32.dp),
        verticalArrangement = C.j.c,
        horizontalAlignment = s0.c_2.G
    ) {
        // The 20dp bottom padding separates the heading from the first feature row.
        e0_2.b(
            text = "Ce primești cu Premium:",
            modifier = Modifier.padding(bottom = 20.dp),
            color = Pal.foreground,
            fontSize = 24.sp,
            fontWeight = h1.x_2.C
        )
        // These labels are literals rather than string resources, so unlike R.string text
        // elsewhere they do not change with the app's locale.
        PremiumFeature("✓ Sincronizare Trakt completă")
        PremiumFeature("✓ Teme personalizate")
        PremiumFeature("✓ Backup cloud pentru setări")
        PremiumFeature("✓ Fără reclame")
        PremiumFeature("✓ Acces prioritar la funcții noi")
        PremiumFeature("✓ Suport prioritar")
    }
}
