package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.model.AppInfo

/**
 * Key by app package name for stable identity across reorders
 */
internal val ItemKeyLambda: (Int, AppInfo) -> Any = { _, app -> app.packageName }
