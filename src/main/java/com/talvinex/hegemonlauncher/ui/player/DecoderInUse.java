/*
 * Publishes the video and audio decoder names through two process-wide Compose states, written by
 * the setters and read by the getters, so readers in composition recompose on change.
 */
package com.talvinex.hegemonlauncher.ui.player;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public final class DecoderInUse {
    public static final int $stable = 0;
    public static final DecoderInUse INSTANCE = new DecoderInUse();

    private static final MutableState audio;

    private static final MutableState video;

    private DecoderInUse() {
    }

    static {
        // Both start null until a name is set; writing a structurally equal name counts as no
        // change.
        video = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        audio = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    }

    public static String getAudio() {
        return (String) audio.getValue();
    }

    public static String getVideo() {
        return (String) video.getValue();
    }

    public static void setAudio(String name) {
        audio.setValue(name);
    }

    public static void setVideo(String name) {
        video.setValue(name);
    }
}
