/*
 * One Function0 class performs one of seven player actions, chosen by kind, over three untyped
 * slots named first, second and third. Each constructor fills the slots in its own order, so slot
 * contents and the casts invoke applies depend on both constructor and kind. The scope constructor
 * fixes kind 1 and the three-state one kind 6, while the others take kind from the caller.
 * Contents that do not fit the kind fail with ClassCastException on invoke.
 */
package com.talvinex.hegemonlauncher.ui.player;

import androidx.compose.runtime.MutableState;

import com.talvinex.hegemonlauncher.model.Episode;

import e0.j0_2;

import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import z2.u_2;

public final class PlayerActionLambda implements Function0 {
    // Selects which captured action this instance performs
    public final int kind;
    public final Object second;
    public final Object first;
    public final Object third;

    public PlayerActionLambda(CoroutineScope scope, Function1 callback, Function0 action) {
        this.kind = 1;
        this.second = scope;
        this.first = callback;
        this.third = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ((Function1) this.first).invoke(Boolean.FALSE);
                // Reports false to the callback first, then starts the block on the captured scope
                // only while the state still holds null.
                if (((MutableState) this.third).getValue() == null) {
                    PlayerUIKt$PlayerUIContent$36$12$1$1 block = new PlayerUIKt$PlayerUIContent$36$12$1$1(2, null);
                    BuildersKt.launch((CoroutineScope) this.second, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Launches the coroutine on the captured scope and returns at once, before the
                // block has run.
                SubtitleSyncOverlayKt$SubtitleSyncOverlay$4$1$1$1$1$3$1$1 block = new SubtitleSyncOverlayKt$SubtitleSyncOverlay$4$1$1$1$1$3$1$1((Function1) this.first, (Function0) this.third, null);
                BuildersKt.launch((CoroutineScope) this.second, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
                return Unit.INSTANCE;
            }
            case 2: {
                Integer seasonNumber = ((SeasonWithEpisodes) this.second).getSeasonNumber();
                Episode episode = (Episode) this.third;
                Integer episodeNumber = episode.getEpisodeNumber();
                String name = episode.getName();
                // A nameless episode gets a numbered title, so episode 3 becomes "Episode 3"; a
                // named one keeps its name.
                String title = name == null ? "Episode " + episode.getEpisodeNumber() : name;
                ((Function3) this.first).invoke(seasonNumber, episodeNumber, title);
                return Unit.INSTANCE;
            }
            case 3: {
                ((MutableState) this.third).setValue(Boolean.FALSE);
                // Clears the state before reading a long through Y() and passing it to l().
                long position = ((u_2) this.first).Y();
                ((j0_2) this.second).l(position);
                return Unit.INSTANCE;
            }
            case 4: {
                ((MutableState) this.third).setValue(Boolean.FALSE);
                ((MutableState) this.second).setValue(Boolean.TRUE);
                ((Function0) this.first).invoke();
                return Unit.INSTANCE;
            }
            case 5: {
                ((PlayerViewModel) this.first).markStreamAbandoned();
                ((AtomicLong) this.second).get();
                ((Function0) this.third).invoke();
                return Unit.INSTANCE;
            }
            default: {
                // Sets seeking, fullscreen and the shown state to false, in that order.
                PlayerUIKt.setSeekingState((MutableState) this.third, false);
                PlayerUIKt.setFullscreenState((MutableState) this.first, false);
                ((MutableState) this.second).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Slots differ from parameter order: seeking goes to third, fullscreen to first and shown to
     * second, as the default branch reads them.
     */
    public PlayerActionLambda(MutableState seekingState, MutableState fullscreenState, MutableState shownState) {
        this.kind = 6;
        this.third = seekingState;
        this.first = fullscreenState;
        this.second = shownState;
    }

    public PlayerActionLambda(Object target, MutableState firstState, MutableState secondState, int kind) {
        this.kind = kind;
        this.first = target;
        this.third = firstState;
        this.second = secondState;
    }

    /**
     * Stores arguments in slot order first, second, third, the layout that kinds 0, 2, 3 and 5
     * read.
     */
    public PlayerActionLambda(Object target, Object firstValue, Object secondValue, int kind) {
        this.kind = kind;
        this.first = target;
        this.second = firstValue;
        this.third = secondValue;
    }
}
