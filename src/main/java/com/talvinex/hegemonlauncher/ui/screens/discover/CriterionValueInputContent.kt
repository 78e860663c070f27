/*
 * Shows placeholder text for a criterion's value input, formatting the enter_placeholder string
 * resource with the criterion's lowercased display name, coloured Pal.placeholderText.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun CriterionValueInputContent(
    criterion: DiscoveryCriterion,
) {
    Text(
        text = stringResource(
            R.string.enter_placeholder,
            criterion.displayName.lowercase()
        ),
        color = Pal.placeholderText
    )
}
