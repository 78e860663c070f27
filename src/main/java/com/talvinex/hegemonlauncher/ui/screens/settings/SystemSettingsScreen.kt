package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * System integration page (page 7): Android version, Watch Next permissions, notification access
 * for the global scrobble and a crash test for the crash monitor.
 */
@Composable
fun SystemSettings(menuIndex: Int) {
    val context = LocalContext.current
    val labels = ComposableSingletonsSystemSettingsScreen
    // Each button returns LEFT to this page's menu item; UP and DOWN link the four buttons in order.
    val back = mapOf(NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex")
    val notificationId = "system_settings_notification_access"
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(stringResource(R.string.system_integration), color = Pal.textPrimary)
        Row(modifier = Modifier.padding(vertical = 4.dp)) {
            Text("Android ", color = Pal.textPrimary)
            labels.getLambda1()(this)
        }
        // The remote's OK reaches a button through the focus manager's onActivate, a touch through onClick.
        val watchNext = {
            // The app's details page holds its Watch Next (TvProvider) permissions.
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        val notificationAccess = {
            try {
                context.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
            } catch (e: ActivityNotFoundException) {
                // Some TV builds have no notification access screen.
            }
        }
        // Asks for the home role, else opens Android's home (or default apps, or general) settings.
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
        val defaultLauncher = HomeSettingsAction(context, launcher, 0)
        val defaultLauncherId = "system_settings_default_launcher"
        // Thrown on purpose to test crash monitoring.
        val crashTest = { throw RuntimeException("TEST CRASH - This is intentional for testing crash monitoring") }
        Button(
            onClick = watchNext,
            modifier = Modifier.tvFocusable("app_settings_content_item_60", "app_settings_system_area", 1, back + (NavigationDirection.DOWN to notificationId), onActivate = watchNext),
            content = labels.getLambda4()
        )
        Button(
            onClick = notificationAccess,
            modifier = Modifier.tvFocusable(notificationId, "app_settings_system_area", 0,
                back + (NavigationDirection.UP to "app_settings_content_item_60") + (NavigationDirection.DOWN to defaultLauncherId), onActivate = notificationAccess),
            content = labels.getLambda5()
        )
        Button(
            onClick = defaultLauncher,
            modifier = Modifier.tvFocusable(defaultLauncherId, "app_settings_system_area", 0,
                back + (NavigationDirection.UP to notificationId) + (NavigationDirection.DOWN to "system_settings_crash_test"), onActivate = defaultLauncher),
            content = labels.systemSettingsScreenKt1
        )
        Button(
            onClick = crashTest,
            modifier = Modifier.tvFocusable("system_settings_crash_test", "app_settings_system_area", 0, back + (NavigationDirection.UP to defaultLauncherId), onActivate = crashTest),
            content = labels.getLambda6()
        )
    }
}
