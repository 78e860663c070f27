/*
 * Packs the arguments of one of five calls into six fields and, when invoked with an e0.q_2 and an
 * Integer, dispatches on kind to make that call. The first and third constructors fix kind at 0
 * and 1; the second takes kind from its caller and is the only way to reach kinds 2, 3 and the
 * default branch. Each branch casts target, firstArg, secondArg and thirdArg back to its own
 * types, so fields set for one kind throw ClassCastException when read by another, though null
 * values pass the casts.
 */
package com.talvinex.hegemonlauncher.ui.player;

import androidx.media3.exoplayer.ExoPlayer;

import com.talvinex.hegemonlauncher.ui.screens.VibeCheckScreenKt;
import com.talvinex.hegemonlauncher.ui.screens.discover.ContentType;
import com.talvinex.hegemonlauncher.ui.screens.discover.DiscoverScreenKt;
import com.talvinex.hegemonlauncher.util.AdaptiveBufferManager;

public final class PlayerOverlayContent implements B9.e_2 {
    public final int kind;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final int changedBits;

    /**
     * Stores changed in changedBits, which kind 0 forwards to PlayerDiagnosticOverlay as a plain
     * int ahead of the modifier rather than through e0.r_2.Q.
     */
    public PlayerOverlayContent(ExoPlayer exoPlayer, AdaptiveBufferManager.DeviceTier deviceTier, AdaptiveBufferManager.NetworkTier networkTier, int changed, s0.r_2 modifier, int defaults) {
        this.kind = 0;
        this.target = exoPlayer;
        this.firstArg = deviceTier;
        this.secondArg = networkTier;
        this.changedBits = changed;
        this.thirdArg = modifier;
    }

    public PlayerOverlayContent(Object obj, Object secondObj, Object thirdObj, Object fourthObj, int changed, int kind) {
        this.kind = kind;
        this.target = obj;
        this.firstArg = secondObj;
        this.secondArg = thirdObj;
        this.thirdArg = fourthObj;
        this.changedBits = changed;
    }

    /**
     * Unlike the other constructors this one keeps defaults, not changed, in changedBits; kind 1
     * passes it as the last argument of VibeCheckScreen.
     */
    public PlayerOverlayContent(s0.r_2 modifier, B9.c_2 callback, B9.a_2 action, C3.o_2 navController, int changed, int defaults) {
        this.kind = 1;
        this.thirdArg = modifier;
        this.target = callback;
        this.firstArg = action;
        this.secondArg = navController;
        this.changedBits = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.r_2 modifier;
        switch (this.kind) {
            case 0:
                ((Integer) obj2).getClass();
                e0.q_2 composer = (e0.q_2) obj;
                // Kinds 0 and 1 always pass Q(1), independent of changedBits.
                int diagnosticChanged = e0.r_2.Q(1);
                Object value = this.target;
                AdaptiveBufferManager.DeviceTier deviceTier = (AdaptiveBufferManager.DeviceTier) this.firstArg;
                AdaptiveBufferManager.NetworkTier networkTier = (AdaptiveBufferManager.NetworkTier) this.secondArg;
                int bits = this.changedBits;
                modifier = (s0.r_2) this.thirdArg;
                PlayerDiagnosticOverlayKt.PlayerDiagnosticOverlay((ExoPlayer) value, deviceTier, networkTier, bits, modifier, composer, diagnosticChanged);
                return n9.z_2.a;
            case 1:
                ((Integer) obj2).getClass();
                e0.q_2 vibeComposer = (e0.q_2) obj;
                int vibeChanged = e0.r_2.Q(1);
                B9.c_2 callback = (B9.c_2) this.target;
                B9.a_2 action = (B9.a_2) this.firstArg;
                C3.o_2 navController = (C3.o_2) this.secondArg;
                int defaults = this.changedBits;
                modifier = (s0.r_2) this.thirdArg;
                VibeCheckScreenKt.VibeCheckScreen(modifier, callback, action, navController, vibeComposer, vibeChanged, defaults);
                return n9.z_2.a;
            case 2:
                ((Integer) obj2).getClass();
                e0.q_2 discoverComposer = (e0.q_2) obj;
                // Kinds 2 and 3 set the lowest bit before Q; example: a changedBits of 4 gives
                // Q(5).
                int discoverChanged = e0.r_2.Q(this.changedBits | 1);
                ContentType contentType = (ContentType) this.target;
                String str = (String) this.firstArg;
                B9.a_2 discoverAction = (B9.a_2) this.secondArg;
                B9.c_2 discoverCallback = (B9.c_2) this.thirdArg;
                DiscoverScreenKt.SaveDiscoverListOverlay(contentType, str, discoverAction, discoverCallback, discoverComposer, discoverChanged);
                return n9.z_2.a;
            case 3:
                ((Integer) obj2).getClass();
                e0.q_2 genreComposer = (e0.q_2) obj;
                int genreChanged = e0.r_2.Q(this.changedBits | 1);
                Object genre = this.target;
                B9.c_2 genreCallback = (B9.c_2) this.firstArg;
                String text = (String) this.secondArg;
                Integer num = (Integer) this.thirdArg;
                // Here target is read as a String and thirdArg as an Integer, which may be null
                // since a cast of null succeeds.
                DiscoverScreenKt.genreGridView((String) genre, genreCallback, text, num, genreComposer, genreChanged);
                return n9.z_2.a;
            default:
                ((Integer) obj2).intValue();
                e0.q_2 lambdaComposer = (e0.q_2) obj;
                // The lowest bit is set on the result of Q here, not on changedBits before the
                // call as in kinds 2 and 3; intValue above unboxes instead of calling getClass,
                // with the same outcome that null or a non-Integer throws.
                int lambdaChanged = e0.r_2.Q(this.changedBits) | 1;
                ((m0.e_2) this.target).f(this.firstArg, this.secondArg, this.thirdArg, lambdaComposer, lambdaChanged);
                return n9.z_2.a;
        }
    }
}
