/*
 * Turns a two-argument callback into opening the skin factory. The first argument is cast to a
 * StartPoint and the second to an optional template id, and a null template id is passed on
 * unchanged.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.ui.skinfactory.StartPoint

class StartPointHandler(
    private val activity: MainActivity,
) : (Any?, Any?) -> Any? {
    override fun invoke(point: Any?, templateId: Any?): Any? {
        activity.openSkinFactory(point as StartPoint, templateId as String?)
        return Unit
    }
}
