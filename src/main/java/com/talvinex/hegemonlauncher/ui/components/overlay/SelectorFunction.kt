/*
 * Maps a row object to a value picked by kind: a name, key, id, the Int itself or a season number,
 * while kind 3 instead renders OverlayHost with p1 as the Composer.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.talvinex.hegemonlauncher.kids.KidsRow
import com.talvinex.hegemonlauncher.model.Season

internal class SelectorFunction : (Any?, Any?) -> Any? {
    private val kind: Int

    /** Always selects case 3; [kind] is not read. */
    constructor(kind: Int) {
        this.kind = 3
    }

    constructor(kind: Int, flag: Byte) {
        this.kind = kind
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val p2 = p2
        // Every case except 3 reads only p2 and casts it, so a mismatched type throws
        // ClassCastException.
        return when (kind) {
            0 -> (p2 as SendRow).name
            1 -> (p2 as CmdRow).key
            2 -> (p2 as KidsRow).id
            3 -> OverlayHost(updateChangedFlags(1), p1 as Composer)
            4 -> p2 as Int
            else -> (p2 as Season).seasonNumber
        }
    }
}
