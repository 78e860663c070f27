package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.util.AppLogger;

/**
 * Zero-argument action whose behaviour depends on kind. Kind 0 clears the flag through callback.
 * Kind 1 and every other value each hand callback to a different block on scope.
 */
public final class ToggleAndLaunchAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;
    public final kotlinx.coroutines.CoroutineScope scope;

    public ToggleAndLaunchAction(kotlin.jvm.functions.Function1 callback, kotlinx.coroutines.CoroutineScope scope) {
        // The two-argument constructor always selects the kind 0 path.
        kind = 0;
        this.callback = callback;
        this.scope = scope;
    }

    public ToggleAndLaunchAction(kotlinx.coroutines.CoroutineScope scope, kotlin.jvm.functions.Function1 callback, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
            {
                kotlin.jvm.functions.Function1 function1 = callback;
                Boolean valueOf = Boolean.valueOf(false);
                // The callback receives false before the block is built and handed to scope, so
                // the flag change comes first.
                function1.invoke(valueOf);
                AppLogger.INSTANCE.getClass();
                PlayerUIKt$PlayerUIContent$36$14$1$1 block = new PlayerUIKt$PlayerUIContent$36$14$1$1(2, null);
                kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
                return kotlin.Unit.INSTANCE;
            }
            case 1:
            {
                SubtitleSyncOverlayKt$DirectionSelectionContent$1$1$1$1 block = new SubtitleSyncOverlayKt$DirectionSelectionContent$1$1$1$1(callback, null);
                kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
                return kotlin.Unit.INSTANCE;
            }
            default:
            {
                SubtitleSyncOverlayKt$DirectionSelectionContent$1$2$1$1 block = new SubtitleSyncOverlayKt$DirectionSelectionContent$1$2$1$1(callback, null);
                kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
