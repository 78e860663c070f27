/*
 * Provides two actions over Compose state for post-credit handling. Kind 0 returns TRUE if arg1 is
 * false or if any of arg2, arg0 or arg3 is true, and returns FALSE only when arg1 is true and the
 * other three are all false. Kind 1 hides a visible flag, resets a countdown and may move the
 * player toward the post-credit scene.
 */
package com.talvinex.hegemonlauncher.ui.player;

import kotlin.ranges.RangesKt;

import androidx.media3.exoplayer.ExoPlayer;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class PostCreditAutoAdvanceAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object arg0;
    public final androidx.compose.runtime.MutableState arg1;
    /**
     * In kind 1 this holds the countdown MutableIntState, which invoke casts back in order to call
     * setIntValue.
     */
    public final androidx.compose.runtime.MutableState arg3;
    public final androidx.compose.runtime.MutableState arg2;

    /**
     * The parameters are listed out of field order and assigned by name. arg0 holds an androidx.compose.runtime.MutableState
     * that invoke casts back.
     */
    public PostCreditAutoAdvanceAction(androidx.compose.runtime.MutableState arg1, androidx.compose.runtime.MutableState arg2, androidx.compose.runtime.MutableState arg0, androidx.compose.runtime.MutableState arg3) {
        this.kind = 0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg0 = arg0;
        this.arg3 = arg3;
    }

    public PostCreditAutoAdvanceAction(ExoPlayer player, androidx.compose.runtime.MutableState visible, androidx.compose.runtime.MutableIntState countdown, androidx.compose.runtime.MutableState postCreditInfo) {
        this.kind = 1;
        this.arg0 = player;
        this.arg1 = visible;
        this.arg3 = countdown;
        this.arg2 = postCreditInfo;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The checks run in order and return on the first match, so later states are not
                // read once one of them decides the result.
                if (!((Boolean) this.arg1.getValue()).booleanValue()) {
                    return Boolean.TRUE;
                }
                if (((Boolean) this.arg2.getValue()).booleanValue()) {
                    return Boolean.TRUE;
                }
                if (((Boolean) ((androidx.compose.runtime.MutableState) this.arg0).getValue()).booleanValue()) {
                    return Boolean.TRUE;
                }
                if (((Boolean) this.arg3.getValue()).booleanValue()) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            default:
                // Visibility is cleared and the countdown zeroed before any seek, so both happen
                // even when no post-credit info is stored.
                AppLogger.INSTANCE.getClass();
                this.arg1.setValue(Boolean.FALSE);
                ((androidx.compose.runtime.MutableIntState) this.arg3).setIntValue(0);
                PostCreditInfo postCreditInfo = (PostCreditInfo) this.arg2.getValue();
                if (postCreditInfo != null) {
                    // Jump to five seconds before the post-credit scene, only forwards
                    long seekPosition = RangesKt.coerceAtLeast(postCreditInfo.getPostCreditStart() - 5000L, 0L);
                    ExoPlayer playerImpl = (ExoPlayer) this.arg0;
                    // Example: a start of 3000 ms gives -2000, which is coerced to 0; a start of
                    // 65000 ms gives 60000, which is used only if playback is currently before
                    // 60000 ms.
                    if (seekPosition > playerImpl.getCurrentPosition()) {
                        playerImpl.seekTo(seekPosition);
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
