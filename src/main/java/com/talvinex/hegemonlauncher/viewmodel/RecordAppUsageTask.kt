/*
 * Records usage for the given package through the app database helper.
 */
package com.talvinex.hegemonlauncher.viewmodel

fun AppsViewModel.recordAppUsageTask(packageName: String) {
    appDbHelper.recordUsage(packageName)
}
