package com.talvinex.hegemonlauncher.ui

/** Loads the spotlight data and returns its result. */
suspend fun MainActivity.setupDataLoading() = loadSpotlightWrapperAsync()
