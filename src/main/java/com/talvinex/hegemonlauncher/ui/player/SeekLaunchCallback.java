package com.talvinex.hegemonlauncher.ui.player;

import android.content.Context;

import com.talvinex.hegemonlauncher.util.AppLogger;

/**
 * Takes a position from its argument and passes it to a new block on scope, along with the stored
 * playback settings and both states.
 */
public final class SeekLaunchCallback implements kotlin.jvm.functions.Function1 {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final Context context;
    public final String url;
    public final boolean autoStart;
    public final int index;
    public final int mode;
    public final androidx.compose.runtime.MutableState positionState;
    public final androidx.compose.runtime.MutableState durationState;

    public SeekLaunchCallback(kotlinx.coroutines.CoroutineScope scope, Context context, String url, boolean autoStart, int index, int mode, androidx.compose.runtime.MutableState positionState, androidx.compose.runtime.MutableState durationState) {
        this.scope = scope;
        this.context = context;
        this.url = url;
        this.autoStart = autoStart;
        this.index = index;
        this.mode = mode;
        this.positionState = positionState;
        this.durationState = durationState;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is unboxed directly, so a null or non-Long argument throws before any block
        // is built.
        long longValue = (Long) obj;
        AppLogger.INSTANCE.getClass();
        PlayerUIKt$PlayerUIContent$36$16$1$1 block = new PlayerUIKt$PlayerUIContent$36$16$1$1(context, url, autoStart, index, mode, longValue, positionState, durationState, null);
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
        return kotlin.Unit.INSTANCE;
    }
}
