/*
 * Inspects which activity handles the home intent and, from Android Q onward, the home role state
 * in RoleManager. Both functions swallow every exception: the first returns quietly, and the
 * second returns null. Before Q, the check compares the resolved home package with this app's
 * package. On later versions it returns early if the role service is missing, the role is
 * unavailable, or the role is already held.
 */
package com.talvinex.hegemonlauncher.util

import android.app.role.RoleManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.talvinex.hegemonlauncher.ui.screens.settings.SettingsPlatformUtils

object HomeRoleHelper {
    @Suppress("TooGenericExceptionCaught")
    fun requestHomeRole(context: Context) {
        try {
            // RoleManager exists only from API 29, so older versions must inspect the resolved
            // home activity.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val homeIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                val resolved = context.packageManager.resolveActivity(homeIntent, 0)
                if (resolved?.activityInfo?.packageName == context.packageName) {
                    return
                }
            } else {
                val roleManager = context.getSystemService(RoleManager::class.java) ?: return
                if (!SettingsPlatformUtils.isHomeRoleAvailable(roleManager)) return
                if (SettingsPlatformUtils.isHomeRoleHeld(roleManager)) return
            }
        } catch (e: Exception) {}
    }

    @Suppress("TooGenericExceptionCaught")
    fun getDefaultHomeComponent(context: Context): ComponentName? = try {
            val homeIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
            val resolved = context.packageManager.resolveActivity(homeIntent, 0)
            // The result is null when no activity resolves for the home intent.
            resolved?.let { ComponentName(it.activityInfo.packageName, it.activityInfo.name) }
        } catch (e: Exception) {
            null
        }
}
