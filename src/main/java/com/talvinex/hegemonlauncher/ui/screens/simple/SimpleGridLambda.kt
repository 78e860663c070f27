/*
 * Packs two callbacks into one class, where kind decides how first, second and third are cast and
 * what the argument must be.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.cache.ListActionFunction
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Two merged lambdas: kind 0 handles a picked package in a coroutine,
 * any other kind fills the dock picker grid.
 */
class SimpleGridLambda(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // Kind 0 takes a package name and launches a coroutine on the scope that, inside an
            // apply on the settings store, sets the MutableState to it, then returns Unit.
            val pkg = p1 as String; (first as CoroutineScope).launch { (second as SettingsDataStore).apply { (third as MutableState<String?>).value = pkg } }; Unit
        }
        else -> {
            // Every other kind adds one grid item per app, keyed by ListActionFunction with a
            // non-null assertion and drawn by DockPickerItemContent with the second list and the
            // callback.
            val gridScope = p1 as LazyGridScope; val list = first as List<*>; run { val extra = second as List<*>; val body = third as (Any?) -> Unit; gridScope.items(list.size, { ListActionFunction(list, 3)(it)!! }) { index -> DockPickerItemContent(list as List<AppInfo>, extra as List<String>, body).Content(index) } }
        }
    }
}
