/*
 * Removes a layout through the session's layout store and returns true only when the id passes
 * validation and the deletion succeeds; an invalid id never reaches the store.
 */
package com.talvinex.hegemonlauncher.ui

import android.content.Context
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutStore
import com.talvinex.hegemonlauncher.ui.layoutfactory.LayoutFactorySession

internal fun deleteLayoutIfValid(context: Context, id: String): Boolean {
    return LayoutStore.isValidId(id) &&
        LayoutFactorySession.layoutStore(context).deleteLayout(id)
}
