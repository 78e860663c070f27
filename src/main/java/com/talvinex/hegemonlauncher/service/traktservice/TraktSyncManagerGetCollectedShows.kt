package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Fetch shows from the Trakt collection.
 */
suspend fun TraktSyncManager.getCollectedShows(): List<Any> { val list = emptyList<Any>(); try { val token = getAccessToken() ?: return list; val response = traktApi.getCollectedShows("Bearer $token", "full"); return if (response.isSuccessful) (response.body() ?: list) else list } catch (e: Exception) { AppLogger.e("Error getting collected shows: ${e.message}"); return list } }
