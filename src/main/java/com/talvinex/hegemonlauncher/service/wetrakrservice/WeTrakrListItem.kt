package com.talvinex.hegemonlauncher.service.wetrakrservice

import androidx.compose.runtime.Immutable
import json.JsonName

/**
 * ids is required, though each id inside it may be null.
 */
@Immutable data class WeTrakrListItem(
    @field:JsonName("ids") val ids: WeTrakrIds,
)
