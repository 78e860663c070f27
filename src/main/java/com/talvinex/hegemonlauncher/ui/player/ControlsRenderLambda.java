/*
 * Holds the arguments of one of four composable calls and replays that call when invoked with a
 * composer: a control button, a library grid, a settings choice or a delete confirmation dialog.
 * Each constructor fixes kind and fills the shared generic fields in its own order, so a field
 * such as arg0 holds an icon, a server entity or a string depending on kind. invoke casts each
 * field back to the type its constructor stored and passes the saved changed value with its lowest
 * bit set.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry;
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary;
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity;
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelLibraryGridKt;
import com.talvinex.hegemonlauncher.ui.screens.weather.WeatherOverlayKt;
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryDeleteKt;

import java.util.Map;

public final class ControlsRenderLambda implements B9.e_2 {
    /**
     * Selects the target in invoke: 0 is the button, 1 the library grid, 2 the settings choice,
     * and any other value the delete dialog.
     */
    public final int kind;
    public final Object arg0;
    public final String arg1;
    public final String arg2;
    public final Object arg3;
    public final Object arg4;
    public final Object arg5;
    public final Object arg6;
    public final int arg7;

    public ControlsRenderLambda(F0.f_2 icon, String arg1, String label, Map dropdownItems, B9.a_2 onClick, B9.a_2 onSecondaryClick, s0.r_2 modifier, int changed) {
        this.kind = 0;
        this.arg0 = icon;
        this.arg1 = arg1;
        this.arg2 = label;
        this.arg3 = dropdownItems;
        this.arg4 = onClick;
        this.arg5 = onSecondaryClick;
        this.arg6 = modifier;
        this.arg7 = changed;
    }

    /**
     * The library and registry go into arg3 and arg4, out of parameter order, and invoke reads
     * them back from those same slots, so the constructor and invoke must change together.
     */
    public ControlsRenderLambda(MediaServerEntity server, RemoteLibrary library, MediaServerRegistry registry, String arg1, String arg2, B9.e_2 onItemClick, s0.r_2 modifier, int changed) {
        this.kind = 1;
        this.arg0 = server;
        this.arg3 = library;
        this.arg4 = registry;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg5 = onItemClick;
        this.arg6 = modifier;
        this.arg7 = changed;
    }

    public ControlsRenderLambda(String arg1, String arg2, String arg0, B9.a_2 onClick, String arg3, String arg5, String arg6, int changed) {
        this.kind = 2;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg0 = arg0;
        this.arg4 = onClick;
        this.arg3 = arg3;
        this.arg5 = arg5;
        this.arg6 = arg6;
        this.arg7 = changed;
    }

    /**
     * Uses the same string slots as kind 2, but arg6 reaches the dialog fifth and the two
     * callbacks sit in arg4 then arg5, confirm before dismiss.
     */
    public ControlsRenderLambda(String arg1, String arg2, String arg0, String arg3, String arg6, B9.a_2 onConfirm, B9.a_2 onDismiss, int changed) {
        this.kind = 3;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg0 = arg0;
        this.arg3 = arg3;
        this.arg6 = arg6;
        this.arg4 = onConfirm;
        this.arg5 = onDismiss;
        this.arg7 = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Each cast must match what the constructor for that kind stored; a mismatch fails with
        // ClassCastException when invoke runs, not at construction.
        switch (this.kind) {
            case 0:
                PlayerControlsOverlayKt.ControlButton((F0.f_2) this.arg0, this.arg1, this.arg2, (Map) this.arg3, (B9.a_2) this.arg4, (B9.a_2) this.arg5, (s0.r_2) this.arg6, (e0.q_2) composer, e0.r_2.Q(this.arg7 | 1));
                return n9.z_2.a;
            case 1:
                CitadelLibraryGridKt.libraryGrid((MediaServerEntity) this.arg0, (RemoteLibrary) this.arg3, (MediaServerRegistry) this.arg4, this.arg1, this.arg2, (B9.e_2) this.arg5, (s0.r_2) this.arg6, (e0.q_2) composer, e0.r_2.Q(this.arg7 | 1));
                return n9.z_2.a;
            case 2:
                WeatherOverlayKt.SettingsChoice(this.arg1, this.arg2, (String) this.arg0, (B9.a_2) this.arg4, (String) this.arg3, (String) this.arg5, (String) this.arg6, (e0.q_2) composer, e0.r_2.Q(this.arg7 | 1));
                return n9.z_2.a;
            default:
                FactoryDeleteKt.DeleteConfirmDialog(this.arg1, this.arg2, (String) this.arg0, (String) this.arg3, (String) this.arg6, (B9.a_2) this.arg4, (B9.a_2) this.arg5, (e0.q_2) composer, e0.r_2.Q(this.arg7 | 1));
                return n9.z_2.a;
        }
    }
}
