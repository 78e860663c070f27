/*
 * One Function1 stands in for several player-screen lambdas: caseIndex, fixed at construction,
 * picks the branch and decides how the untyped owner, stateA, stateB and extra slots and the
 * invoke argument are cast, so a mismatched type fails with ClassCastException only when invoked.
 * Branches 0, 1 and 3 return Unit, while branch 2 returns a PlayerDiagnosticDisposable.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared callback for several player lambdas; [caseIndex] selects the behaviour.
 */
internal class PlayerCallbackHandler private constructor(
    private val caseIndex: Int,
    private val owner: Any?,
    private val stateA: Any?,
    private val stateB: Any?,
    private val extra: Any?
) : Function1<Any?, Any?> {

    /**
     * Always selects the else branch, storing onErrorDetail as owner and onError as extra.
     */
    constructor(
        onErrorDetail: Function1<*, *>,
        onError: Function1<*, *>,
        shownState: MutableState<*>,
        textState: MutableState<*>
    ) : this(3, onErrorDetail, shownState, textState, onError)

    /**
     * Selects branch 1 and stores scope as owner and the handle as stateA, so the slot order
     * differs from the parameter order.
     */
    constructor(
        handle: WatchPartyHandle?,
        scope: Q9.A_2,
        alreadySynced: AtomicReference<*>,
        hadSync: AtomicReference<*>
    ) : this(1, scope, handle, alreadySynced, hadSync)

    /**
     * Passes caseIndex through unchanged. Branch 0 reads extra as a MutableIntState, and branch 2
     * reads owner as an ExoPlayer.
     */
    constructor(
        owner: Any?,
        stateA: MutableState<*>,
        stateB: MutableState<*>,
        extra: MutableState<*>,
        caseIndex: Int
    ) : this(caseIndex, owner, stateA, stateB, extra)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // The argument goes into stateB, but stateA is set to true whatever the argument
                // is.
                val isSeeking = value as Boolean
                setSeekingState(stateA as MutableState<Boolean>, true)
                (stateB as MutableState<Boolean>).value = isSeeking

                val versionStateRef = extra as MutableIntState
                // Bumping on every call gives readers of extra a new value even when both flags
                // are unchanged, for example 4 becomes 5.
                versionStateRef.intValue = versionStateRef.intValue + 1

                if (!isSeeking) {
                    // PlayerUIContentLambda is handed on only once seeking has ended.
                    Q9.C_2.D(owner as Q9.A_2, null, null, PlayerUIContentLambda(2, null), 3)
                }
                Unit
            }

            1 -> {
                val text = value as String
                val trimmed = K9.q_2.n0(text).toString()
                val chatText = K9.q_2.l0(200, trimmed)

                // Nothing is sent when the text is empty after trimming or when no handle is
                // present.
                if (chatText.isNotEmpty()) {
                    val handle = stateA as WatchPartyHandle?
                    if (handle != null) {
                        val coroutineScope = owner as Q9.A_2
                        val atomicRef1 = stateB as AtomicReference<*>
                        val atomicRef2 = extra as AtomicReference<*>
                        Q9.C_2.D(
                            coroutineScope,
                            null,
                            null,
                            SendChatLambda(handle, atomicRef1, chatText, atomicRef2, null),
                            3
                        )
                    }
                }
                Unit
            }

            2 -> {
                value as DisposableEffectScope
                val player = owner as ExoPlayer
                val exoPlayer = player as z2.u_2
                exoPlayer.F0()
                val list = exoPlayer.l0
                val firstState = stateA as MutableState<Any?>
                // Both states get the player's current values before the listener is created, so
                // they are filled before any listener event arrives.
                firstState.value = list
                exoPlayer.F0()
                val videoSize = exoPlayer.m0
                val secondState = stateB as MutableState<Any?>
                secondState.value = videoSize
                val listener = PlayerDiagnosticListener(
                    firstState,
                    secondState,
                    extra as MutableState<Any?>
                )
                val analyticsCollector = exoPlayer.N
                analyticsCollector.z.a(listener)
                // This disposable, built from the player and the listener registered above, is the
                // branch's result.
                PlayerDiagnosticDisposable(player, listener)
            }

            else -> {
                // The text is read before both states are cleared. onError(false) runs first, then
                // onErrorDetail gets the original text.
                val text = value as String
                (stateA as MutableState<Boolean>).value = false
                (stateB as MutableState<String>).value = ""

                val onErrorRef = extra as Function1<Any?, Any?>
                onErrorRef.invoke(false)

                val onErrorDetailRef = owner as Function1<Any?, Any?>
                onErrorDetailRef.invoke(text)
                Unit
            }
        }
    }
}
