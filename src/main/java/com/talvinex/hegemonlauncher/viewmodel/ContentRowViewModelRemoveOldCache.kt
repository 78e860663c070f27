/*
 * Clears the list cached under an old cache id through movieCacheManager and logs failures without
 * propagating them.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun ContentRowViewModel.removeOldCache(oldCacheId: String) {
		try {
			movieCacheManager.clearListInSLM(oldCacheId)
			AppLogger.d(TAG, "removeOldCache: removed old cache id=$oldCacheId for previousList")
		} catch (e: Exception) {
			AppLogger.e(TAG, e.message)
		}
	}
