/*
 * Handles a pin toggle for a row by building a label from the row's title resource and the server
 * name. It then launches the togglePin task on the captured scope with the row, the pinned flag,
 * the context, the server and that label.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import Q9.A_2
import Q9.C_2
import android.content.Context
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity

class CitadelPinToggleAction(
    val context: Context,
    val server: MediaServerEntity,
    val scope: A_2,
) : B9.e_2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val row = p1 as CitadelRow
        val pinned = p2 as Boolean
        // For example, a title "Recent" and a server "Den" give "Recent · Den".
        val labelTitle = context.getString(row.titleRes) + " · " + server.name
        val task = `CitadelScreenKt$CitadelTabContent$togglePin$1$1$1`(pinned, context, server, row, labelTitle, null)
        C_2.D(scope, null, null, task, 3)
        return n9.z_2.a
    }
}
