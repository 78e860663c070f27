package com.talvinex.hegemonlauncher.ui.player;

import androidx.media3.exoplayer.ExoPlayer;

import com.talvinex.hegemonlauncher.ui.screens.VibeCheckScreenKt;
import com.talvinex.hegemonlauncher.ui.screens.discover.ContentType;
import com.talvinex.hegemonlauncher.ui.screens.discover.DiscoverScreenKt;
import com.talvinex.hegemonlauncher.util.AdaptiveBufferManager;

/**
 * One class for five composable calls, chosen by kind. The fields are untyped and reused, so each
 * kind expects different types in target, firstArg, secondArg and thirdArg. A mismatch throws
 * ClassCastException in invoke.
 */
public final class PlayerOverlayContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final int changedBits;

    /**
     * Always builds kind 0, the diagnostic overlay.
     */
    public PlayerOverlayContent(ExoPlayer exoPlayer, AdaptiveBufferManager.DeviceTier deviceTier, AdaptiveBufferManager.NetworkTier networkTier, int changed, s0.r_2 modifier, int defaults) {
        this.kind = 0;
        this.target = exoPlayer;
        this.firstArg = deviceTier;
        this.secondArg = networkTier;
        this.changedBits = changed;
        this.thirdArg = modifier;
    }

    /**
     * kind picks the branch, so callers must pass matching objects. Kind 2 needs a ContentType,
     * String, kotlin.jvm.functions.Function0 and kotlin.jvm.functions.Function1. Kind 3 needs a String, kotlin.jvm.functions.Function1, String and Integer. Values above 3
     * need an m0.e_2 followed by its three arguments.
     */
    public PlayerOverlayContent(Object obj, Object secondObj, Object thirdObj, Object fourthObj, int changed, int kind) {
        this.kind = kind;
        this.target = obj;
        this.firstArg = secondObj;
        this.secondArg = thirdObj;
        this.thirdArg = fourthObj;
        this.changedBits = changed;
    }

    /**
     * Always builds kind 1. The modifier lands in thirdArg, not target.
     */
    public PlayerOverlayContent(s0.r_2 modifier, kotlin.jvm.functions.Function1 callback, kotlin.jvm.functions.Function0 action, C3.o_2 navController, int changed, int defaults) {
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
                // Cases 0 and 1 pass Q(1) whatever the stored bits are. changedBits goes to a
                // separate parameter instead.
                int diagnosticChanged = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                Object value = this.target;
                AdaptiveBufferManager.DeviceTier deviceTier = (AdaptiveBufferManager.DeviceTier) this.firstArg;
                AdaptiveBufferManager.NetworkTier networkTier = (AdaptiveBufferManager.NetworkTier) this.secondArg;
                int bits = this.changedBits;
                modifier = (s0.r_2) this.thirdArg;
                PlayerDiagnosticOverlayKt.PlayerDiagnosticOverlay((ExoPlayer) value, deviceTier, networkTier, bits, modifier, composer, diagnosticChanged);
                return kotlin.Unit.INSTANCE;
            case 1:
                ((Integer) obj2).getClass();
                e0.q_2 vibeComposer = (e0.q_2) obj;
                int vibeChanged = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) this.target;
                kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) this.firstArg;
                C3.o_2 navController = (C3.o_2) this.secondArg;
                int defaults = this.changedBits;
                modifier = (s0.r_2) this.thirdArg;
                VibeCheckScreenKt.VibeCheckScreen(modifier, callback, action, navController, vibeComposer, vibeChanged, defaults);
                return kotlin.Unit.INSTANCE;
            case 2:
                ((Integer) obj2).getClass();
                e0.q_2 discoverComposer = (e0.q_2) obj;
                int discoverChanged = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                ContentType contentType = (ContentType) this.target;
                String str = (String) this.firstArg;
                kotlin.jvm.functions.Function0 discoverAction = (kotlin.jvm.functions.Function0) this.secondArg;
                kotlin.jvm.functions.Function1 discoverCallback = (kotlin.jvm.functions.Function1) this.thirdArg;
                DiscoverScreenKt.SaveDiscoverListOverlay(contentType, str, discoverAction, discoverCallback, discoverComposer, discoverChanged);
                return kotlin.Unit.INSTANCE;
            case 3:
                ((Integer) obj2).getClass();
                e0.q_2 genreComposer = (e0.q_2) obj;
                int genreChanged = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                Object genre = this.target;
                kotlin.jvm.functions.Function1 genreCallback = (kotlin.jvm.functions.Function1) this.firstArg;
                String text = (String) this.secondArg;
                Integer num = (Integer) this.thirdArg;
                DiscoverScreenKt.genreGridView((String) genre, genreCallback, text, num, genreComposer, genreChanged);
                return kotlin.Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                e0.q_2 lambdaComposer = (e0.q_2) obj;
                // Unlike cases 2 and 3, the low bit is set after Q rather than before it.
                int lambdaChanged = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedBits) | 1;
                ((m0.e_2) this.target).f(this.firstArg, this.secondArg, this.thirdArg, lambdaComposer, lambdaChanged);
                return kotlin.Unit.INSTANCE;
        }
    }
}
