/*
 * Suspends for as long as the package event flow runs, handing each event to a collector that
 * updates the stored apps.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.service.PackageChangeMonitor

suspend fun AppsViewModel.observePackageChanges() {
    PackageChangeMonitor.events.collect(ObservePackageChangesCollector(this))
}
