/*
 * Declares the Emby server source, which adds nothing to EmbyFamilySource and passes the client,
 * source id, base URL and server type unchanged to its constructor.
 */
package com.talvinex.hegemonlauncher.mediaserver.emby;

import com.talvinex.hegemonlauncher.mediaserver.ServerType;
import com.talvinex.hegemonlauncher.mediaserver.embyfamily.EmbyFamilyClient;
import com.talvinex.hegemonlauncher.mediaserver.embyfamily.EmbyFamilySource;

/**
 * Source for an Emby server. All behaviour is inherited from {@link EmbyFamilySource}.
 */
public final class EmbySource extends EmbyFamilySource {
    public static final int $stable = 0;
    public static final Companion Companion = new Companion();

    public EmbySource(
        EmbyFamilyClient client,
        String sourceId,
        String baseUrl,
        ServerType serverType
    ) {
        super(client, sourceId, baseUrl, serverType);
    }

    /**
     * Companion has a private constructor and no members, so the static Companion field holds its
     * only instance.
     */
    public static final class Companion {
        private Companion() {}
    }
}
