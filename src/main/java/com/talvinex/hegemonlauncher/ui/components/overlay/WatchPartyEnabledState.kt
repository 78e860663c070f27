/*
 * Sets a produceState Boolean saying whether the overlay's watch party is enabled.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.content.Context

import androidx.compose.runtime.ProduceStateScope

import com.talvinex.hegemonlauncher.mediaserver.PartyEligibility

private suspend fun ProduceStateScope<Boolean>.watchPartyEnabled(
    meta: OverlayMetadataRegistry.Metadata?,
    movieId: String?,
    context: Context,
) {
    // PartyEligibility is consulted only when both a room id and a movie id exist; otherwise the
    // value is true.
    value = if (meta?.roomIdHex != null && movieId != null) {
        PartyEligibility.canJoin(context, meta.roomIdHex, movieId)
    } else {
        true
    }
}
