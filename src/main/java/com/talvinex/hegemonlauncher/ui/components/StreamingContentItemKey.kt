package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.model.WatchProvider

/**
 * Key for a provider item in the provider list.
 */
fun streamingContentItemKey(provider: WatchProvider): Any = provider.providerId
