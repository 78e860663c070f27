/*
 * Applies one edit to a kids row: opCode 0 moves it by -1, opCode 1 by +1, and any other value
 * removes it.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.kids.KidsCuration

class KidsCurationLambda(
    private val actions: Step.KidsRowActions,
    private val opCode: Int,
) : (KidsCuration) -> Any? {

    override fun invoke(curation: KidsCuration): Any? = when (opCode) {
        0 -> curation.moveRow(-1, actions.rowId)
        1 -> curation.moveRow(1, actions.rowId)
        else -> curation.removeRow(actions.rowId)
    }
}
