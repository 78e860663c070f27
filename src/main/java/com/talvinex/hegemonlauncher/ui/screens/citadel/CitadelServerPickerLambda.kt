/*
 * A one-argument callable with two bodies chosen by caseIndex, whose fields mean different things
 * in each case. Case 0 takes a scope and gives it the size of the list held in the source state,
 * plus a content callable capturing that state, the click callback in target, the map in store and
 * the selected id. Case 1 takes an index into the server list in source and clears the flag in
 * target. It stores the entity's uid when one is found, then calls w_2.v for "citadel_server".
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.SharedPreferences
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.ui.components.ComponentCallbacks
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.ScreenLambdaFunction
import e0.c0_2
import e0.k1_2

class CitadelServerPickerLambda(
    val source: Any?,
    val target: Any?,
    val store: Any?,
    val selectedServer: Any?,
    val caseIndex: Int,
) : B9.c_2<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // caseIndex selects which captured body runs
        when (caseIndex) {
            0 -> {
                val scope = arg as E.k_2
                // The list size comes from the state's value at invoke time.
                val state = source as k1_2<*>
                val size = (state.value as List<*>).size
                val key = ComponentCallbacks(2)
                val contentType = ScreenLambdaFunction(13)
                val map = store as HashMap<*, *>
                val id = selectedServer as String
                val onClick = target as B9.e_2<Any?, Any?, Any?>
                val content = `CitadelLibraryGridKt$CitadelLibraryGrid$4$1$4$4$1$1$3`(state, onClick, map, id)
                scope.q(size, key, contentType, m0.e_2(content, true, -1839031662))
                return n9.z_2.a
            }
            else -> {
                // target is cleared before the lookup, so it becomes false even when no entity is
                // found.
                val index = arg as Int
                (target as c0_2<Any?>).value = false
                // When the result is null, neither the selected-server state nor the preference
                // changes. Otherwise both receive the serverUid, and the preference is written
                // with apply, which saves to disk in the background.
                val entity = o9.m_2.N(index, source as List<*>) as MediaServerEntity?
                if (entity != null) {
                    (selectedServer as c0_2<Any?>).value = entity.serverUid
                    (store as SharedPreferences).edit().putString("server", entity.serverUid).apply()
                }
                // This runs whether or not an entity was found.
                com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.v(TVFocusManager.Companion, "citadel_server", 0L)
                return n9.z_2.a
            }
        }
    }
}
