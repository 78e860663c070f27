/*
 * Composable lambda that captures the arguments of CitadelScreenKt.CitadelRows, from the item list
 * and server to the callbacks and state, and repeats that call with the composer it receives.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel;

import com.talvinex.hegemonlauncher.mediaserver.ServerType;
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity;

import java.util.ArrayList;
import java.util.List;

public final class CitadelRowsContent implements B9.e_2 {
    public final List items;
    public final MediaServerEntity server;
    public final ServerType serverType;
    /**
     * The rows and items lists are held as the same references passed in, so changes made to them
     * before invoke runs are seen by the call.
     */
    public final ArrayList rows;
    public final int columns;
    public final String title;
    public final String subtitle;
    public final boolean showHeader;
    public final B9.a_2 onClick;
    public final B9.c_2 onOpen;
    public final B9.c_2 onFocus;
    public final s0.o_2 state;

    /**
     * The changed argument is not stored; invoke always passes the fixed constant 905969665
     * through e0.r_2.Q.
     */
    public CitadelRowsContent(List items, MediaServerEntity server, ServerType serverType, ArrayList rows, int columns,
            String title, String subtitle, boolean showHeader, B9.a_2 onClick, B9.c_2 onOpen, B9.c_2 onFocus,
            s0.o_2 state, int changed) {
        this.items = items;
        this.server = server;
        this.serverType = serverType;
        this.rows = rows;
        this.columns = columns;
        this.title = title;
        this.subtitle = subtitle;
        this.showHeader = showHeader;
        this.onClick = onClick;
        this.onOpen = onOpen;
        this.onFocus = onFocus;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument only has to be an Integer, and its value is ignored.
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).getClass();
        int changed = e0.r_2.Q(905969665);
        CitadelScreenKt.CitadelRows(this.items, this.server, this.serverType, this.rows, this.columns, this.title,
                this.subtitle, this.showHeader, this.onClick, this.onOpen, this.onFocus, this.state, composer, changed);
        return n9.z_2.a;
    }
}
