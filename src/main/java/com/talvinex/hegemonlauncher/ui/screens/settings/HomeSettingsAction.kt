/*
 * Opens a system screen for choosing the default home app, trying one route after another. A local
 * success flag carries each step's outcome to the next, so a later route runs only when every
 * earlier one failed or was skipped. Modes 0 and 1 share this chain, and mode 0 adds general
 * settings as the last resort. Any other mode passes the context and launcher to
 * checkTvListingsPermission.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.HomeRoleHelper

/** Действие, замыкающее [context] и [launcher].
  * [mode]: 0 — запрос роли HOME через RoleManager с фолбэком на HOME_SETTINGS,
  * MANAGE_DEFAULT_APPS_SETTINGS и общие настройки; 1 — то же без общих настроек;
  * остальные — [checkTvListingsPermission]. */
class HomeSettingsAction(private val context: Context, private val launcher: ActivityResultLauncher<Intent>, private val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0, 1 -> {
                var success = false
                // The RoleManager path needs API 29 (Q). On older releases success stays false and
                // the chain starts at HOME_SETTINGS.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        // requestHomeRole runs and the current default home is logged before the
                        // role dialog below is considered.
                        HomeRoleHelper.requestHomeRole(context)
                        val currentComp = HomeRoleHelper.getDefaultHomeComponent(context)
                        AppLogger.d("Settings", "After requestHomeRole, current home: ${currentComp?.flattenToShortString()}")
                        val roleManager = context.getSystemService(RoleManager::class.java)
                        // The role intent is launched only when the role exists and is not yet
                        // held. If this app already holds it, success stays false and the settings
                        // screens below still open.
                        if (roleManager != null && SettingsPlatformUtils.isHomeRoleAvailable(roleManager) && !SettingsPlatformUtils.isHomeRoleHeld(roleManager)) {
                            val roleIntent = SettingsPlatformUtils.createHomeRoleRequestIntent(roleManager)
                            launcher.launch(roleIntent)
                            success = true
                        }
                    } catch (e: Exception) {
                        // An exception anywhere in this block leaves success false, so the
                        // fallback screens still get a try.
                        AppLogger.w("Settings", "RoleManager request failed: ${e.message}")
                    }
                }

                if (!success) {
                    AppLogger.d("Settings", "Trying HOME_SETTINGS")
                    try {
                        val intent = Intent("android.settings.HOME_SETTINGS")
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not
                        // an Activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                        success = true
                    } catch (e: Exception) {
                        AppLogger.w("Settings", "HOME_SETTINGS failed: ${e.message}")
                    }
                }

                if (!success) {
                    // This step is reached only when both the role request and HOME_SETTINGS
                    // failed or were skipped.
                    try {
                        val intent = Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS")
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                        success = true
                    } catch (e: Exception) {
                        AppLogger.w("Settings", "MANAGE_DEFAULT_APPS_SETTINGS failed: ${e.message}")
                    }
                }

                // Общие настройки открываются только в режиме 0
                if (!success && mode == 0) {
                    try {
                        val intent = Intent("android.settings.SETTINGS")
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // Nothing follows this last resort, so its result is only logged and
                        // success is not updated.
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        AppLogger.e("Settings", "General settings failed: ${e.message}")
                    }
                }
            }
            else -> checkTvListingsPermission(context, launcher)
        }
    }
}
