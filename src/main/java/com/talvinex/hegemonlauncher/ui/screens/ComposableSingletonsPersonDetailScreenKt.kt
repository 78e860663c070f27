package com.talvinex.hegemonlauncher.ui.screens

import W.L_2
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R

/**
 * Composable lambdas used by the person detail screen: the retry label and
 * a spacer list item.
 */
val RetryLabelContent: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.retry),
        color = L_2.a.current.e()
    )
}

/**
 * A fixed 32dp gap used as a lazy list item. It reads no item data, so every place it is used
 * renders the same gap.
 */
val SpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(32.dp))
}
