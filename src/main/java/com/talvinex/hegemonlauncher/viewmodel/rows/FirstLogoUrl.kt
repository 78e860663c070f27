package com.talvinex.hegemonlauncher.viewmodel.rows

import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Suspends until an image state with a non-blank logo URL arrives and returns that URL.
 */
internal suspend fun firstLogoUrl(
    keyFlow: Flow<ContentRowViewModel.MovieImageState>,
): String? = keyFlow.first { !it.logoUrl.isNullOrBlank() }.logoUrl
