package com.talvinex.hegemonlauncher.mediaserver

import androidx.annotation.DrawableRes
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.p2p.rec.OriginServerType

/**
 * Per-media-server-type branding: the logo drawable and the display name for
 * each [OriginServerType]. No Android `Context` here; the composables resolve
 * logos and names from enum values.
 */
object MediaServerBranding {

    /**
     * The when has no else branch, so a new OriginServerType fails to compile until a logo is
     * added here.
     */
    @DrawableRes
    fun logoFor(type: OriginServerType): Int? = when (type) {
        OriginServerType.JELLYFIN -> R.drawable.logo_jellyfin
        OriginServerType.EMBY -> R.drawable.logo_emby
        OriginServerType.PLEX -> R.drawable.logo_plex_x
    }

    /**
     * Exhaustive like logoFor, so each new server type needs a name here.
     */
    fun nameFor(type: OriginServerType): String = when (type) {
        OriginServerType.JELLYFIN -> "Jellyfin"
        OriginServerType.EMBY -> "Emby"
        OriginServerType.PLEX -> "Plex"
    }
}
