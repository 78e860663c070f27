/*
 * Composable lambda that captures the arguments of CitadelScreenKt.CitadelServerHeader, from
 * server and type through the isLocal and isRefreshing flags to the select and back callbacks. It
 * repeats that call with the composer it receives.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel;

import com.talvinex.hegemonlauncher.mediaserver.ServerType;
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity;

public final class CitadelServerHeaderContent implements B9.e_2 {
    public final MediaServerEntity server;
    public final ServerType serverType;
    public final boolean isLocal;
    public final boolean isRefreshing;
    public final String title;
    public final String subtitle;
    public final String key;
    public final B9.c_2 onSelect;
    public final B9.a_2 onBack;
    public final int changed;

    public CitadelServerHeaderContent(MediaServerEntity server, ServerType serverType, boolean isLocal,
            boolean isRefreshing, String title, String subtitle, String key, B9.c_2 onSelect, B9.a_2 onBack,
            int changed) {
        this.server = server;
        this.serverType = serverType;
        this.isLocal = isLocal;
        this.isRefreshing = isRefreshing;
        this.title = title;
        this.subtitle = subtitle;
        this.key = key;
        this.onSelect = onSelect;
        this.onBack = onBack;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Unboxing the second argument throws for a non-Integer or null; its value is discarded.
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).intValue();
        // The stored changed value is reused with its lowest bit forced on before e0.r_2.Q, so 4
        // becomes 5 and 9 stays 9.
        int updated = e0.r_2.Q(this.changed | 1);
        CitadelScreenKt.CitadelServerHeader(this.server, this.serverType, this.isLocal, this.isRefreshing, this.title,
                this.subtitle, this.key, this.onSelect, this.onBack, composer, updated);
        return n9.z_2.a;
    }
}
