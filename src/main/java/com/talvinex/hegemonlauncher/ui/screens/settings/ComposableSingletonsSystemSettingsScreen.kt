/*
 * Holds fixed composable label bodies for buttons of the system settings screen, each a RowScope
 * lambda created once when the object is first used, so callers receive the same instance every
 * time. Six private lambdas are reachable only through matching getters, while the default
 * launcher label is a public property read directly.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.os.Build
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

// Shared button labels of the system settings screen.
object ComposableSingletonsSystemSettingsScreen {

    /**
     * Shows the device's Android release string from Build.VERSION.RELEASE rather than a string
     * resource, so the text is not translated.
     */
    private val lambda1: @Composable RowScope.() -> Unit = {
        Text(Build.VERSION.RELEASE, color = Pal.textPrimary)
    }

    /**
     * Renders a single literal period with the default text color, unlike the other labels here,
     * which each pass a Pal color.
     */
    private val lambda2: @Composable RowScope.() -> Unit = {
        Text(".")
    }

    private val lambda3: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.companion_pair), color = Pal.textPrimary)
    }

    private val lambda4: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.manage_watch_next_permissions_button), color = Pal.textPrimary)
    }

    private val lambda5: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.grant_notification_access),
            color = Pal.textPrimary,
        )
    }

    /**
     * Uses Pal.danger instead of Pal.textPrimary, which sets the crash test label apart from the
     * other buttons.
     */
    private val lambda6: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.crash_test_button),
            color = Pal.danger,
        )
    }

    /**
     * Each getter returns the stored lambda itself rather than building a new one, so repeated
     * reads are equal by reference.
     */
    fun getLambda1(): @Composable RowScope.() -> Unit {
        return lambda1
    }

    fun getLambda2(): @Composable RowScope.() -> Unit {
        return lambda2
    }

    fun getLambda3(): @Composable RowScope.() -> Unit {
        return lambda3
    }

    fun getLambda4(): @Composable RowScope.() -> Unit {
        return lambda4
    }

    fun getLambda5(): @Composable RowScope.() -> Unit {
        return lambda5
    }

    fun getLambda6(): @Composable RowScope.() -> Unit {
        return lambda6
    }

    // The label of the default launcher button, moved here from the compiled ComposableSingletons.kt.
    val systemSettingsScreenKt1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.set_default_launcher),
            color = Pal.textPrimary,
        )
    }
}
