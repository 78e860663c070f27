/*
 * Captures the arguments for one of three calls and replays them on invoke. Kind 0 calls
 * RatingOverlayKt.RatingOverlay with a RatingTarget, kind 1 calls
 * SimklSyncDebugOverlayKt.movieItem with a Movie, and kind 2 calls
 * ColorPickerDialogKt.ColorPresetList with a List. Each constructor sets the kind and fills the
 * shared Object fields item, extra and callback with values of different types. The casts in
 * invoke therefore rely on the kind matching the constructor that was used.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.rating.RatingTarget;
import com.talvinex.hegemonlauncher.ui.skinfactory.ColorPickerDialogKt;

import java.util.List;

public final class OverlayContentLambda implements B9.e_2 {
    public final int kind;
    public final Object item;
    /**
     * Kind 0 OR-s this with 1 and passes it through e0.r_2.Q; kinds 1 and 2 pass it as a plain
     * argument.
     */
    public final int number;
    public final String text;
    /**
     * Kind 0 passes this unchanged as the last argument and kind 1 passes it as a plain argument.
     * Kind 2 OR-s it with 1 and passes it through e0.r_2.Q, so 4 becomes 5.
     */
    public final int flags;
    public final Object extra;
    /**
     * Declared as n9.e_2 so it can hold the B9.a_2 of kind 0 and the B9.c_2 of kinds 1 and 2;
     * invoke casts it back per kind.
     */
    public final n9.e_2 callback;

    /**
     * The changed argument is dropped, and kind 1's invoke uses the fixed constant 24577 in its
     * place.
     */
    public OverlayContentLambda(Movie movie, int number, String text, int flags, String extra, B9.c_2 callback, int changed) {
        this.kind = 1;
        this.item = movie;
        this.number = number;
        this.text = text;
        this.flags = flags;
        this.extra = extra;
        this.callback = callback;
    }

    public OverlayContentLambda(RatingTarget ratingTarget, String text, String extra, B9.a_2 callback, int number, int flags) {
        this.kind = 0;
        this.item = ratingTarget;
        this.text = text;
        this.extra = extra;
        this.callback = callback;
        this.number = number;
        this.flags = flags;
    }

    /**
     * Here extra holds a B9.c_2 rather than a String, and kind 2's invoke casts it back to B9.c_2.
     */
    public OverlayContentLambda(List list, int number, String text, B9.c_2 extra, B9.c_2 callback, int flags) {
        this.kind = 2;
        this.item = list;
        this.number = number;
        this.text = text;
        this.extra = extra;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                e0.q_2 composer = (e0.q_2) obj;
                ((Integer) obj2).intValue();
                int changedInstance = e0.r_2.Q(number | 1);
                RatingOverlayKt.RatingOverlay((RatingTarget) this.item, text, (String) this.extra, (B9.a_2) this.callback, composer, changedInstance, this.flags);
                return n9.z_2.a;
            case 1:
                e0.q_2 composer2 = (e0.q_2) obj;
                ((Integer) obj2).intValue();
                int changedInstance2 = e0.r_2.Q(24577);
                SimklSyncDebugOverlayKt.movieItem((Movie) this.item, number, text, this.flags, (String) this.extra, (B9.c_2) this.callback, composer2, changedInstance2);
                return n9.z_2.a;
            default:
                e0.q_2 composer3 = (e0.q_2) obj;
                ((Integer) obj2).intValue();
                ColorPickerDialogKt.ColorPresetList((List) this.item, number, text, (B9.c_2) this.extra, (B9.c_2) this.callback, composer3, e0.r_2.Q(this.flags | 1));
                return n9.z_2.a;
        }
    }
}
