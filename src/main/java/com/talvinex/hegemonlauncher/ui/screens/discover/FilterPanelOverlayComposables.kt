/*
 * Holds eleven RowScope composable lambdas, each rendering the same filter_any string in the
 * palette's secondary text color. Their bodies are identical, so the label looks the same
 * whichever one a caller passes. Restyling one without the others would make the filters drift
 * apart. Each is an object property created once, so passing one as a slot does not build a new
 * lambda on every composition.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

internal object FilterPanelOverlayComposables {
    /**
     * The filter_any resource is looked up on each composition, so a locale change updates every
     * one of these labels.
     */
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.filter_any), color = Pal.secondaryText)
    }

    val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.filter_any), color = Pal.secondaryText)
    }

    val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.filter_any), color = Pal.secondaryText)
    }

    val `lambda-4`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.filter_any), color = Pal.secondaryText)
    }

    val `lambda-5`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.filter_any), color = Pal.secondaryText)
    }

    val `lambda-6`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.filter_any), color = Pal.secondaryText)
    }

    val `lambda-7`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.filter_any), color = Pal.secondaryText)
    }

    val `lambda-8`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.filter_any), color = Pal.secondaryText)
    }

    val `lambda-9`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.filter_any), color = Pal.secondaryText)
    }

    val `lambda-10`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.filter_any), color = Pal.secondaryText)
    }

    val `lambda-11`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.filter_any), color = Pal.secondaryText)
    }
}
