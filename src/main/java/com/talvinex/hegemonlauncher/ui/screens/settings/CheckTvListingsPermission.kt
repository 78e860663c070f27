package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

/**
 * The TV listings permission that Watch Next needs: while it is not granted, the app's details page
 * in Android's settings (where it is granted) is opened through [launcher].
 */
internal fun checkTvListingsPermission(context: Context, launcher: ActivityResultLauncher<Intent>) {
    if (ContextCompat.checkSelfPermission(context, "android.permission.READ_TV_LISTINGS") == PackageManager.PERMISSION_GRANTED) return
    launcher.launch(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName)))
}
