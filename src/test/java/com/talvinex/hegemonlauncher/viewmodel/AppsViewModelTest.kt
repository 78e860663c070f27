/*
 * Registers one activity with a MAIN and LEANBACK_LAUNCHER filter in Robolectric's package manager
 * and builds AppsViewModel. It polls until the app appears in the model's apps flow, then reads
 * apps.db through a new AppDbHelper to check that the app was stored.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.talvinex.hegemonlauncher.cache.AppDbHelper
import com.talvinex.hegemonlauncher.profile.ProfileScope
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 37: on an empty apps.db the apps view model scans the system's TV launcher activities, shows them and
 * stores them in apps.db.
 */
@RunWith(RobolectricTestRunner::class)
class AppsViewModelTest {
    @Test
    fun scansInstalledTvAppsIntoAppsDb() {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        val pm = shadowOf(app.packageManager)
        val component = ComponentName("org.example.tvplayer", "org.example.tvplayer.Main")
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        })

        val model = AppsViewModel(app)
        // Polls for up to 15 s, idling the main looper each round so that work posted there can
        // publish the list.
        val deadline = System.currentTimeMillis() + 15_000
        while (model.apps.value.none { it.packageName == component.packageName } && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(model.apps.value.any { it.packageName == component.packageName })
        // A separate AppDbHelper reads the database itself, not the model's memory.
        assertTrue(AppDbHelper(app).getAllApps().any { it.packageName == component.packageName })
    }
}
