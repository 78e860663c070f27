/*
 * Applies each package change event to the app database and then schedules a reload of the apps.
 * Installs add the package and removals delete it. A plain change is settled by asking the package
 * manager, on the IO dispatcher, whether the package still has a launcher activity. Errors other
 * than cancellation are logged and swallowed, so one bad event does not end collection of the
 * flow.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import android.content.Intent
import com.talvinex.hegemonlauncher.service.PackageChangeMonitor
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ObservePackageChangesCollector(private val model: AppsViewModel) : FlowCollector<PackageChangeMonitor.Event> {
    override suspend fun emit(value: PackageChangeMonitor.Event) {
        val event = value
        try {
            when (event) {
                is PackageChangeMonitor.Event.Installed -> {
                    model.addAppToDb(event.packageName)
                }
                is PackageChangeMonitor.Event.Removed -> {
                    model.removeAppFromDb(event.packageName)
                }
                is PackageChangeMonitor.Event.Changed -> {
                    val pkg = event.packageName
                    val launchable = withContext(AppDispatchers.IO) {
                        var result = false
                        val pm = model.getApplication<Application>().packageManager
                        // The TV launcher category is tried first, and a match in either category
                        // stops the search.
                        val categories = listOf(Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER)
                        for (category in categories) {
                            try {
                                val intent = Intent(Intent.ACTION_MAIN).apply {
                                    addCategory(category)
                                    setPackage(pkg)
                                }
                                if (pm.queryIntentActivities(intent, 0).isNotEmpty()) {
                                    result = true
                                    break
                                }
                            } catch (e: Exception) {
                                // Ignore
                            }
                        }
                        result
                    }
                    // A changed package with no launcher activity in either category is removed,
                    // so the store keeps only launchable apps.
                    if (launchable) {
                        model.addAppToDb(pkg)
                    } else {
                        model.removeAppFromDb(pkg)
                    }
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so the surrounding collect stops, instead of logging cancellation as a
            // failure.
            throw e
        } catch (e: Exception) {
            AppLogger.e(model.TAG, "Failed to apply package event: ${e.message}", e)
        }
        // The apps are reloaded whether or not the event applied; a cancelled collector reloads nothing.
        model.scheduleReload()
    }
}
