/*
 * Fixed composable lambdas for the search screen's icon slots and lazy-list rows; each is built
 * once as a top-level value, so callers can pass the same instance every time. The LazyItemScope
 * ones are row content for a lazy list, and every color comes from Pal.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Composable lambdas used by the search screen: icon button contents,
 * section headers, spacers, the loading indicator and the empty-result item.
 */
val Screen1ClearContent: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Clear,
        contentDescription = stringResource(R.string.clear),
        tint = Pal.foreground
    )
}

/**
 * All four 16dp spacers in this file are separate lambdas, so changing one height leaves the
 * others unchanged.
 */
val SmallSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * Has only bottom padding, while HeaderItem1 also adds 16dp above its text.
 */
val HeaderItem2: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.recent_searches),
        color = Pal.foreground,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(bottom = 8.dp)
    )
}

/**
 * Uses the same Clear icon as Screen1ClearContent, but at 16dp, with Pal.iconSecondary and the
 * remove description.
 */
val RecentItemTrailingIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Clear,
        contentDescription = stringResource(R.string.remove),
        tint = Pal.iconSecondary,
        modifier = Modifier.size(16.dp)
    )
}

/**
 * Despite its name, this row shows a loading spinner, not a divider line.
 */
val DividerItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // The Box fills the width and centers the spinner, with 16dp padding above and below.
        CircularProgressIndicator(color = Pal.foreground)
    }
}

val FirstSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
}

val SecondSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
}

val ThirdSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
}

val HeaderItem1: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.people),
        color = Pal.foreground,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp)
    )
}

/**
 * This 400dp spacer is taller than MediumSpacerItem's 240dp.
 */
val LargeSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(400.dp))
}

val MediumSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(240.dp))
}

/**
 * Wraps the message in a full-width Box so it sits centered, with 32dp vertical padding.
 */
val NoResultsItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
        contentAlignment = Alignment.Center
    ) {
        // The text comes from a string resource, so it follows the device language.
        Text(
            text = stringResource(R.string.no_results_found),
            color = Pal.foreground,
            fontSize = 16.sp
        )
    }
}
