/*
 * Composable lambda that captures the arguments of CitadelScreenKt.CitadelServer, including the
 * back callback and modifier, and repeats that call with the composer it receives.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel;

import com.talvinex.hegemonlauncher.mediaserver.ServerType;
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity;

import java.util.List;

public final class CitadelServerContent implements B9.e_2 {
    public final MediaServerEntity server;
    public final ServerType serverType;
    public final List items;
    public final String title;
    public final String subtitle;
    public final B9.a_2 onBack;
    public final s0.r_2 modifier;

    /**
     * changed is not stored; invoke passes the fixed constant 1572865 through e0.r_2.Q each time.
     */
    public CitadelServerContent(MediaServerEntity server, ServerType serverType, List items, String title,
            String subtitle, B9.a_2 onBack, s0.r_2 modifier, int changed) {
        this.server = server;
        this.serverType = serverType;
        this.items = items;
        this.title = title;
        this.subtitle = subtitle;
        this.onBack = onBack;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Only the Integer type of the second argument is checked: a non-Integer throws
        // ClassCastException, and its value goes unused.
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).getClass();
        int changed = e0.r_2.Q(1572865);
        CitadelScreenKt.CitadelServer(this.server, this.serverType, this.items, this.title, this.subtitle,
                this.onBack, this.modifier, composer, changed);
        return n9.z_2.a;
    }
}
