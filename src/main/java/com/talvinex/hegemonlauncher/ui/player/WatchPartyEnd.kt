/*
 * Ends a hosted watch party through the social runtime. Only when the runtime reports success does
 * it clear the host handle, the HUD, control focus and the activity's party state.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyHost
import com.talvinex.hegemonlauncher.social.RecsGlue
import com.talvinex.hegemonlauncher.ui.MainActivity
import java.util.concurrent.atomic.AtomicReference

internal suspend fun endWatchPartyHost(
    context: Context,
    wp: WatchPartyHandle,
    wpHostRef: AtomicReference<WatchPartyHost?>,
    hudState: MutableState<Any?>,
    refocusControls: () -> Unit,
) {
    // This returns quietly when no runtime is returned, so local state is left untouched.
    val runtime = RecsGlue.getRuntimeIfEnabled(context) ?: return
    if (runtime.endWatchParty(wp.roomIdHex.hexToBytes(), wp.partyId)) {
        wpHostRef.set(null)
        hudState.value = null
        refocusControls()
        (context as? MainActivity)?.clearWatchParty()
    }
}
