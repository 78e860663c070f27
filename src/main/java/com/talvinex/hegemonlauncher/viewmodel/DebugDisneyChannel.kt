package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository

/**
 * Debug helper to inspect the raw details of channel 9820.
 */
internal suspend fun StreamingProvidersViewModel.debugDisneyChannel() {
    val channelRepo = AndroidChannelRepository.getOrCreate(context.applicationContext)
    channelRepo.logRawChannelDetails(9820L)
}
